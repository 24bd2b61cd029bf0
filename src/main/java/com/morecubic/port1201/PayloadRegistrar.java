/*
 * Registers payload types on one shared Forge channel. Every payload travels inside a single
 * message kind, Enveloppe at index 0, which carries the payload's type id followed by the body
 * written by that type's codec. The first registrar creates the channel with its version string,
 * and each later registrar must pass the same string. Registrations go into a static map keyed by
 * type id and shared by every instance. ecrire, lire and recevoir look codec and handler up there,
 * and recevoir calls the handler only on the side the payload targets.
 */
package com.morecubic.port1201;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Inscrit les paquets sur un canal de Forge. Tous passent dans une seule enveloppe, qui porte
 * le type du paquet puis le paquet écrit par son codec.
 */
public final class PayloadRegistrar {

    private static final ResourceLocation CANAL = new ResourceLocation("port1201", "paquets");
    /**
     * Null until the first constructor runs, which makes it the only channel.
     */
    private static SimpleChannel canal;
    private static String versionDuCanal;
    /**
     * Keyed by payload type id and shared by every registrar; each access locks the map itself.
     */
    private static final Map<ResourceLocation, Inscription<?>> INSCRITS = new HashMap<>();

    /** Ce qui traite un paquet reçu. */
    @FunctionalInterface
    public interface IPayloadHandler<T extends CustomPacketPayload> {
        void handle(T paquet, IPayloadContext contexte);
    }

    /**
     * versServeur is true from playToServer and false from playToClient; recevoir uses it to pick
     * the side that runs the handler.
     */
    private record Inscription<T extends CustomPacketPayload>(
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> traitement, boolean versServeur) {
    }

    /** L'enveloppe que Forge transporte. */
    record Enveloppe(CustomPacketPayload paquet) {
    }

    /**
     * Locking on the class keeps two concurrent first calls from both creating the channel.
     */
    PayloadRegistrar(String version) {
        synchronized (PayloadRegistrar.class) {
            if (canal == null) {
                versionDuCanal = version;
                // The version is both the protocol sent and the acceptance test on each side, so a
                // peer with any other string is refused.
                canal = NetworkRegistry.newSimpleChannel(CANAL, () -> version, version::equals, version::equals);
                canal.messageBuilder(Enveloppe.class, 0)
                        .encoder(PayloadRegistrar::ecrire)
                        .decoder(PayloadRegistrar::lire)
                        .consumerMainThread(PayloadRegistrar::recevoir)
                        .add();
            } else if (!versionDuCanal.equals(version)) {
                // For example, registrars built with "1" and then "2" make the second one throw.
                throw new IllegalStateException("version de paquets " + version + " après " + versionDuCanal);
            }
        }
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> traitement) {
        return inscrire(type, new Inscription<>(codec, traitement, true));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> traitement) {
        return inscrire(type, new Inscription<>(codec, traitement, false));
    }

    private PayloadRegistrar inscrire(CustomPacketPayload.Type<?> type, Inscription<?> inscription) {
        synchronized (INSCRITS) {
            // putIfAbsent returns the earlier entry, so a second registration of an id throws and
            // the first one stays.
            if (INSCRITS.putIfAbsent(type.id(), inscription) != null) {
                throw new IllegalStateException("paquet inscrit deux fois : " + type.id());
            }
        }
        // Returning this lets registrations be chained.
        return this;
    }

    /**
     * Only valid after a registrar has been constructed.
     */
    static SimpleChannel canal() {
        if (canal == null) throw new IllegalStateException("aucun paquet inscrit");
        return canal;
    }

    private static Inscription<?> inscription(ResourceLocation id) {
        synchronized (INSCRITS) {
            Inscription<?> inscription = INSCRITS.get(id);
            // Thrown both when writing a payload and when reading an id received from the network.
            if (inscription == null) throw new IllegalArgumentException("paquet inconnu : " + id);
            return inscription;
        }
    }

    /**
     * The id goes first so that lire can find the codec before decoding the body; the cast relies
     * on the entry under that id being registered for this payload's class.
     */
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void ecrire(Enveloppe enveloppe, FriendlyByteBuf tampon) {
        ResourceLocation id = enveloppe.paquet().type().id();
        ByteBufCodecs.RESOURCE_LOCATION.encode(tampon, id);
        ((Inscription<T>) inscription(id)).codec().encode(tampon, (T) enveloppe.paquet());
    }

    /**
     * Reads in the same order ecrire writes: the id, then the body with that id's codec.
     */
    private static Enveloppe lire(FriendlyByteBuf tampon) {
        return new Enveloppe(inscription(ByteBufCodecs.RESOURCE_LOCATION.decode(tampon)).codec().decode(tampon));
    }

    /**
     * A non-null sender means the envelope reached the server.
     */
    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void recevoir(Enveloppe enveloppe, Supplier<NetworkEvent.Context> contexte) {
        Inscription<T> inscription = (Inscription<T>) inscription(enveloppe.paquet().type().id());
        Player expediteur = contexte.get().getSender();
        // Un paquet ne se traite que du côté auquel il est destiné.
        if (inscription.versServeur() == (expediteur != null)) {
            Player joueur = expediteur != null ? expediteur : JoueurLocal.joueur();
            inscription.traitement().handle((T) enveloppe.paquet(), () -> joueur);
        }
        // Marked handled even when the handler was skipped.
        contexte.get().setPacketHandled(true);
    }
}
