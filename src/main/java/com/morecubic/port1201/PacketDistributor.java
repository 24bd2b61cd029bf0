/*
 * Wraps each payload in a PayloadRegistrar.Enveloppe and sends it over the channel returned by
 * PayloadRegistrar.canal(). Extra payloads are sent one at a time after the first, each as its own
 * message to the same target. sendToPlayer and sendToPlayersTrackingEntityAndSelf each pick a
 * Forge target and share envoyer, while sendToServer calls the channel's sendToServer directly.
 */
package com.morecubic.port1201;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * L'envoi des paquets du mod.
 */
public final class PacketDistributor {

    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload paquet, CustomPacketPayload... autres) {
        PayloadRegistrar.canal().sendToServer(new PayloadRegistrar.Enveloppe(paquet));
        for (CustomPacketPayload autre : autres) {
            PayloadRegistrar.canal().sendToServer(new PayloadRegistrar.Enveloppe(autre));
        }
    }

    public static void sendToPlayer(ServerPlayer joueur, CustomPacketPayload paquet, CustomPacketPayload... autres) {
        // The Forge target takes a supplier, which here just returns the player passed in.
        envoyer(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> joueur), paquet, autres);
    }

    /** Au joueur lui-même s'il en est un, et à tous ceux qui le voient. */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entite, CustomPacketPayload paquet, CustomPacketPayload... autres) {
        envoyer(net.minecraftforge.network.PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entite), paquet, autres);
    }

    private static void envoyer(net.minecraftforge.network.PacketDistributor.PacketTarget cible,
                                CustomPacketPayload paquet, CustomPacketPayload... autres) {
        // The target is computed once by the caller and reused for the first payload and every
        // extra one.
        PayloadRegistrar.canal().send(cible, new PayloadRegistrar.Enveloppe(paquet));
        for (CustomPacketPayload autre : autres) {
            PayloadRegistrar.canal().send(cible, new PayloadRegistrar.Enveloppe(autre));
        }
    }
}
