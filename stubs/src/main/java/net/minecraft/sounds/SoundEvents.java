/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds the mod plays, registered under minecraft:<name> (ids chosen from how the mod uses them). */
public class SoundEvents {
    public static final SoundEvent f_11725_ = register("block.barrel.open");
    public static final SoundEvent f_11745_ = register("block.iron_trapdoor.open");
    public static final SoundEvent f_11752_ = register("block.bell.use");
    public static final SoundEvent f_11764_ = register("block.composter.fill");
    public static final SoundEvent f_11770_ = register("item.bottle.fill");
    public static final SoundEvent f_11775_ = register("block.iron_trapdoor.close");
    public static final SoundEvent f_11776_ = register("block.fire.extinguish");
    public static final SoundEvent f_11778_ = register("item.bucket.empty");
    public static final SoundEvent f_11781_ = register("item.bucket.fill");
    public static final SoundEvent f_11917_ = register("block.wooden_trapdoor.open");
    public static final SoundEvent f_11937_ = register("block.lava.extinguish");
    public static final SoundEvent f_11968_ = register("block.honey_block.place");
    public static final SoundEvent f_11969_ = register("block.honey_block.slide");
    public static final SoundEvent f_11998_ = register("block.grindstone.use");
    public static final SoundEvent f_12013_ = register("block.metal.place");
    public static final SoundEvent f_12019_ = register("entity.item.pickup");
    public static final SoundEvent f_12055_ = register("block.chest.close");
    public static final SoundEvent f_12056_ = register("block.chest.open");
    public static final SoundEvent f_12069_ = register("block.beehive.work");
    public static final SoundEvent f_12088_ = register("block.lever.click");
    public static final SoundEvent f_12321_ = register("entity.generic.eat");
    public static final SoundEvent f_12331_ = register("block.sand.break");
    public static final SoundEvent f_12333_ = register("block.sand.hit");
    public static final SoundEvent f_12334_ = register("block.sand.place");
    public static final SoundEvent f_12344_ = register("entity.sheep.shear");
    public static final SoundEvent f_12389_ = register("block.slime_block.break");
    public static final SoundEvent f_12392_ = register("block.slime_block.place");
    public static final SoundEvent f_12443_ = register("block.stone_button.click_off");
    public static final SoundEvent f_12444_ = register("block.stone_button.click_on");
    public static final SoundEvent f_12470_ = register("block.wool.hit");
    public static final SoundEvent f_12534_ = register("entity.turtle.egg_crack");
    public static final SoundEvent f_12540_ = register("block.pointed_dripstone.drip_water");
    public static final SoundEvent f_12635_ = register("item.bottle.empty");
    public static final SoundEvent f_12642_ = register("block.wood.place");
    public static final SoundEvent f_184215_ = register("entity.item_frame.remove_item");
    /**
     * The note block sounds are still registered, but the holders here are Holder.Direct objects
     * that wrap the sound itself, unlike vanilla, which makes these two fields Holder.Reference
     * values bound to the sound registry's entries.
     */
    public static final Holder<SoundEvent> f_12210_ = new Holder.Direct<>(register("block.note_block.bell"));
    public static final Holder<SoundEvent> f_12212_ = new Holder.Direct<>(register("block.note_block.chime"));

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return BuiltInRegistries.f_256894_.register(id, SoundEvent.m_262824_(id));
    }
}
