package com.zallarex.attitude;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.CustomPacketPayload;
import com.morecubic.port1201.IPayloadContext;
import com.morecubic.port1201.PacketDistributor;
import com.morecubic.port1201.PayloadRegistrar;
import com.morecubic.port1201.PlayerTickEvent;
import com.morecubic.port1201.RegisterPayloadHandlersEvent;
import com.morecubic.port1201.StreamCodec;
import com.zallarex.attitude.client.AttitudesClient;
import com.zallarex.attitude.client.PosesAttitudes;
import com.zallarex.repas.MoreFoodCore;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Les attitudes côté serveur : qui en tient une, et comment ça se sait.
 *
 * <p>Le serveur tient le registre — qui a posé quoi — et l'annonce au joueur
 * et à tous ceux qui le suivent. Quiconque commence à voir un joueur reçoit
 * aussitôt son attitude.
 *
 * <p>Une attitude se rompt seule si le joueur n'est plus debout ou accroupi,
 * s'il s'éloigne de sa place alors qu'elle ne permet pas la marche, s'il prend
 * des dégâts, ou s'il meurt.
 */
public final class Attitudes
{
    /** La distance que l'on peut parcourir sans rompre une attitude qui ne permet pas la marche. */
    private static final double PAS = 0.35;

    private Attitudes() {}


    /**
     * Decodes an out-of-range integer as AUCUNE instead of failing, so a bad value lifts the
     * attitude rather than dropping the packet.
     */
    private static final StreamCodec<ByteBuf, Attitude> CODEC_ATTITUDE =
        ByteBufCodecs.VAR_INT.map(
            i -> i >= 0 && i < Attitude.values().length ? Attitude.values()[i] : Attitude.AUCUNE,
            Enum::ordinal);

    /** Le client demande une attitude ; {@link Attitude#AUCUNE} pour lever la sienne. */
    public record Choisir(Attitude attitude) implements CustomPacketPayload
    {
        public static final CustomPacketPayload.Type<Choisir> TYPE =
            new CustomPacketPayload.Type<>(MoreFoodCore.id("choisir_attitude"));

        static final StreamCodec<ByteBuf, Choisir> CODEC =
            CODEC_ATTITUDE.map(Choisir::new, Choisir::attitude);

        @Override
        public CustomPacketPayload.Type<Choisir> type()
        {
            return TYPE;
        }
    }

    /** Le serveur annonce l'état d'un joueur, à tout le monde qui peut le voir. */
    public record De(UUID joueur, Attitude attitude) implements CustomPacketPayload
    {
        public static final CustomPacketPayload.Type<De> TYPE =
            new CustomPacketPayload.Type<>(MoreFoodCore.id("attitude_de"));

        static final StreamCodec<ByteBuf, De> CODEC =
            StreamCodec.composite(
                ByteBufCodecs.UUID_CODEC, De::joueur,
                CODEC_ATTITUDE, De::attitude,
                De::new);

        @Override
        public CustomPacketPayload.Type<De> type()
        {
            return TYPE;
        }
    }


    public static void enregistrer(IEventBus bus)
    {
        bus.addListener(Attitudes::paquets);
        MinecraftForge.EVENT_BUS.addListener(Attitudes::commandes);
        MinecraftForge.EVENT_BUS.addListener(Attitudes::aChaqueTick);
        MinecraftForge.EVENT_BUS.addListener(Attitudes::touche);
        MinecraftForge.EVENT_BUS.addListener(Attitudes::commenceAVoir);
        MinecraftForge.EVENT_BUS.addListener(Attitudes::part);

        if (FMLEnvironment.dist.isClient())
            AttitudesClient.enregistrer(bus);
    }

    private static void paquets(RegisterPayloadHandlersEvent evenement)
    {
        PayloadRegistrar registre = evenement.registrar("1");
        registre.playToServer(Choisir.TYPE, Choisir.CODEC, Attitudes::recevoirChoix);
        registre.playToClient(De.TYPE, De.CODEC, Attitudes::recevoirAttitude);
    }

    private static void recevoirChoix(Choisir paquet, IPayloadContext contexte)
    {
        // The requested attitude goes to poser as sent. Only null and AUCUNE get special handling
        // there.
        if (contexte.player() instanceof ServerPlayer joueur)
            poser(joueur, paquet.attitude());
    }

    private static void recevoirAttitude(De paquet, IPayloadContext contexte)
    {
        // The side check keeps a dedicated server from reaching the client-only PosesAttitudes
        // class.
        if (FMLEnvironment.dist.isClient())
            PosesAttitudes.poser(paquet.joueur(), paquet.attitude());
    }


    // --- état serveur ----------------------------------------------------

    /** Où et comment le joueur s'est posé, pour voir s'il est resté à sa place. */
    private record Tenue(Attitude attitude, Vec3 depart) {}

    /**
     * Keyed by player UUID. Entries leave on lifting, damage, breaking or logout, so a missing key
     * means AUCUNE.
     */
    private static final Map<UUID, Tenue> TENUES = new ConcurrentHashMap<>();

    /**
     * En pose une (ou la lève, avec {@link Attitude#AUCUNE}), et le fait savoir à
     * tout le monde qui voit le joueur. Lever une attitude que l'on n'avait pas
     * n'envoie rien.
     */
    public static void poser(ServerPlayer joueur, Attitude attitude)
    {
        // Null is treated like AUCUNE, so both lift the current attitude.
        if (attitude == null || attitude == Attitude.AUCUNE)
        {
            // Nothing removed means nothing was held. Returning here avoids broadcasting a useless
            // AUCUNE.
            if (TENUES.remove(joueur.m_20148_()) == null)
                return;
            attitude = Attitude.AUCUNE;
        }
        else
            TENUES.put(joueur.m_20148_(), new Tenue(attitude, joueur.m_20182_()));

        // Sent to the player as well as to those tracking them, so the player's own client draws
        // the pose too.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
            joueur, new De(joueur.m_20148_(), attitude));
    }

    /** L'attitude du joueur, {@link Attitude#AUCUNE} s'il n'en a pas. */
    public static Attitude de(ServerPlayer joueur)
    {
        Tenue t = TENUES.get(joueur.m_20148_());
        return t == null ? Attitude.AUCUNE : t.attitude();
    }


    /** Demande une attitude au serveur, depuis le client. */
    public static void demander(Attitude attitude)
    {
        PacketDistributor.sendToServer(
            new Choisir(attitude == null ? Attitude.AUCUNE : attitude));
    }


    // --- la rupture ------------------------------------------------------

    private static void aChaqueTick(PlayerTickEvent.Post evenement)
    {
        if (!(evenement.getEntity() instanceof ServerPlayer joueur))
            return;
        Tenue t = TENUES.get(joueur.m_20148_());
        if (t == null)
            return;

        // Seules les poses debout ou accroupie gardent l'attitude ; celle qui ne
        // permet pas la marche se rompt dès qu'on s'éloigne de plus d'un PAS.
        Pose pose = joueur.m_20089_();
        boolean debout = pose == Pose.STANDING || pose == Pose.CROUCHING;
        // Compares squared distances to avoid a square root: 0.35 × 0.35 = 0.1225. Attitudes that
        // allow walking never break by moving.
        boolean aBouge = !t.attitude().enMarche()
            && joueur.m_20182_().m_82557_(t.depart()) > PAS * PAS;

        // Any one of these lifts the attitude. A dead player is caught here as well as by pose.
        if (!debout || aBouge || !joueur.m_6084_())
            poser(joueur, Attitude.AUCUNE);
    }

    private static void touche(LivingDamageEvent evenement)
    {
        // Lifts on any damage event, whatever the amount, and sends AUCUNE only if something was
        // held.
        if (evenement.getEntity() instanceof ServerPlayer joueur)
            poser(joueur, Attitude.AUCUNE);
    }

    /** Celui qui commence à voir un joueur apprend aussitôt son attitude. */
    private static void commenceAVoir(PlayerEvent.StartTracking evenement)
    {
        // Sends AUCUNE too when the seen player holds nothing, so the watcher's client drops any
        // stale pose.
        if (evenement.getTarget() instanceof ServerPlayer vu
            && evenement.getEntity() instanceof ServerPlayer voyant)
            PacketDistributor.sendToPlayer(voyant, new De(vu.m_20148_(), de(vu)));
    }

    private static void part(PlayerEvent.PlayerLoggedOutEvent evenement)
    {
        // No packet on logout: the entry is only forgotten, so a player who reconnects starts with
        // AUCUNE.
        TENUES.remove(evenement.getEntity().m_20148_());
    }


    // --- /attitude ---------------------------------------------------------

    private static void commandes(RegisterCommandsEvent evenement)
    {
        // word() takes a single token, which the lower-case names with underscores fit. The
        // suggestions list every entry, including aucune.
        evenement.getDispatcher().register(Commands.m_82127_("attitude")
            .then(Commands.m_82129_("nom", StringArgumentType.word())
                .suggests((ctx, b) ->
                    SharedSuggestionProvider.m_82981_(
                        Arrays.stream(Attitude.values()).map(Attitude::nom), b))
                .executes(ctx -> {
                    Attitude a = Attitude.parNom(StringArgumentType.getString(ctx, "nom"));
                    // An unknown name reports an error and returns 0, so the command counts as
                    // failed.
                    if (a == null)
                    {
                        ctx.getSource().m_81352_(
                            Component.m_237115_("commande.morefood_core.attitude.inconnue"));
                        return 0;
                    }
                    // /attitude aucune lifts the attitude through the same path as the menu.
                    poser(ctx.getSource().m_81375_(), a);
                    return 1;
                })));
    }
}
