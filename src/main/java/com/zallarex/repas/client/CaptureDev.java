package com.zallarex.repas.client;

import com.morecubic.port1201.ClientTickEvent;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.repas.donnees.Repas;
import com.zallarex.repas.donnees.Repertoire;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.tutorial.TutorialSteps;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Capture de developpement. On lance le jeu avec -Dmorefood.capture=&lt;id du repas&gt;
 * et il photographie le repas dans l'editeur tous les quarts de seconde, puis la
 * chute de l'objet s'il y en a une, fait un essai de jeu et quitte.
 *
 * <p>Les images tombent dans le dossier screenshots en repas_XX.XX.png.</p>
 */
public final class CaptureDev
{
    /**
     * The capture runs only when this system property is set, and its value must parse as a
     * ResourceLocation.
     */
    public static final String PROPRIETE = "morefood.capture";

    /** Pas entre deux photos, en secondes. */
    private static final float PAS = 0.25F;

    /** Ticks d'attente avant de preparer la capture. */
    private static final int ATTENTE = 100;

    private CaptureDev()
    {
    }

    /**
     * Counts only ticks that have a player and a level, and keeps counting after the capture is
     * set up.
     */
    private static int tick;

    private static final List<Runnable> ETAPES = new ArrayList<>();

    @SubscribeEvent
    static void aChaqueTick(ClientTickEvent.Post evenement)
    {
        String cible = System.getProperty(PROPRIETE);
        Minecraft jeu = Minecraft.m_91087_();
        if (cible == null || jeu.f_91074_ == null || jeu.f_91073_ == null)
        {
            return;
        }

        tick++;

        // Aucun ecran ouvert ne doit gener la capture.
        jeu.f_91066_.f_92126_ = false;
        if (jeu.f_91080_ != null)
        {
            jeu.m_91152_(null);
        }

        // At 20 ticks per second this waits 5 s, and preparer runs only once.
        if (tick == ATTENTE)
        {
            preparer(new ResourceLocation(cible));
        }

        // Une etape par tick, une fois l'attente passee.
        if (tick > ATTENTE && !ETAPES.isEmpty())
        {
            // The queue is strictly ordered, so empty steps act as one-tick waits.
            ETAPES.remove(0).run();
        }
    }

    private static void preparer(ResourceLocation id)
    {
        Repas repas = Repertoire.CLIENT.get(id);
        if (repas == null)
        {
            MoreFoodCore.LOGGER.error("Capture : repas inconnu {} ({})", id, Repertoire.CLIENT.erreurs().get(id));
            // With no repas, the only step left is the one that quits the game.
            ETAPES.add(() -> Minecraft.m_91087_().m_91395_());
            return;
        }

        Minecraft jeu = Minecraft.m_91087_();
        // This runs later on the server thread, not inside this call.
        surLeServeur(joueur -> {
            MinecraftServer serveur = joueur.m_20194_();
            serveur.m_129827_(Difficulty.PEACEFUL, true);
            serveur.m_129783_().m_8615_(6000L);
            joueur.m_143403_(GameType.CREATIVE);
            joueur.m_21153_(joueur.m_21233_());
        });

        jeu.f_91074_.m_146926_(0.0F);
        jeu.m_91301_().m_120588_(TutorialSteps.NONE);

        Lecteur lecteur = Lecteur.ouvrirEditeur(repas);

        // The 0.001 margin stops float drift from dropping the last instant; duree 1.0 gives
        // photos at 0, 0.25, 0.5, 0.75 and 1.0, 20 ticks in all.
        for (float t = 0.0F; t <= repas.duree + 0.001F; t += PAS)
        {
            float instant = t;
            ETAPES.add(() -> lecteur.allerA(instant));
            ETAPES.add(() -> {});
            // Deux ticks d'attente avant la photo.
            ETAPES.add(() -> {});
            // %05.2f zero-pads to five characters, so 0.25 gives repas_00.25.
            ETAPES.add(() -> photo(String.format(Locale.ROOT, "repas_%05.2f", instant)));
        }

        // Only the first "lacher" event counts; -1 means none was found.
        float lacher = repas.evenements.stream()
                .filter(e -> e.type().equals("lacher"))
                .map(Repas.Evenement::t)
                .findFirst().orElse(-1.0F);

        if (lacher >= 0.0F)
        {
            // On revient un peu avant le lacher et on coupe la boucle.
            ETAPES.add(() -> {
                // Clamped so that a drop earlier than 0.4 s starts from 0.
                lecteur.allerA(Math.max(0.0F, lacher - 0.4F));
                if (lecteur.enBoucle()) lecteur.basculerBoucle();
                lecteur.basculerPause();
            });

            // Seize photos de la chute, une tous les quatre ticks.
            for (int i = 0; i < 16; i++)
            {
                int n = i;
                for (int k = 0; k < 3; k++)
                    ETAPES.add(() -> {});
                // Three empty steps plus the photo make four ticks per shot, 64 ticks for the
                // whole fall.
                ETAPES.add(() -> photo(String.format(Locale.ROOT, "repas_chute_%02d", n)));
            }
        }

        ETAPES.add(Lecteur::fermerEditeur);

        // These steps are queued after the editor closes and before the final quit step.
        essaiDeJeu(repas);

        ETAPES.add(() -> {
            MoreFoodCore.LOGGER.info("Capture terminee");
            jeu.m_91395_();
        });
    }

    /**
     * Essai en survie : un repas complet, un repas en marchant, puis un repas
     * interrompu par un coup. Les resultats vont au journal.
     */
    private static void essaiDeJeu(Repas repas)
    {
        // Les gestes ne se mangent pas.
        if (repas.estUnGeste()) return;

        Minecraft jeu = Minecraft.m_91087_();
        // Rounded up to whole ticks, plus 10 ticks of margin; duree 1.6 gives 42.
        int fin = (int) Math.ceil(repas.duree * 20) + 10;

        // Survie, faim a moitie, trois objets en premiere case.
        ETAPES.add(() -> surLeServeur(joueur -> {
            joueur.m_143403_(GameType.SURVIVAL);
            joueur.m_36324_().m_38705_(10);
            joueur.m_36324_().m_38717_(0.0F);
            joueur.m_150109_().f_35977_ = 0;
            joueur.m_150109_().m_6836_(0, new ItemStack(
                    BuiltInRegistries.f_257033_.m_7745_(repas.objet), 3));
        }));

        // Le temps que le serveur applique tout cela.
        for (int i = 0; i < 20; i++) ETAPES.add(() -> {});

        ETAPES.add(() -> {
            jeu.f_91074_.m_146926_(0.0F);
            photo("repas_jonction_0_avant");
        });

        // Clic droit avec l'objet en main : le repas commence.
        ETAPES.add(() -> {
            jeu.f_91074_.m_150109_().f_35977_ = 0;
            jeu.f_91072_.m_233721_(jeu.f_91074_, InteractionHand.MAIN_HAND);
        });

        ETAPES.add(() -> photo("repas_jonction_1_apres"));

        // Photos autour de la fin du repas, de trois ticks avant a six apres.
        int duree = (int) Math.ceil(repas.duree * 20);
        for (int k = 1; k < fin; k++)
        {
            int n = k;
            // %+03d always shows the sign, so offsets run from -03 to +06 around the end tick.
            ETAPES.add(n >= duree - 3 && n <= duree + 6
                    ? () -> photo(String.format(Locale.ROOT, "repas_jonction_2_fin_%+03d", n - duree))
                    : () -> {});
        }

        ETAPES.add(() -> surLeServeur(joueur -> {
            MoreFoodCore.LOGGER.info("Essai de jeu, repas complet : faim {}, saturation {}, objets {}",
                    joueur.m_36324_().m_38702_(), joueur.m_36324_().m_38722_(),
                    joueur.m_21205_().m_41613_());
        }));

        // Deuxieme repas, en avancant et en sprintant.
        Vec3[] depart = new Vec3[1];
        ETAPES.add(() -> {
            depart[0] = jeu.f_91074_.m_20182_();
            jeu.f_91072_.m_233721_(jeu.f_91074_, InteractionHand.MAIN_HAND);
            jeu.f_91066_.f_92085_.m_7249_(true);
            jeu.f_91066_.f_92091_.m_7249_(true);
        });

        // Distance parcourue au tick de la bouchee.
        int bouchee = (int) Math.floor(repas.fin * 20);
        for (int k = 1; k < fin; k++)
        {
            int n = k;
            // floor of fin in ticks, so fin 1.2 logs at tick 24.
            ETAPES.add(n == bouchee
                    ? () -> MoreFoodCore.LOGGER.info(
                            "Essai de jeu, en marchant : {} blocs en {} ticks jusqu'a la bouchee, sprint {}",
                            String.format(Locale.ROOT, "%.2f", jeu.f_91074_.m_20182_().m_82546_(depart[0]).m_165924_()),
                            bouchee, jeu.f_91074_.m_20142_())
                    : () -> {});
        }

        ETAPES.add(() -> {
            jeu.f_91066_.f_92085_.m_7249_(false);
            jeu.f_91066_.f_92091_.m_7249_(false);
            surLeServeur(joueur -> MoreFoodCore.LOGGER.info("Essai de jeu, repas en marchant : faim {}, objets {}",
                    joueur.m_36324_().m_38702_(), joueur.m_21205_().m_41613_()));
        });

        // Troisieme repas, interrompu par un coup apres dix ticks.
        ETAPES.add(() -> jeu.f_91072_.m_233721_(jeu.f_91074_, InteractionHand.MAIN_HAND));
        // Ten ticks pass before the hit, so the meal is already running when it lands.
        for (int k = 0; k < 10; k++) ETAPES.add(() -> {});
        ETAPES.add(() -> surLeServeur(joueur -> joueur.m_6469_(
                joueur.m_269291_().m_269264_(), 1.0F)));
        // Waits a full meal length so an unbroken meal would also have ended before the log.
        for (int k = 0; k < fin; k++) ETAPES.add(() -> {});
        ETAPES.add(() -> surLeServeur(joueur ->
                MoreFoodCore.LOGGER.info("Essai de jeu, repas interrompu par un coup : objets {}, lecture cliente {}",
                        joueur.m_21205_().m_41613_(),
                        Lecteur.actif() == null ? "arretee" : "en cours")));
    }

    /** Execute l'action sur notre joueur, du cote du serveur integre. */
    private static void surLeServeur(Consumer<ServerPlayer> action)
    {
        Minecraft jeu = Minecraft.m_91087_();
        IntegratedServer serveur = jeu.m_91092_();
        UUID id = jeu.f_91074_.m_20148_();
        // The player is looked up by UUID on the server thread at run time.
        serveur.execute(() -> action.accept(serveur.m_6846_().m_11259_(id)));
    }

    private static void photo(String nom)
    {
        Minecraft jeu = Minecraft.m_91087_();
        Screenshot.m_92295_(jeu.f_91069_, nom + ".png", jeu.m_91385_(), message -> {});
    }
}
