/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** The entity renderers; the stand-in has the two player renderers, by skin model. */
public class EntityRenderDispatcher {
    private final ItemInHandRenderer itemInHandRenderer;
    private final Map<String, EntityRenderer<? extends Player>> playerRenderers = new LinkedHashMap<>();

    public EntityRenderDispatcher(ItemInHandRenderer itemInHandRenderer) {
        this.itemInHandRenderer = itemInHandRenderer;
        playerRenderers.put("default", new PlayerRenderer(itemInHandRenderer, false));
        playerRenderers.put("slim", new PlayerRenderer(itemInHandRenderer, true));
    }

    /** getRenderer: a player's, by its skin model; other entities have none here */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return entity instanceof AbstractClientPlayer player ? (EntityRenderer<? super T>) playerRenderers.get(player.m_108564_()) : null;
    }

    /** The player renderers by skin name, for Forge's AddLayers event. */
    public Map<String, EntityRenderer<? extends Player>> getSkinMap() {
        return playerRenderers;
    }

    /** getItemInHandRenderer */
    public ItemInHandRenderer m_234586_() {
        return itemInHandRenderer;
    }
}
