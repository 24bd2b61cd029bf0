/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Server side, once per damage dealt to a living entity; cancelling it prevents the damage. */
@Cancelable
public class LivingDamageEvent extends net.minecraftforge.event.entity.living.LivingEvent {

    public LivingDamageEvent(LivingEntity entity) {
        super(entity);
    }
}
