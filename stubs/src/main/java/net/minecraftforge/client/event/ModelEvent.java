/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.client.event;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ModelEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {

    /** Extra models to load and bake, by model location; they are added to the given set. */
    public static class RegisterAdditional extends net.minecraftforge.client.event.ModelEvent {
        private final Set<ResourceLocation> models;

        public RegisterAdditional(Set<ResourceLocation> models) {
            this.models = models;
        }

        public void register(ResourceLocation model) {
            models.add(model);
        }
    }

    /** Models were (re)baked. */
    public static class BakingCompleted extends net.minecraftforge.client.event.ModelEvent {
    }
}
