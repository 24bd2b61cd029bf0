/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer.block.model;

import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** An item model's overrides: the last whose every property reaches its threshold replaces the model. */
public class ItemOverrides {
    public static final ItemOverrides EMPTY = new ItemOverrides(List.of());

    public record Rule(Map<ResourceLocation, Float> predicates, BakedModel model) {}

    private final List<Rule> rules;

    public ItemOverrides(List<Rule> rules) {
        this.rules = rules;
    }

    public BakedModel resolve(BakedModel model, ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        BakedModel result = model;
        for (Rule rule : rules) {
            boolean matches = true;
            for (Map.Entry<ResourceLocation, Float> p : rule.predicates().entrySet()) {
                ClampedItemPropertyFunction property = ItemProperties.get(stack.m_41720_(), p.getKey());
                float value = property == null ? Float.NEGATIVE_INFINITY : property.call(stack, level, entity, seed);
                matches &= value >= p.getValue();
            }
            if (matches) result = rule.model();
        }
        return result;
    }
}
