/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.server;

/** Registers the game's own objects (each class registers its constants when it loads), before anything looks them up. */
public final class Bootstrap {
    private Bootstrap() {}

    public static void bootStrap() {
        for (String name : new String[] {"world.level.block.Blocks", "world.level.material.Fluids", "world.item.Items",
                "sounds.SoundEvents", "core.particles.ParticleTypes", "world.effect.MobEffects", "world.item.alchemy.Potions",
                "world.inventory.MenuType", "world.item.crafting.RecipeType", "world.item.crafting.RecipeSerializer",
                "world.item.CreativeModeTabs"}) {
            try {
                Class.forName("net.minecraft." + name);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
