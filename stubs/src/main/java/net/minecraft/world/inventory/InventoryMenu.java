/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

/** The player's own menu; only its block atlas id is used here. */
public abstract class InventoryMenu extends AbstractContainerMenu {
    /** BLOCK_ATLAS */
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");

    private InventoryMenu() {
        super(null, 0);
    }
}
