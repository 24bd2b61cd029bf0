/*
 * Tracks at most one meal session per player in a static map keyed by UUID. A session starts in
 * one of two ways: a main-hand right-click on an item that the repertoire maps to a meal, or
 * ouvrirGeste for a gesture that carries its own Runnable effect. On each server player tick, the
 * session is checked for interruption until the player is fed. Feeding happens once the elapsed
 * time reaches fin, and the session is dropped once it reaches duree. Damage taken before feeding
 * cancels the session and tells the client, and logging out drops it silently. The class also
 * registers ChargeurRepas on reload and pushes the server's meal sources to players when datapacks
 * sync.
 */
package com.zallarex.repas.serveur;

import com.mojang.datafixers.util.Pair;
import com.morecubic.port1201.Composants;
import com.morecubic.port1201.DataComponents;
import com.morecubic.port1201.Objets;
import com.morecubic.port1201.PacketDistributor;
import com.morecubic.port1201.PlayerTickEvent;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.repas.client.Lecteur;
import com.zallarex.repas.donnees.Repas;
import com.zallarex.repas.donnees.Repertoire;
import com.zallarex.repas.reseau.Paquets;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Suit les repas en cours côté serveur : début, interruption, nourriture et fin.
 */
public final class SessionsRepas
{
  /** Distance au point de départ au-delà de laquelle le repas est interrompu. */
  public static final double DISTANCE_MAX = 0.4;

  private SessionsRepas() {}

  /**
   * Shared by every handler here; a present key is what occupe and both start paths treat as
   * "busy".
   */
  private static final Map<UUID, Session> SESSIONS = new HashMap<>();

  /**
   * A snapshot taken at the start: debut, depart and emplacement are the reference values that
   * interrompu compares against on later ticks.
   */
  private static final class Session
  {
    final Repas repas;
    final int debut;
    final Vec3 depart;
    final int emplacement;
    /** Effet du geste, joué à la place de la nourriture. */
    @javax.annotation.Nullable
    final Runnable effet;
    /**
     * Set once, by nourrir. After that, ticks skip the interruption checks and damage no longer
     * cancels, but the entry stays until duree.
     */
    boolean nourri;

    Session(Repas repas, Player joueur, @javax.annotation.Nullable Runnable effet)
    {
      this.repas = repas;
      this.debut = joueur.f_19797_;
      this.depart = joueur.m_20182_();
      this.emplacement = joueur.m_150109_().f_35977_;
      this.effet = effet;
    }
  }

  /** Ouvre une session de geste et prévient le client ; faux si une session est déjà en cours. */
  public static boolean ouvrirGeste(ServerPlayer joueur, Repas geste, ItemStack tenu, Runnable effet)
  {
    // A null target makes the packet carry Optional.empty.
    return ouvrirGeste(joueur, geste, tenu, null, effet);
  }

  /** Variante avec une cible envoyée au client. */
  public static boolean ouvrirGeste(ServerPlayer joueur, Repas geste, ItemStack tenu,
                                    @Nullable Vec3 cible, Runnable effet)
  {
    // A running session is never overwritten; the caller gets false and nothing is sent.
    if (SESSIONS.containsKey(joueur.m_20148_())) {
      return false;
    }
    SESSIONS.put(joueur.m_20148_(), new Session(geste, joueur, effet));
    // The client receives the gesture id, tenu passed through m_255036_(1), and the target
    // converted to a float vector if one was given.
    PacketDistributor.sendToPlayer(joueur,
            new Paquets.DebutRepas(geste.id, tenu.m_255036_(1),
                    Optional.ofNullable(cible)
                            .map(c -> new Vector3f((float) c.f_82479_, (float) c.f_82480_, (float) c.f_82481_))));
    return true;
  }

  public static boolean occupe(ServerPlayer joueur)
  {
    return SESSIONS.containsKey(joueur.m_20148_());
  }

  /** Le clic droit sur un repas démarre la session, côté client comme côté serveur. */
  @SubscribeEvent
  static void auClic(PlayerInteractEvent.RightClickItem evenement)
  {
    final Player joueur = evenement.getEntity();
    // Each side resolves the item against its own repertoire, CLIENT or SERVER, chosen by this
    // level flag.
    final boolean client = evenement.getLevel().m_5776_();
    final Repas repas = (client ? Repertoire.CLIENT : Repertoire.SERVEUR)
            .pourObjet(evenement.getItemStack().m_41720_());
    if (repas == null) {
      return;
    }
    // Le clic est consommé : l'usage normal de l'objet n'a pas lieu.
    evenement.setCanceled(true);
    evenement.setCancellationResult(InteractionResult.CONSUME);

    if (evenement.getHand() != InteractionHand.MAIN_HAND || !peutCommencer(joueur, repas)) {
      // Autre main ou faim comblée : rien ne démarre.
      return;
    }
    // The client only starts local playback. The server records a session with no effect, so
    // interrompu will watch the held item.
    if (client) {
      Lecteur.demarrerAuClic(repas);
    }
    else if (!SESSIONS.containsKey(joueur.m_20148_())) {
      SESSIONS.put(joueur.m_20148_(), new Session(repas, joueur, null));
      PacketDistributor.sendToPlayer((ServerPlayer) joueur,
              new Paquets.DebutRepas(repas.id, ItemStack.f_41583_, Optional.empty()));
    }
  }

  /** Un repas « toujours » se mange même rassasié. */
  public static boolean peutCommencer(Player joueur, Repas repas)
  {
    // If the meal is not flagged toujours, the result of joueur.m_36391_(false) decides.
    return repas.toujours || joueur.m_36391_(false);
  }

  // -- le tick ----------------------------------------------------------------

  @SubscribeEvent
  static void aChaqueTick(PlayerTickEvent.Post evenement)
  {
    if (!(evenement.getEntity() instanceof ServerPlayer joueur)) {
      return;
    }
    final Session session = SESSIONS.get(joueur.m_20148_());
    if (session == null) {
      return;
    }
    // Example: debut 100 and a current count of 130 give ecoule = 30. With fin = 1.5, the
    // threshold 1.5 × 20 = 30 is reached, so the player is fed on this tick.
    final int ecoule = joueur.f_19797_ - session.debut;

    if (!session.nourri) {
      if (interrompu(joueur, session)) {
        annuler(joueur);
        return;
      }
      // Runs only once, because nourrir sets nourri before doing anything else.
      if (ecoule >= Mth.m_14167_(session.repas.fin * 20f)) {
        nourrir(joueur, session);
      }
    }
    // Removal depends only on duree and sends no packet. If duree is at or below fin, the removal
    // reached on this same tick follows the feeding. If duree is below fin, the session is removed
    // before the player is ever fed.
    if (ecoule >= Mth.m_14167_(session.repas.duree * 20f)) {
      SESSIONS.remove(joueur.m_20148_());
    }
  }

  /**
   * Le repas s'arrête si le joueur s'éloigne, change d'emplacement ou d'objet, ou meurt.
   */
  private static boolean interrompu(ServerPlayer joueur, Session session)
  {
    // Comparaison au carré de la distance.
    final boolean parti = !session.repas.seMangeEnMarchant()
            && joueur.m_20182_().m_82557_(session.depart) > DISTANCE_MAX * DISTANCE_MAX;
    // Un geste n'a pas d'objet à garder en main.
    if (session.effet != null) {
      // A gesture is only stopped by moving away or by m_6084_ turning false.
      return parti || !joueur.m_6084_();
    }
    // The main-hand stack is resolved again on every tick.
    final ItemStack tenu = joueur.m_21205_();
    // An empty hand gives null, which counts as an interruption.
    final Repas encore = tenu.m_41619_() ? null : Repertoire.SERVEUR.pourObjet(tenu.m_41720_());
    // Any one of these stops the meal: the selected slot changed, the held item no longer maps to
    // the same meal id, the player moved away, or m_6084_ is false.
    return joueur.m_150109_().f_35977_ != session.emplacement
            || encore == null || !encore.id.equals(session.repas.id)
            || parti
            || !joueur.m_6084_();
  }

  private static void nourrir(ServerPlayer joueur, Session session)
  {
    // Set first so every branch below, including the early return for gestures, marks the session
    // as fed.
    session.nourri = true;
    // Le geste fait lui-même son effet.
    if (session.effet != null) {
      session.effet.run();
      return;
    }
    final Repas repas = session.repas;

    // Nourriture de l'objet tenu, ou celle déclarée par le repas.
    if (repas.nourritureDeLObjet) {
      // The food values are read from whatever is in the main hand at feeding time, not at the
      // start.
      final FoodProperties nourriture = Composants.get(joueur.m_21205_(), DataComponents.FOOD);
      if (nourriture != null) {
        joueur.m_36324_().m_38707_(nourriture.m_38744_(), nourriture.m_38745_());
        for (final Pair<MobEffectInstance, Float> effet : nourriture.m_38749_()) {
          // Each listed effect is applied only when the random float is below its chance; for
          // example, a chance of 0.3 passes on rolls from 0 up to 0.3.
          if (joueur.m_217043_().m_188501_() < effet.getSecond()) {
            joueur.m_7292_(new MobEffectInstance(effet.getFirst()));
          }
        }
      }
    }
    else if (repas.nourriture > 0 || repas.saturation > 0f) {
      // Skipped when both the nourishment and the saturation are zero or less.
      joueur.m_36324_().m_38707_(repas.nourriture, repas.saturation);
    }
    for (final Repas.Effet e : repas.effets) {
      // Each effect id is looked up in the registry. Duration is duree × 20 passed through
      // Mth.m_14167_, and the level becomes niveau − 1 with a floor of 0, so niveau 1 and niveau 0
      // both give 0. An unknown id is only logged.
      BuiltInRegistries.f_256974_.m_203636_(ResourceKey.m_135785_(BuiltInRegistries.f_256974_.m_123023_(), e.effet()))
              .ifPresentOrElse(
                      effet -> joueur.m_7292_(new MobEffectInstance(effet.m_203334_(),
                              Mth.m_14167_(e.duree() * 20f), Math.max(0, e.niveau() - 1))),
                      () -> MoreFoodCore.LOGGER.warn("Repas {} : effet inconnu {}", repas.id, e.effet()));
    }

    // Hors mode créatif, une unité est consommée et son reste rendu au joueur.
    if (!joueur.m_150110_().f_35937_) {
      // The consumed stack is the main hand at this moment, after the effects have been applied.
      final ItemStack mange = joueur.m_21205_();
      // The remainder is fetched before the shrink, while the stack still holds its item.
      final ItemStack reste = mange.getCraftingRemainingItem();
      mange.m_41774_(1);
      if (!reste.m_41619_()) {
        // If the last unit was eaten, the remainder takes the emptied main-hand slot; otherwise it
        // goes to the inventory through m_150079_.
        if (mange.m_41619_()) {
          joueur.m_21008_(InteractionHand.MAIN_HAND, reste);
        }
        else {
          joueur.m_150109_().m_150079_(reste);
        }
      }
    }
  }

  /**
   * Un coup reçu avant d'être nourri interrompt le repas.
   */
  @SubscribeEvent
  static void auCoup(LivingDamageEvent evenement)
  {
    if (evenement.getEntity() instanceof ServerPlayer joueur) {
      final Session session = SESSIONS.get(joueur.m_20148_());
      if (session != null && !session.nourri) {
        annuler(joueur);
      }
    }
  }

  private static void annuler(ServerPlayer joueur)
  {
    // Removes the entry and then tells the client to stop its playback.
    SESSIONS.remove(joueur.m_20148_());
    PacketDistributor.sendToPlayer(joueur, new Paquets.AnnulerRepas());
  }

  @SubscribeEvent
  static void aLaDeconnexion(PlayerEvent.PlayerLoggedOutEvent evenement)
  {
    // Without this, a leftover entry would make the player look busy after logging back in.
    SESSIONS.remove(evenement.getEntity().m_20148_());
  }

  // -- données JSON -------------------------------------------------------------

  @SubscribeEvent
  static void auChargement(AddReloadListenerEvent evenement)
  {
    // A fresh loader is added on each reload event.
    evenement.addListener(new ChargeurRepas());
  }

  @SubscribeEvent
  static void aLaSynchronisation(OnDatapackSyncEvent evenement)
  {
    // One packet is built from the server sources and sent to each player returned by
    // Objets.joueursConcernes.
    final Paquets.SyncRepas paquet = new Paquets.SyncRepas(Repertoire.SERVEUR.sources());
    Objets.joueursConcernes(evenement)
            .forEach(joueur -> PacketDistributor.sendToPlayer(joueur, paquet));
  }
}
