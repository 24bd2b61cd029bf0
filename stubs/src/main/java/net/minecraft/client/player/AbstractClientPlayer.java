/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.player;

import net.minecraft.resources.ResourceLocation;

/** A player as the client sees it, with its skin. */
public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    /** "default" (wide arms) or "slim". */
    public String skinModel = "default";

    protected AbstractClientPlayer(net.minecraft.client.multiplayer.ClientLevel level) {
        super(level);
    }

    /** getSkinTextureLocation */
    public ResourceLocation m_108560_() {
        return new ResourceLocation("slim".equals(skinModel) ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
    }

    /** getModelName */
    public String m_108564_() {
        return skinModel;
    }
}
