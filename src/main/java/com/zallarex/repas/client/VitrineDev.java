package com.zallarex.repas.client;

import com.morecubic.port1201.ClientTickEvent;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Mode vitrine, pour les images et les videos. Activation au lancement:
 * {@code -Dmorefood.vitrine=true}.
 */
public final class VitrineDev {

	/**
	 * Read once when the class loads, so setting the property later has no effect.
	 */
	private static final boolean ACTIVE = Boolean.getBoolean("morefood.vitrine");

	private VitrineDev() {}

	/** Masque les calques de l'interface. */
	@SubscribeEvent
	static void sansInterface(RenderGuiOverlayEvent.Pre evenement) {
		// Cancelling the Pre event skips drawing that overlay.
		if (ACTIVE) evenement.setCanceled(true);
	}

	/** Vide les notifications a chaque tick. */
	@SubscribeEvent
	static void sansNotification(ClientTickEvent.Post evenement) {
		// Runs after every client tick, so notifications never pile up.
		if (ACTIVE) Minecraft.m_91087_().m_91300_().m_94919_();
	}

	/** Masque le contour du bloc vise. */
	@SubscribeEvent
	static void sansContour(RenderHighlightEvent.Block evenement) {
		if (ACTIVE) evenement.setCanceled(true);
	}
}
