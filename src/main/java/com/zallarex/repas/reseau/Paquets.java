/*
 * Declares the three payloads the server sends to the client and registers each with its codec and
 * handler. SyncRepas carries every animation source keyed by id, and its handler rebuilds the
 * whole client Repertoire from them. DebutRepas and AnnulerRepas start or stop playback through
 * Lecteur, but only on the client distribution. All three are registered together under one
 * protocol version by enregistrer.
 */
package com.zallarex.repas.reseau;

import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.CustomPacketPayload;
import com.morecubic.port1201.IPayloadContext;
import com.morecubic.port1201.PayloadRegistrar;
import com.morecubic.port1201.RegisterPayloadHandlersEvent;
import com.morecubic.port1201.StreamCodec;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.repas.client.Lecteur;
import com.zallarex.repas.donnees.Repertoire;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.joml.Vector3f;

/**
 * Le protocole du module : les paquets du serveur au client.
 */
public final class Paquets {

    /** Les sources des repas, pour le répertoire du client. */
    public record SyncRepas(Map<ResourceLocation, String> sources) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<SyncRepas> TYPE =
                new CustomPacketPayload.Type<>(MoreFoodCore.id("sync_repas"));

        /**
         * Decodes into a HashMap, so entry order is not kept; Repertoire re-sorts ids in its own
         * TreeMap. Each source string is capped at 256 × 1024 = 262144.
         */
        static final StreamCodec<ByteBuf, SyncRepas> CODEC = ByteBufCodecs.map(
                        HashMap::new,
                        ByteBufCodecs.RESOURCE_LOCATION,
                        // 256 Kio au plus par source
                        ByteBufCodecs.stringUtf8(256 * 1024))
                .map(SyncRepas::new, SyncRepas::sources);

        public Type<SyncRepas> type() {
            return TYPE;
        }
    }

    /**
     * Le début d'un repas : l'animation, l'objet tenu et, s'il y en a une, la cible.
     */
    public record DebutRepas(ResourceLocation repas, ItemStack tenu, Optional<Vector3f> cible)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<DebutRepas> TYPE =
                new CustomPacketPayload.Type<>(MoreFoodCore.id("debut_repas"));

        /**
         * The order of the pairs sets the wire layout: id, then an item stack that may be empty,
         * then the target vector behind a presence flag. Reordering them breaks decoding of
         * packets written the old way.
         */
        static final StreamCodec<FriendlyByteBuf, DebutRepas> CODEC = StreamCodec.composite(
                ByteBufCodecs.RESOURCE_LOCATION, DebutRepas::repas,
                ByteBufCodecs.OPTIONAL_ITEM_STACK, DebutRepas::tenu,
                ByteBufCodecs.optional(ByteBufCodecs.VECTOR3F), DebutRepas::cible,
                DebutRepas::new);

        public Type<DebutRepas> type() {
            return TYPE;
        }
    }

    /**
     * L'annulation du repas en cours.
     */
    public record AnnulerRepas() implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<AnnulerRepas> TYPE =
                new CustomPacketPayload.Type<>(MoreFoodCore.id("annuler_repas"));

        /**
         * The unit codec writes no bytes; every decode returns the same single instance.
         */
        static final StreamCodec<ByteBuf, AnnulerRepas> CODEC = StreamCodec.unit(new AnnulerRepas());

        public Type<AnnulerRepas> type() {
            return TYPE;
        }
    }

    public static void enregistrer(RegisterPayloadHandlersEvent evenement) {
        // Client and server must register under the same version string "1" for these payloads to
        // be accepted.
        PayloadRegistrar registre = evenement.registrar("1");
        registre.playToClient(SyncRepas.TYPE, SyncRepas.CODEC, Paquets::recevoirSync);
        registre.playToClient(DebutRepas.TYPE, DebutRepas.CODEC, Paquets::recevoirDebut);
        registre.playToClient(AnnulerRepas.TYPE, AnnulerRepas.CODEC, Paquets::recevoirAnnulation);
    }

    private static void recevoirSync(SyncRepas paquet, IPayloadContext contexte) {
        // Replaces every client animation at once: a source that fails to parse is logged and
        // stored in that Repertoire's errors, while the other sources still load.
        Repertoire.CLIENT.remplacerTout(paquet.sources());
    }

    private static void recevoirDebut(DebutRepas paquet, IPayloadContext contexte) {
        // Lecteur is reached only when running as a client, so this handler does nothing
        // elsewhere.
        if (FMLEnvironment.dist.isClient()) {
            // An absent target is passed on as null.
            Lecteur.confirmerDepuisServeur(paquet.repas(), paquet.tenu(),
                    paquet.cible().orElse(null));
        }
    }

    private static void recevoirAnnulation(AnnulerRepas paquet, IPayloadContext contexte) {
        if (FMLEnvironment.dist.isClient()) {
            Lecteur.annulerDepuisServeur();
        }
    }

    private Paquets() {}
}
