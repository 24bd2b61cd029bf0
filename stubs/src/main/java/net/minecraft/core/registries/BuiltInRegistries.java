/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.core.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

/** The game's registries, in Forge's registration order. Vanilla entries register when their class initialises. */
public class BuiltInRegistries {
    private static final Map<ResourceKey<?>, MappedRegistry<?>> ALL = new LinkedHashMap<>();

    /**
     * Only these registries exist in this stub, so byKey gives null for any other key. Minecraft's
     * class holds every built-in registry.
     */
    public static final MappedRegistry<Block> BLOCK = add(Registries.f_256747_, "air");
    public static final MappedRegistry<Fluid> FLUID = add(Registries.f_256808_, "empty");
    /** ITEM */
    public static final MappedRegistry<Item> f_257033_ = add(Registries.f_256913_, "air");
    /** MOB_EFFECT */
    public static final MappedRegistry<MobEffect> f_256974_ = add(Registries.MOB_EFFECT, null);
    /** SOUND_EVENT */
    public static final MappedRegistry<SoundEvent> f_256894_ = add(Registries.SOUND_EVENT, null);
    public static final MappedRegistry<Potion> POTION = add(Registries.POTION, "empty");
    /** PARTICLE_TYPE */
    public static final MappedRegistry<ParticleType<?>> f_257034_ = add(Registries.PARTICLE_TYPE, null);
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(Registries.f_256922_, null);
    public static final MappedRegistry<MenuType<?>> MENU = add(Registries.f_256798_, null);
    static {
        add(Registries.f_256954_, null); // RECIPE_TYPE, reached through byKey
    }
    public static final MappedRegistry<RecipeSerializer<?>> RECIPE_SERIALIZER = add(Registries.f_256764_, null);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = add(Registries.f_279569_, null);

    private static <T> MappedRegistry<T> add(ResourceKey<Registry<T>> key, String defaultId) {
        MappedRegistry<T> registry = new MappedRegistry<>(key, defaultId == null ? null : new ResourceLocation(defaultId));
        ALL.put(key, registry);
        return registry;
    }

    /** The registry of that key, null if unknown. */
    @SuppressWarnings("unchecked")
    public static <T> MappedRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (MappedRegistry<T>) ALL.get(key);
    }

    /** Every registry, in registration order (for posting RegisterEvent). */
    public static Collection<MappedRegistry<?>> all() {
        return Collections.unmodifiableCollection(ALL.values());
    }
}
