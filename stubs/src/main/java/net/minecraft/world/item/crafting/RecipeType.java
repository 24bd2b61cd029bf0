/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

/** A kind of recipe, known by its id. */
public interface RecipeType<T extends Recipe<?>> {
    /** SMELTING */
    RecipeType<SmeltingRecipe> f_44108_ = register("smelting");
    /** SMOKING */
    RecipeType<SmokingRecipe> f_44110_ = register("smoking");
    /** CAMPFIRE_COOKING */
    RecipeType<CampfireCookingRecipe> f_44111_ = register("campfire_cooking");

    /** Forge: a type named by its id, to be registered by the caller. */
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        String name = id.toString();
        return new RecipeType<T>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }

    private static <T extends Recipe<?>> RecipeType<T> register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        RecipeType<T> type = simple(id);
        BuiltInRegistries.byKey(Registries.f_256954_).register(id, type);
        return type;
    }
}
