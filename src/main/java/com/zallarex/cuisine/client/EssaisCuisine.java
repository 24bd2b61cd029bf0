package com.zallarex.cuisine.client;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.morecubic.port1201.ClientTickEvent;
import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.zallarex.cuisine.AppareilOrienteBlock;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.Morceau;
import com.zallarex.cuisine.MorceauItem;
import com.zallarex.cuisine.Panure;
import com.zallarex.cuisine.equipee.Equipee;
import com.zallarex.cuisine.equipee.EquipementBlock;
import com.zallarex.cuisine.equipee.EquipementBlockEntity;
import com.zallarex.cuisine.frigo.DeuxEtagesBlock;
import com.zallarex.cuisine.friteuse.FriteuseBlock;
import com.zallarex.cuisine.moulin.MoulinAMainBlock;
import com.zallarex.cuisine.moulin.MoulinAMainBlockEntity;
import com.zallarex.cuisine.plateau.PlateauBlock;
import com.zallarex.cuisine.plateau.PlateauBlockEntity;
import com.zallarex.cuisine.saladette.SaladetteBlock;
import com.zallarex.cuisine.table.TableBlock;
import com.zallarex.sauce.Sauces;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;

/**
 * Essais visuels automatisés.
 *
 * Activés par la propriété système {@code morefood_core.essai} (choix parmi
 * {@code poulet}, {@code friteuse}, {@code plateau}, {@code machines},
 * {@code moulin_a_main}, {@code equipee}). Ils jouent une scène pas à pas et
 * en prennent des photos. Sans cette propriété ils ne font rien.
 */
public final class EssaisCuisine {
  private EssaisCuisine() {}

  /** ticks client comptés depuis l'entrée dans le monde */
  private static int tick;

  /**
   * Runs every client tick. Nothing happens unless the system property is set. Before a player
   * exists, only the warning-screen clicker runs; after that, the scene advances one queued step
   * per tick.
   */
  @SubscribeEvent
  static void aChaqueTick(ClientTickEvent.Post evenement) {
    String essai = System.getProperty(PROPRIETE);

    // l'écran d'avertissement avant le chargement du monde : on le passe
    Minecraft client = Minecraft.m_91087_();
    // Only while no player exists yet, that is, before the world is entered.
    if (essai != null && client.f_91074_ == null && client.f_91080_ != null) passerLAvertissement(client);
    // The counter below only grows once both a player and a level exist, so tick 80 is counted
    // from entering the world, not from launch.
    if (essai == null || client.f_91074_ == null || client.f_91073_ == null) return;
    // pas de pause ni d'écran devant la scène
    client.f_91066_.f_92126_ = false;
    // Any open screen is closed every tick so that the photos show the world.
    if (client.f_91080_ != null) client.m_91152_(null);

    tick++;

    // au 80e tick, le décor est préparé et l'essai choisi mis en file
    if (tick == 80) {
      // This block runs once, since the counter only grows. The preparation is queued before the
      // scenario, so its server actions come first in the queue.
      preparer();
      switch (essai) {
      case "poulet" -> poulet();
      case "friteuse" -> friteuse();
      case "plateau" -> plateau();
      case "machines" -> machines();
      case "moulin_a_main" -> moulinAMain();
      case "equipee" -> equipee();
      // An unknown name still leaves the preparation and the final step in the queue.
      default -> journal("essai inconnu : " + essai);
      }
      // Queued last, so it runs only after every step of the chosen scenario.
      ETAPES.add(client::m_91395_);
    }
    // une étape par tick
    if (tick > 80 && !ETAPES.isEmpty()) ETAPES.remove(0).run();

    // Runs every tick, before and after the scenario too; it does nothing until a scenario has
    // listed a block.
    alimenter(client);
  }

  /** Remet de l'énergie dans les machines de la scène à chaque tick. */
  private static void alimenter(Minecraft client) {
    IntegratedServer serveur = client.m_91092_();
    if (ALIMENTEES.isEmpty() || serveur == null) return;
    // The loop runs on the server thread, where ALIMENTEES is also filled. Each listed block gets
    // 1000 per tick, e.g. 20000 over a second of 20 ticks.
    serveur.execute(() -> {
      for (BlockPos but : ALIMENTEES) {
        IEnergyStorage stockage = Caps.get(serveur.m_129783_(),
            Capabilities.EnergyStorage.BLOCK, but, null);
        // A listed position without energy storage is skipped.
        if (stockage != null) stockage.receiveEnergy(1000, false);
      }
    });
  }

  /** blocs de la scène à alimenter en énergie */
  private static final List<BlockPos> ALIMENTEES = new ArrayList<>();

  /** ticks passés sur un écran avant d'entrer dans le monde */
  private static int attenteEcran;

  /** Clique, tous les 40 ticks, le bouton qui charge le monde. */
  private static void passerLAvertissement(Minecraft client) {
    // Acts on every 40th call only, e.g. calls 40, 80 and 120, giving each screen time to appear.
    // At most one button is clicked per call.
    if (++attenteEcran % 40 != 0) return;
    List<Button> boutons = client.f_91080_.m_6702_().stream()
        .filter(bouton -> bouton instanceof Button)
        .map(bouton -> (Button) bouton).toList();
    journal("ecran " + client.f_91080_.getClass().getSimpleName() + " : "
        + boutons.stream().map(bouton -> bouton.m_6035_().getString()).toList());
    for (Button bouton : boutons) {
      String texte = bouton.m_6035_().getString().toLowerCase(Locale.ROOT);
      // "load" must be the whole label; the other words may appear anywhere in it.
      boolean charge = texte.contains("proceed") || texte.contains("continuer")
          || texte.contains("yes") || texte.contains("oui")
          || texte.equals("load") || texte.contains("charger")
          || texte.contains("only load");
      // A label that also mentions a backup or a cancel is never clicked, even when it matches.
      if (charge && !texte.contains("backup") && !texte.contains("sauvegard")
          && !texte.contains("cancel")) {
        bouton.m_5691_();
        return;
      }
    }
  }

  // --- la scène -------------------------------------------------------------

  private static void poulet() {
    // une table où le poulet est posé, coupé, puis pané sur la seconde case
    BlockPos[] table = new BlockPos[1], seconde = new BlockPos[1];

    // Positions are filled inside server actions, which run later on the server thread.
    // One-element arrays let the lambdas queued below read them once set; every step reading
    // table[0] must come after this action, which the waits ensure.
    serveur(joueur -> {
      BlockPos centre = joueur.m_20183_();
      // Two blocks north of the player, who is then turned to yaw 180 to face it.
      table[0] = centre.m_7918_(0, 0, -2);
      seconde[0] = table[0].m_122029_();
      poser(joueur.m_284548_(), joueur, table[0], Cuisine.TABLE.get().m_49966_());
      joueur.m_143403_(GameType.SURVIVAL);
      // +0.5 on x and z puts the player at the block centre.
      joueur.f_8906_.m_9774_(centre.m_123341_() + 0.5, centre.m_123342_(), centre.m_123343_() + 0.5, 180, 48);
    });
    attendre(10);

    // 1 : le poulet posé sur la table
    cliquer(table, Items.f_42581_, 1, 6);
    dePres(table, "poulet_1_pose");

    // 2-4 : trois coupes au couteau, une photo après chacune
    for (int i = 0; i < 3; i++) {
      // Each cut gets 40 ticks so that its result is in place before the photo.
      cliquer(table, Cuisine.COUTEAU_DE_CUISINE.get(), 1, 40);
      dePres(table, "poulet_" + (2 + i) + "_coupe_" + (i + 1));
    }
    serveur(joueur -> journal("apres trois coupes : " + inventaire(joueur)));

    // 5 : la quatrième coupe
    cliquer(table, Cuisine.COUTEAU_DE_CUISINE.get(), 1, 40);
    dePres(table, "poulet_5_nuggets");

    // 6 : la panure posée sur la seconde case
    cliquer(seconde, Cuisine.PANURE_SPICY_OBJET.get(), 3, 3);
    dePres(seconde, "poulet_6_panure");

    // deux cuisses crues passées dans la panure
    serveur(joueur -> {
      // Slot 1, because enMain below selects slot 1 and the clicking helpers overwrite slot 0.
      joueur.m_150109_().m_6836_(1, new ItemStack(Cuisine.CUISSE_CRUE.get(), 2));
    });
    enMain(seconde, 1);
    serveur(joueur -> journal("apres panure : " + inventaire(joueur)));
    deVue(table, "poulet_7_vue");
  }

  private static void friteuse() {
    // une friteuse remplie, on y jette les morceaux panés et on les ressort cuits
    BlockPos[] friteuse = new BlockPos[1];

    serveur(joueur -> {
      BlockPos centre = joueur.m_20183_();
      friteuse[0] = centre.m_7918_(0, 0, -2);
      joueur.m_284548_().m_7731_(friteuse[0],
          Cuisine.FRITEUSE.get().m_49966_()
              .m_61124_(FriteuseBlock.FACING, Direction.SOUTH), 3);

      // la cuve remplie d'un coup
      IFluidHandler cuve = Caps.get(joueur.m_284548_(),
          Capabilities.FluidHandler.BLOCK, friteuse[0], null);
      // fill returns the amount accepted, which may be below 3000; the log shows it.
      int verse = cuve.fill(new FluidStack(Fluids.f_76193_, 3000), IFluidHandler.FluidAction.EXECUTE);
      journal("huile versee : " + verse);
      // From here on, alimenter feeds the fryer every tick.
      ALIMENTEES.add(friteuse[0]);

      joueur.m_143403_(GameType.SURVIVAL);
      joueur.f_8906_.m_9774_(centre.m_123341_() + 0.5, centre.m_123342_(), centre.m_123343_() + 0.5, 180, 40);
    });
    attendre(5);

    // 1 : des cuisses panées en main, on les jette dans la friteuse
    serveur(joueur -> {
      joueur.m_150109_().m_6836_(1,
          Cuisine.morceau(Morceau.CUISSE, MorceauItem.Etape.PANE, Panure.SPICY, 4));
    });
    enMain(friteuse, 1);
    photoFriteuse(friteuse, "friteuse_1_charge");

    // 2 : un clic à main vide
    cliquer(friteuse, null, 1, 30);
    photoFriteuse(friteuse, "friteuse_2_dans_l_huile");

    // The pieces spend about 190 ticks in the oil before the next click, with the half-way photo
    // after 100.
    attendre(100);
    photoFriteuse(friteuse, "friteuse_3_a_moitie");
    attendre(90);

    // 4 : cuit, on clique à main vide
    cliquer(friteuse, null, 1, 20);
    photoFriteuse(friteuse, "friteuse_4_cuit_remonte");

    // A second empty-hand click takes the cooked pieces into the inventory.
    cliquer(friteuse, null, 1, 4);
    serveur(joueur -> journal("repris a la main : " + inventaire(joueur)));

    // des nuggets panés, puis la barquette
    serveur(joueur -> {
      joueur.m_150109_().m_6836_(1,
          Cuisine.morceau(Morceau.NUGGET, MorceauItem.Etape.PANE, Panure.BASIQUE, 6));
    });
    enMain(friteuse, 1);
    // 215 ticks of frying for the nuggets before they are raised.
    cliquer(friteuse, null, 1, 215);
    cliquer(friteuse, null, 1, 15);
    photoFriteuse(friteuse, "friteuse_5_nuggets");

    // 5 : servis dans une barquette
    cliquer(friteuse, Cuisine.BARQUETTE.get(), 1, 4);
    serveur(joueur -> journal("servi : " + inventaire(joueur)));

    // la barquette de nuggets mise dans la première case, sélectionnée
    serveur(joueur -> {
      // The first matching stack, or the empty stack when nothing was served. Slot 0 is
      // overwritten either way.
      ItemStack barquette = joueur.m_150109_().f_35974_.stream()
          .filter(p -> p.m_150930_(Cuisine.BARQUETTE_DE_NUGGETS.get())).findFirst().orElse(ItemStack.f_41583_);
      joueur.m_150109_().m_6836_(0, barquette);
      joueur.m_150109_().f_35977_ = 0;
    });
    // The client keeps its own selected slot, so it is set there too before the photo.
    ETAPES.add(() -> Minecraft.m_91087_().f_91074_.m_150109_().f_35977_ = 0);
    attendre(20);
    photo("friteuse_6_barquette_en_main");
  }

  private static void plateau() {
    // un plateau posé sur une table, garni, puis mangé posé, en main et en marchant
    BlockPos[] table = new BlockPos[1], plateau = new BlockPos[1];

    serveur(joueur -> {
      BlockPos centre = joueur.m_20183_();
      table[0] = centre.m_7918_(0, 0, -2);
      // The tray stands on the block above the table.
      plateau[0] = table[0].m_7494_();
      poser(joueur.m_284548_(), joueur, table[0], Cuisine.TABLE.get().m_49966_());
      joueur.m_284548_().m_7731_(plateau[0],
          Cuisine.PLATEAU.get().m_49966_()
              .m_61124_(PlateauBlock.FACING, Direction.SOUTH), 3);
      joueur.m_143403_(GameType.SURVIVAL);
      // Set after preparer chose peaceful. On peaceful the food bar refills by itself, and the
      // bite would not show.
      joueur.m_20194_().m_129827_(Difficulty.EASY, true);
      // affamé, pour pouvoir manger
      joueur.m_36324_().m_38705_(4);
      joueur.f_8906_.m_9774_(centre.m_123341_() + 0.5, centre.m_123342_(), centre.m_123343_() + 0.5, 180, 40);
    });
    attendre(5);

    // le plateau garni à la main
    MorceauItem.Etape frit = MorceauItem.Etape.FRIT;
    garnir(plateau, Cuisine.morceau(Morceau.NUGGET, frit, Panure.SPICY, 1), 3);
    garnir(plateau, Cuisine.morceau(Morceau.TENDER, frit, Panure.BASIQUE, 1), 2);
    garnir(plateau, new ItemStack(Cuisine.FRITES.get()), 2);
    garnir(plateau, Cuisine.morceau(Morceau.CUISSE, frit, Panure.CHILI, 1), 1);
    garnir(plateau, new ItemStack(Items.f_42406_), 1);
    garnir(plateau, new ItemStack(Sauces.POT_KETCHUP.get()), 1);

    dePres(plateau, "plateau_1_garni");
    deVue(plateau, "plateau_2_vue");

    // 3 : une bouchée prise sur le plateau posé, mains vides
    serveur(joueur -> {
      joueur.m_143403_(GameType.SURVIVAL);
      joueur.m_150109_().m_6211_();
      // At table height, 1.6 blocks south of the tray.
      joueur.f_8906_.m_9774_(plateau[0].m_123341_() + 0.5, plateau[0].m_123342_() - 1,
          plateau[0].m_123343_() + 1.6, 180, 35);
    });
    attendre(6);
    // The inventory was just cleared, so slot 0 means an empty hand.
    ETAPES.add(() -> Minecraft.m_91087_().f_91074_.m_150109_().f_35977_ = 0);
    ETAPES.add(() -> {
      Minecraft client = Minecraft.m_91087_();
      // The hit point is 0.4 below the tray's centre, in its lower half.
      client.f_91072_.m_233732_(client.f_91074_, InteractionHand.MAIN_HAND,
          new BlockHitResult(
              Vec3.m_82512_(plateau[0]).m_82520_(0, -0.4, 0),
              Direction.UP, plateau[0], false));
    });
    // Seven photos: the first 6 ticks after the click, then one every 3 ticks.
    for (int k = 1; k <= 7; k++) {
      attendre(k == 1 ? 6 : 3);
      photo("plateau_3_geste_" + k);
    }
    attendre(20);
    serveur(joueur -> journal("apres une bouchee posee : faim "
        + joueur.m_36324_().m_38702_() + ", plateau "
        + ((PlateauBlockEntity) joueur.m_9236_().m_7702_(plateau[0]))
            .contenu().places()));

    // 4 : le même clic, accroupi, pour prendre le plateau en main
    serveur(joueur -> joueur.m_20260_(true));
    ETAPES.add(() -> Minecraft.m_91087_().f_91074_.m_20260_(true));
    ETAPES.add(() -> {
      Minecraft client = Minecraft.m_91087_();
      client.f_91072_.m_233732_(client.f_91074_, InteractionHand.MAIN_HAND,
          new BlockHitResult(
              Vec3.m_82512_(plateau[0]).m_82520_(0, -0.4, 0),
              Direction.UP, plateau[0], false));
    });
    attendre(6);
    // Released after the click, again on both sides.
    ETAPES.add(() -> Minecraft.m_91087_().f_91074_.m_20260_(false));
    serveur(joueur -> {
      joueur.m_20260_(false);
      // Keeps the position and sets pitch 0, a level view for the in-hand photo.
      joueur.f_8906_.m_9774_(joueur.m_20185_(), joueur.m_20186_(), joueur.m_20189_(), 180, 0);
      journal("en main : " + inventaire(joueur));
    });
    attendre(15);
    photo("plateau_4_en_main");

    // 5 : une bouchée sur le plateau tenu en main
    ETAPES.add(() -> {
      Minecraft client = Minecraft.m_91087_();
      // A use with the main hand in the air, not aimed at a block.
      client.f_91072_.m_233721_(client.f_91074_, InteractionHand.MAIN_HAND);
    });
    for (int k = 1; k <= 8; k++) {
      attendre(k == 1 ? 8 : 3);
      photo("plateau_5_en_main_" + k);
    }
    attendre(20);
    serveur(joueur -> journal("apres une bouchee en main : faim "
        + joueur.m_36324_().m_38702_() + ", " + inventaire(joueur)));

    // 6 : une bouchée en avançant, et la distance parcourue
    Vec3[] depart = new Vec3[1];
    ETAPES.add(() -> {
      Minecraft client = Minecraft.m_91087_();
      // The start is taken in the same step as the key press, so the measured distance covers the
      // whole walk.
      depart[0] = client.f_91074_.m_20182_();
      client.f_91072_.m_233721_(client.f_91074_, InteractionHand.MAIN_HAND);
      // The key stays pressed across steps until the release below, about 47 ticks later: 8 + 3×5
      // ticks of waiting, 4 photo ticks and 20.
      client.f_91066_.f_92085_.m_7249_(true);
    });
    for (int k = 1; k <= 4; k++) {
      attendre(k == 1 ? 8 : 5);
      photo("plateau_6_en_marchant_" + k);
    }
    attendre(20);
    ETAPES.add(() -> {
      Minecraft client = Minecraft.m_91087_();
      client.f_91066_.f_92085_.m_7249_(false);
      journal("en marchant : " + String.format(Locale.ROOT, "%.2f",
          client.f_91074_.m_20182_().m_82546_(depart[0]).m_165924_()) + " blocs");
    });
    serveur(joueur -> journal("apres une bouchee en marchant : faim "
        + joueur.m_36324_().m_38702_() + ", " + inventaire(joueur)));
  }

  private static void machines() {
    // un moulin, un frigo et une saladette côte à côte
    BlockPos[] moulin = new BlockPos[1];

    serveur(joueur -> {
      BlockPos centre = joueur.m_20183_();
      ServerLevel niveau = joueur.m_284548_();
      // The mill is two blocks west, the fridge in the middle, the saladette two blocks east, all
      // three blocks north of the player.
      moulin[0] = centre.m_7918_(-2, 0, -3);
      niveau.m_7731_(moulin[0],
          Cuisine.MOULIN.get().m_49966_()
              .m_61124_(AppareilOrienteBlock.FACING, Direction.SOUTH), 3);
      // le frigo posé comme par le joueur
      BlockState frigo = Cuisine.FRIGO.get().m_49966_()
          .m_61124_(DeuxEtagesBlock.FACING, Direction.SOUTH);
      niveau.m_7731_(centre.m_7918_(0, 0, -3), frigo, 3);
      // The same call as in poser, so whatever the block does when a player places it also runs
      // here.
      frigo.m_60734_().m_6402_(niveau, centre.m_7918_(0, 0, -3), frigo, joueur, ItemStack.f_41583_);
      niveau.m_7731_(centre.m_7918_(2, 0, -3),
          Cuisine.SALADETTE.get().m_49966_()
              .m_61124_(SaladetteBlock.FACING, Direction.SOUTH), 3);

      // du blé dans l'entrée du moulin ; le journal montre ce qui a été refusé
      IItemHandler cases = Caps.get(niveau, Capabilities.ItemHandler.BLOCK, moulin[0], null);
      // insertItem returns what was not accepted; an empty stack means all 8 went in.
      journal("ble refuse : " + cases.insertItem(0, new ItemStack(Items.f_42405_, 8), false));

      ALIMENTEES.add(moulin[0]);

      joueur.f_8906_.m_9774_(centre.m_123341_() + 0.5, centre.m_123342_(), centre.m_123343_() + 0.5, 180, 20);
    });
    attendre(30);
    photo("machines_1_trois");

    // après la mouture : on vide les sorties et on essaie du pain
    attendre(300);
    serveur(joueur -> {
      IItemHandler cases = Caps.get(joueur.m_284548_(), Capabilities.ItemHandler.BLOCK, moulin[0], null);
      journal("apres le ble : "
          + cases.getStackInSlot(0) + " / " + cases.getStackInSlot(1) + " / " + cases.getStackInSlot(2));
      // Slots 1 and 2 are emptied, up to 64 each, so the bread run starts with free outputs.
      for (int i = 1; i < 3; i++) cases.extractItem(i, 64, false);
      journal("pain refuse : " + cases.insertItem(0, new ItemStack(Items.f_42406_, 2), false));
    });
    attendre(200);
    serveur(joueur -> {
      IItemHandler cases = Caps.get(joueur.m_284548_(), Capabilities.ItemHandler.BLOCK, moulin[0], null);
      journal("apres le pain : "
          + cases.getStackInSlot(0) + " / " + cases.getStackInSlot(1));
    });
  }

  private static void moulinAMain() {
    // deux moulins à main : un pour le blé, un pour les poivrons
    BlockPos[] moulin = new BlockPos[1];
    BlockPos[] second = new BlockPos[1];

    serveur(joueur -> {
      BlockPos centre = joueur.m_20183_();
      ServerLevel niveau = joueur.m_284548_();
      moulin[0] = centre.m_7918_(0, 0, -3);
      second[0] = centre.m_7918_(2, 0, -3);
      for (BlockPos position : new BlockPos[] { moulin[0], second[0] }) {
        niveau.m_7731_(position,
            Cuisine.MOULIN_A_MAIN.get().m_49966_()
                .m_61124_(MoulinAMainBlock.FACING, Direction.SOUTH), 3);
      }
    });

    // 1 : le moulin vide
    deFace(moulin, "mam_1_vide");

    // 2 : du blé versé dans la trémie
    devant(moulin);
    // Slot 0 is filled, and the same slot is selected before the click.
    serveur(joueur -> joueur.m_150109_().m_6836_(0, new ItemStack(Items.f_42405_, 16)));
    enMain(moulin, 0);
    attendre(30);
    deFace(moulin, "mam_2_ble");

    // 3 : six coups de main, photographiés à différents moments
    for (int coup = 1; coup <= 6; coup++) {
      devant(moulin);
      // main vide pour tourner le moulin
      serveur(joueur -> joueur.m_150109_().m_6836_(0, ItemStack.f_41583_));
      enMain(moulin, 0);
      // Strokes 1 and 4 get two photos, strokes 2 and 5 a side shot, and the rest a plain 48-tick
      // wait.
      if (coup == 1 || coup == 4) {
        photo("mam_3_main_" + coup);
        attendre(14);
        photo("mam_4_lance_" + coup);
        attendre(34);
      } else if (coup == 2 || coup == 5) {
        attendre(4);
        deCote(moulin, "mam_5_filet_" + coup);
        attendre(30);
      } else {
        attendre(48);
      }
      serveur(joueur -> {
        MoulinAMainBlockEntity appareil = (MoulinAMainBlockEntity) joueur.m_284548_().m_7702_(moulin[0]);
        journal("apres un coup : tremie " + appareil.tremie() + ", bol " + appareil.bol(0) + " / " + appareil.bol(1));
      });
    }
    deFace(moulin, "mam_6_bol");

    // 4 : les mêmes coups avec des poivrons, sur le second moulin
    Item poivron = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(
        "morefood_crops", "poivron"));
    devant(second);
    serveur(joueur -> joueur.m_150109_().m_6836_(0, new ItemStack(poivron, 8)));
    enMain(second, 0);
    attendre(30);
    for (int coup = 1; coup <= 4; coup++) {
      devant(second);
      serveur(joueur -> joueur.m_150109_().m_6836_(0, ItemStack.f_41583_));
      enMain(second, 0);
      if (coup == 4) {
        attendre(4);
        deCote(second, "mam_7_paprika");
        attendre(30);
      } else {
        attendre(48);
      }
    }
    serveur(joueur -> {
      MoulinAMainBlockEntity appareil = (MoulinAMainBlockEntity) joueur.m_284548_().m_7702_(second[0]);
      journal("poivrons : tremie " + appareil.tremie() + ", bol " + appareil.bol(0));
    });
    deVue(moulin, "mam_8_les_deux");

    // 5 : on vide le bol, accroupi
    devant(moulin);
    // The sneak key is held for 3 ticks before the click and released right after it.
    ETAPES.add(() -> Minecraft.m_91087_().f_91066_.f_92090_.m_7249_(true));
    attendre(3);
    enMain(moulin, 0);
    ETAPES.add(() -> Minecraft.m_91087_().f_91066_.f_92090_.m_7249_(false));
    serveur(joueur -> journal("apres avoir vide le bol : " + inventaire(joueur)));
  }

  private static void equipee() {
    // une cuisine équipée complète, et les gestes sur chaque meuble
    BlockPos[] o = new BlockPos[1];

    String[] bas = {
        "cuisine_bas_tiroirs_sauge", "evier_sauge", "plaque_cuisson_sauge",
        "four_sauge", "lave_vaisselle_sauge", "cuisine_bas_porte_sauge" };
    serveur(joueur -> {
      ServerLevel niveau = joueur.m_284548_();
      // The kitchen origin, three blocks west and three north of the player. Every offset below is
      // measured from it.
      o[0] = joueur.m_20183_().m_7918_(-3, 0, -3);
      // un mur derrière les meubles
      for (BlockPos mur : BlockPos.m_121940_(
          o[0].m_7918_(-1, 0, -1), o[0].m_7918_(8, 4, -1))) {
        niveau.m_7731_(mur, Blocks.f_50542_.m_49966_(), 3);
      }
      // Index i gives x offset i: drawers 0, sink 1, hob 2, oven 3, dishwasher 4, door unit 5. The
      // dx values in the gestures below depend on this order.
      for (int i = 0; i < bas.length; i++) {
        equiper(niveau, bas[i], o[0].m_7918_(i, 0, 0));
      }
      equiper(niveau, "frigo_americain", o[0].m_7918_(6, 0, 0));
      // les appareils sur le plan
      equiper(niveau, "micro_ondes", o[0].m_7918_(0, 1, 0));
      equiper(niveau, "grille_pain", o[0].m_7918_(5, 1, 0));
      equiper(niveau, "bouilloire", o[0].m_7918_(4, 1, 0));
      equiper(niveau, "corbeille_fruits", o[0].m_7918_(3, 1, 0));
      // la ligne du haut, avec la hotte
      equiper(niveau, "cuisine_haut_sauge", o[0].m_7918_(0, 2, 0));
      equiper(niveau, "cuisine_haut_sauge", o[0].m_7918_(1, 2, 0));
      equiper(niveau, "hotte", o[0].m_7918_(2, 2, 0));
      equiper(niveau, "cuisine_haut_sauge", o[0].m_7918_(3, 2, 0));
      equiper(niveau, "poubelle", o[0].m_7918_(-1, 0, 0));
      joueur.m_143403_(GameType.SURVIVAL);
    });
    attendre(20);

    // la plaque de cuisson
    geste(o, 2, 0, new ItemStack(Items.f_42579_), 15.5, 0.25);
    geste(o, 2, 0, new ItemStack(Items.f_42485_), 15.5, 0.75);
    geste(o, 2, 0, new ItemStack(Items.f_42620_), 15.5, 0.25);
    geste(o, 2, 0, new ItemStack(Items.f_42581_), 15.5, 0.75);
    geste(o, 2, 0, ItemStack.f_41583_, 15.5, 0.5);
    // le four
    geste(o, 3, 0, new ItemStack(Items.f_42658_), 8.0, 0.5);
    geste(o, 3, 0, new ItemStack(Items.f_42620_), 8.0, 0.5);
    geste(o, 3, 0, new ItemStack(Items.f_42526_), 8.0, 0.5);
    geste(o, 3, 0, ItemStack.f_41583_, 8.0, 0.5);
    // le micro-ondes, le grille-pain, la bouilloire
    geste(o, 0, 1, new ItemStack(Items.f_42697_), 3.0, 0.5);
    geste(o, 5, 1, new ItemStack(Items.f_42406_), 4.0, 0.5);
    geste(o, 5, 1, new ItemStack(Items.f_42406_), 4.0, 0.5);
    geste(o, 4, 1, ItemStack.f_41583_, 4.0, 0.5);
    // un seau rempli à l'évier
    serveur(joueur -> {
      // The bucket is put in slot 0 and selected; the check passes only when slot 0 holds a
      // different item afterwards.
      joueur.m_150109_().m_6836_(0, new ItemStack(Items.f_42446_));
      joueur.m_150109_().f_35977_ = 0;
      utiliser(joueur, o[0].m_7918_(1, 0, 0), 8.0);
      journal("GESTE remplir un seau a l'evier : "
          + (joueur.m_150109_().m_8020_(0).m_150930_(Items.f_42447_) ? "OK" : "ECHEC"));
    });

    geste(o, 1, 0, ItemStack.f_41583_, 15.6, 0.5);
    // la poubelle doit tout prendre
    serveur(joueur -> {
      // OK only when slot 0 is empty afterwards, that is, all 12 were taken.
      joueur.m_150109_().m_6836_(0, new ItemStack(Blocks.f_50493_, 12));
      utiliser(joueur, o[0].m_7918_(-1, 0, 0), 8.0);
      journal("GESTE jeter a la poubelle : "
          + (joueur.m_150109_().m_8020_(0).m_41619_() ? "OK" : "ECHEC"));
    });

    attendre(40);
    vueCuisine(o, "equipee_1_en_marche", 3.0, 1.6, 4.2);
    vueCuisine(o, "equipee_2_plaque_four", 2.5, 1.9, 1.8);
    vueCuisine(o, "equipee_3_plan", 3.2, 2.1, 1.7);
    // The appliances get 160 more ticks before they are checked.
    attendre(160);
    vueCuisine(o, "equipee_4_cuit", 2.5, 1.9, 1.8);
    serveur(joueur -> {
      ServerLevel niveau = joueur.m_284548_();
      journal("GESTE bouilloire eteinte seule : "
          + (!niveau.m_8055_(o[0].m_7918_(4, 1, 0))
              .m_61143_(EquipementBlock.ALLUME) ? "OK" : "ECHEC"));
      plats(niveau, o[0].m_7918_(3, 0, 0), "four");
      plats(niveau, o[0].m_7918_(0, 1, 0), "micro-ondes");
      plats(niveau, o[0].m_7918_(5, 1, 0), "grille-pain");
    });
    attendre(180);
    serveur(joueur -> {
      // The hob is checked 180 ticks after the oven, microwave and toaster.
      plats(joueur.m_284548_(), o[0].m_7918_(2, 0, 0), "plaque");
    });

    // reprendre une tartine dans le grille-pain, les mains vides
    serveur(joueur -> {
      joueur.m_150109_().m_6836_(0, ItemStack.f_41583_);
      utiliser(joueur, o[0].m_7918_(5, 1, 0), 4.0);
      journal("GESTE reprendre une tartine : " + inventaire(joueur));
    });
    vueCuisine(o, "equipee_5_fin", 3.0, 1.6, 4.2);

    // le plan de travail d'un meuble bas : poser, découper, poser un appareil dessus
    serveur(joueur -> {
      // Placed at x+7, beside the fridge at x+6.
      equiper(joueur.m_284548_(), "cuisine_bas_porte_blanc", o[0].m_7918_(7, 0, 0));
      joueur.m_143403_(GameType.SURVIVAL);
      joueur.m_150109_().m_6211_();
      joueur.f_8906_.m_9774_(o[0].m_123341_() + 7.5, o[0].m_123342_(), o[0].m_123343_() + 1.6, 180, 50);
    });
    attendre(10);
    clicDessus(o, 7, 0, new ItemStack(Items.f_42581_));
    serveur(joueur -> journal("GESTE poser un poulet sur le plan de travail : "
        + (planDe(joueur.m_284548_(), o[0].m_7918_(7, 0, 0)).m_150930_(Items.f_42581_) ? "OK" : "ECHEC")));
    dePresDessus(o, 7, "equipee_6_plan_poulet");
    // Four cuts 40 ticks apart, as on the table in the chicken scene.
    for (int i = 0; i < 4; i++) {
      clicDessus(o, 7, 0, new ItemStack(Cuisine.COUTEAU_DE_CUISINE.get()));
      attendre(40);
    }
    // OK when any non-empty slot holds something other than the knife.
    serveur(joueur -> journal("GESTE decouper sur le plan de travail : "
        + (joueur.m_150109_().f_35974_.stream()
            .anyMatch(p -> !p.m_41619_() && !p.m_150930_(Cuisine.COUTEAU_DE_CUISINE.get())) ? "OK" : "ECHEC")
        + " " + inventaire(joueur)));
    dePresDessus(o, 7, "equipee_7_plan_decoupe");
    serveur(joueur -> joueur.m_150109_().m_6211_());
    // A device placed on top of the unit, so the check looks one block up.
    clicDessus(o, 7, 0, new ItemStack(Equipee.MEUBLES.get("micro_ondes").get()));
    serveur(joueur -> journal("GESTE poser un micro-ondes sur le plan : "
        + (joueur.m_284548_().m_8055_(o[0].m_7918_(7, 1, 0)).m_60734_() instanceof EquipementBlock ? "OK" : "ECHEC")));
    if (Equipee.MEUBLES.isEmpty()) journal("aucun meuble de cuisine enregistre");
  }

  /** Un clic client sur le dessus du bloc, l'objet en première case. */
  private static void clicDessus(BlockPos[] o, int dx, int dy, ItemStack objet) {
    serveur(joueur -> {
      joueur.m_150109_().m_6836_(0, objet.m_41777_());
      joueur.m_150109_().f_35977_ = 0;
    });
    ETAPES.add(() -> Minecraft.m_91087_().f_91074_.m_150109_().f_35977_ = 0);
    attendre(3);
    ETAPES.add(() -> {
      Minecraft client = Minecraft.m_91087_();
      BlockPos cible = o[0].m_7918_(dx, dy, 0);
      client.f_91072_.m_233732_(client.f_91074_, InteractionHand.MAIN_HAND,
          new BlockHitResult(
              new Vec3(cible.m_123341_() + 0.5, cible.m_123342_() + 1.0, cible.m_123343_() + 0.5),
              Direction.UP, cible, false));
    });
    attendre(6);
  }

  /** L'objet sur le plan de travail (vide sinon). */
  private static ItemStack planDe(ServerLevel niveau, BlockPos ou) {
    // Empty when the block has no equipment entity or no worktop; otherwise, whatever sits in
    // place 0.
    return (niveau.m_7702_(ou) instanceof EquipementBlockEntity equipement
        && equipement.plan() != null) ? equipement.plan().place(0).objet() : ItemStack.f_41583_;
  }

  /** Photo plongeante sur le plan de travail d'un meuble. */
  private static void dePresDessus(BlockPos[] o, int dx, String nom) {
    serveur(joueur -> {
      joueur.m_143403_(GameType.SPECTATOR);
      BlockPos centre = o[0].m_7918_(dx, 0, 0);
      joueur.f_8906_.m_9774_(centre.m_123341_() + 0.5, centre.m_123342_() + 0.2, centre.m_123343_() + 1.4, 180, 55);
    });
    attendre(12);
    photo(nom);
    serveur(joueur -> {
      joueur.m_143403_(GameType.SURVIVAL);
      BlockPos centre = o[0].m_7918_(dx, 0, 0);
      joueur.f_8906_.m_9774_(centre.m_123341_() + 0.5, centre.m_123342_(), centre.m_123343_() + 1.6, 180, 50);
    });
    attendre(4);
  }

  /** Pose un meuble par son nom, façade au sud, avec ses cases. */
  private static void equiper(ServerLevel niveau, String nom, BlockPos ou) {
    DeferredBlock<EquipementBlock> meuble = Equipee.MEUBLES.get(nom);
    // An unknown name is only logged. The position keeps its block, and later gestures at that
    // position act on that block instead.
    if (meuble == null) {
      journal("meuble inconnu : " + nom);
      return;
    }
    BlockState etat = meuble.get().m_49966_().m_61124_(EquipementBlock.FACE, Direction.SOUTH);
    niveau.m_7731_(ou, etat, 3);
    // Runs after the block is set, so that its slots belong to the new state.
    meuble.get().poserLesCases(niveau, ou, etat);
  }

  /** Un geste serveur sur la face sud du bloc, à la hauteur donnée en seizièmes. */
  private static void geste(BlockPos[] o, int dx, int dy, ItemStack objet,
      double hauteur, double cote) {
    // Runs entirely on the server: no click goes through the client.
    serveur(joueur -> {
      joueur.m_150109_().m_6836_(0, objet.m_41777_());
      joueur.m_150109_().f_35977_ = 0;
      BlockPos ou = o[0].m_7918_(dx, dy, 0);
      // z+0.9 lies inside the block near its south face. Height 8.0 gives y+0.5, the middle of the
      // face.
      Vec3 point = new Vec3(ou.m_123341_() + cote, ou.m_123342_() + hauteur / 16.0, ou.m_123343_() + 0.9);
      BlockHitResult impact = new BlockHitResult(point, Direction.SOUTH, ou, false);
      BlockState etat = joueur.m_284548_().m_8055_(ou);
      // An empty stack takes the no-item path.
      if (objet.m_41619_()) Utilisable.sansObjet(etat, joueur.m_284548_(), joueur, impact);
      else Utilisable.avecObjet(etat, joueur.m_150109_().m_8020_(0),
          joueur.m_284548_(), joueur, InteractionHand.MAIN_HAND, impact);
    });
    attendre(3);
  }

  /**
   * Utilise l'objet en main sur la face sud du bloc ; s'il laisse la main
   * au bloc, on refait le geste sans objet.
   */
  private static void utiliser(ServerPlayer joueur, BlockPos ou, double hauteur) {
    Vec3 point = new Vec3(ou.m_123341_() + 0.5, ou.m_123342_() + hauteur / 16.0, ou.m_123343_() + 0.9);
    BlockHitResult impact = new BlockHitResult(point, Direction.SOUTH, ou, false);
    BlockState etat = joueur.m_284548_().m_8055_(ou);
    ItemStack tenu = joueur.m_21205_();
    if (tenu.m_41619_()) {
      Utilisable.sansObjet(etat, joueur.m_284548_(), joueur, impact);
    } else if (Utilisable.avecObjet(etat, tenu, joueur.m_284548_(), joueur, InteractionHand.MAIN_HAND, impact)
        == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
      Utilisable.sansObjet(etat, joueur.m_284548_(), joueur, impact);
    }
  }

  /** Ce que tient un appareil, et si plus rien n'y reste à cuire. */
  private static void plats(ServerLevel niveau, BlockPos ou, String quoi) {
    // A block without an equipment entity logs nothing.
    if (!(niveau.m_7702_(ou) instanceof EquipementBlockEntity equipement)) return;
    StringBuilder s = new StringBuilder();
    // OK when every slot is empty or holds something this appliance does not cook, so an empty
    // appliance also reports OK.
    boolean cuit = true;
    for (int i = 0; i < equipement.gabarit().places().length; i++) {
      ItemStack p = equipement.plat(i);
      s.append(p.m_41619_() ? "-" : p.m_41786_().getString()).append(" / ");
      cuit &= p.m_41619_() || !equipement.saitCuire(p);
    }
    journal("GESTE cuire au " + quoi + " (" + s + ") : " + (cuit ? "OK" : "ECHEC"));
  }

  /** Photo depuis un point de la cuisine, visant son milieu. */
  private static void vueCuisine(BlockPos[] o, String nom, double x, double y, double z) {
    serveur(joueur -> {
      joueur.m_143403_(GameType.SPECTATOR);
      Vec3 position = Vec3.m_82528_(o[0]).m_82520_(x, y, z);
      // The camera always aims at o+(2.6, 1, 0.5), near the middle of the row.
      Vec3 cible = Vec3.m_82528_(o[0]).m_82520_(2.6, 1.0, 0.5);
      Vec3 sens = cible.m_82546_(position);
      // Yaw from the horizontal direction, shifted by 90. For example, looking due north gives
      // atan2(−1, 0) = −90, then −180, which is the same as 180. From (3, 1.6, 4.2) it gives about
      // 173.8.
      float lacet = (float) (Math.atan2(sens.f_82481_, sens.f_82479_) * 180 / Math.PI) - 90;
      // Pitch is positive when looking down. From (3, 1.6, 4.2) the direction is (−0.4, −0.6,
      // −3.7), giving about 9.2.
      float tangage = (float) (-Math.atan2(sens.f_82480_,
          Math.sqrt(sens.f_82479_ * sens.f_82479_ + sens.f_82481_ * sens.f_82481_)) * 180 / Math.PI);
      // la position donnée est celle de l'œil
      joueur.f_8906_.m_9774_(position.f_82479_, position.f_82480_ - 1.62, position.f_82481_, lacet, tangage);
    });
    attendre(20);
    photo(nom);
    serveur(joueur -> joueur.m_143403_(GameType.SURVIVAL));
  }

  /** Devant la machine, bien en face. */
  private static void devant(BlockPos[] ou) {
    serveur(joueur -> {
      joueur.m_143403_(GameType.SURVIVAL);
      // 1.75 blocks south of the block centre, looking down at pitch 40.
      joueur.f_8906_.m_9774_(ou[0].m_123341_() + 0.5, ou[0].m_123342_(), ou[0].m_123343_() + 0.5 + 1.75, 180, 40);
    });
    attendre(4);
  }

  /** Photo de face, au pied du moulin. */
  private static void deFace(BlockPos[] ou, String nom) {
    serveur(joueur -> {
      joueur.m_143403_(GameType.SPECTATOR);
      joueur.f_8906_.m_9774_(ou[0].m_123341_() + 0.5, ou[0].m_123342_() - 0.45, ou[0].m_123343_() + 1.55, 180, 32);
    });
    attendre(10);
    photo(nom);
  }

  /** Photo de biais, au ras du moulin. */
  private static void deCote(BlockPos[] ou, String nom) {
    serveur(joueur -> {
      joueur.m_143403_(GameType.SPECTATOR);
      joueur.f_8906_.m_9774_(ou[0].m_123341_() - 0.3, ou[0].m_123342_() - 1.12, ou[0].m_123343_() + 1.45, -103, 16);
    });
    attendre(3);
    photo(nom);
  }

  /** Pose `fois` fois l'objet sur le bloc. */
  private static void garnir(BlockPos[] ou, ItemStack objet, int fois) {
    for (int i = 0; i < fois; i++) {
      serveur(joueur -> joueur.m_150109_().m_6836_(0, objet.m_41777_()));
      enMain(ou, 0);
    }
  }

  /** Photo d'une friteuse de tout près, penché au-dessus. */
  private static void photoFriteuse(BlockPos[] ou, String nom) {
    serveur(joueur -> {
      joueur.m_143403_(GameType.SPECTATOR);
      joueur.f_8906_.m_9774_(ou[0].m_123341_() + 0.5, ou[0].m_123342_() + 0.7, ou[0].m_123343_() + 1.5, 180, 52);
    });
    attendre(12);
    photo(nom);
    serveur(joueur -> {
      joueur.m_143403_(GameType.SURVIVAL);
      joueur.f_8906_.m_9774_(ou[0].m_123341_() + 0.5, ou[0].m_123342_(), ou[0].m_123343_() + 1.6, 180, 40);
    });
    attendre(4);
  }

  /** Propriété système qui choisit l'essai. */
  private static final String PROPRIETE = "morefood_core.essai";

  /** Les étapes restantes du scénario en cours, une par tick. */
  private static final List<Runnable> ETAPES = new ArrayList<>();

  /** Une ligne sur la sortie standard. */
  private static void journal(String texte) {
    System.out.println("[essai] " + texte);
  }

  /**
   * Clicks `fois` times with the item in slot 0 (an empty hand when null), waiting `entre` ticks
   * after each click.
   */
  private static void cliquer(BlockPos[] ou, Item objet, int fois, int entre) {
    for (int i = 0; i < fois; i++) {
      serveur(joueur -> joueur.m_150109_().m_6836_(0,
          objet == null ? ItemStack.f_41583_ : new ItemStack(objet)));
      enMain(ou, 0);
      attendre(entre);
    }
  }

  /** Sélectionne la case n de la barre et clique sur le dessus du bloc. */
  private static void enMain(BlockPos[] ou, int n) {
    // The slot is selected on the client, which sends the click two ticks later.
    ETAPES.add(() -> Minecraft.m_91087_().f_91074_.m_150109_().f_35977_ = n);
    attendre(2);
    ETAPES.add(() -> {
      Minecraft client = Minecraft.m_91087_();
      BlockPos cible = ou[0];
      // The hit point is 0.3 above the block centre, on the top face.
      client.f_91072_.m_233732_(client.f_91074_, InteractionHand.MAIN_HAND,
          new BlockHitResult(
              Vec3.m_82512_(cible).m_82520_(0, 0.3, 0), Direction.UP, cible, false));
    });
    attendre(6);
  }

  /** Photo de près, devant le bloc. */
  private static void dePres(BlockPos[] ou, String nom) {
    serveur(joueur -> {
      joueur.m_143403_(GameType.SPECTATOR);
      joueur.f_8906_.m_9774_(ou[0].m_123341_() + 0.5, ou[0].m_123342_() - 0.05, ou[0].m_123343_() + 1.0, 180, 52);
    });
    attendre(12);
    photo(nom);
    serveur(joueur -> {
      joueur.m_143403_(GameType.SURVIVAL);
      joueur.f_8906_.m_9774_(ou[0].m_123341_() + 0.5, ou[0].m_123342_(), ou[0].m_123343_() + 1.5, 180, 48);
    });
    attendre(4);
  }

  /** Vue d'ensemble, un peu de côté. */
  private static void deVue(BlockPos[] ou, String nom) {
    serveur(joueur -> {
      joueur.m_143403_(GameType.SPECTATOR);
      joueur.f_8906_.m_9774_(ou[0].m_123341_() + 1.6, ou[0].m_123342_() + 1.7, ou[0].m_123343_() + 1.9, 160, 40);
    });
    attendre(12);
    photo(nom);
  }

  /**
   * Each queued no-op takes one tick, since one step runs per tick; attendre(20) is about one
   * second.
   */
  private static void attendre(int ticks) {
    for (int i = 0; i < ticks; i++) ETAPES.add(() -> {});
  }

  private static void photo(String nom) {
    // Each photo takes a single step, so it also uses one tick.
    ETAPES.add(() -> {
      Minecraft client = Minecraft.m_91087_();
      Screenshot.m_92295_(client.f_91069_, nom + ".png", client.m_91385_(), message -> {});
    });
  }

  private static String inventaire(ServerPlayer joueur) {
    // Non-empty slots only, as "count x name".
    return joueur.m_150109_().f_35974_.stream().filter(p -> !p.m_41619_())
        .map(p -> p.m_41613_() + "x " + p.m_41786_().getString()).toList().toString();
  }

  /**
   * Prépare la scène : paix, jour et temps clair, une place vide au sol de
   * pierre, plus aucune entité autour, inventaire vidé.
   */
  private static void preparer() {
    serveur(joueur -> {
      MinecraftServer serveur = joueur.m_20194_();
      // Peaceful while the scene is built; the tray scene raises it again.
      serveur.m_129827_(Difficulty.PEACEFUL, true);
      serveur.m_129783_().m_8615_(6000L);
      serveur.m_129783_().m_8606_(6000, 0, false, false);
      BlockPos pieds = joueur.m_20183_();
      // A clear box 14 wide, 5 high and 11 deep around the feet, 770 blocks in all. It reaches 7
      // blocks north, where every scene builds.
      for (BlockPos air : BlockPos.m_121940_(pieds.m_7918_(-6, 0, -7), pieds.m_7918_(7, 4, 3))) {
        joueur.m_284548_().m_7731_(air, Blocks.f_50016_.m_49966_(), 3);
      }
      // The 14 × 11 floor, 154 blocks, one level below the feet.
      for (BlockPos sol : BlockPos.m_121940_(pieds.m_7918_(-6, -1, -7), pieds.m_7918_(7, -1, 3))) {
        joueur.m_284548_().m_7731_(sol, Blocks.f_50387_.m_49966_(), 3);
      }
      // toutes les entités autour, sauf les joueurs
      for (Entity entite : joueur.m_284548_().m_6443_(Entity.class,
          new AABB(pieds).m_82400_(12.0),
          autre -> !(autre instanceof ServerPlayer))) {
        entite.m_146870_();
      }
      joueur.m_150109_().m_6211_();
      // The player is left in spectator; each scenario switches to survival itself where it needs
      // to.
      joueur.m_143403_(GameType.SPECTATOR);
    });
    attendre(10);
  }

  /** Pose un bloc tourné vers le sud, comme posé par le joueur. */
  private static void poser(ServerLevel niveau, ServerPlayer joueur, BlockPos ou, BlockState etat) {
    // The facing is always set with the table's own property.
    BlockState dressee = etat.m_61124_(TableBlock.FACING, Direction.SOUTH);
    niveau.m_7731_(ou, dressee, 3);
    dressee.m_60734_().m_6402_(niveau, ou, dressee, joueur, ItemStack.f_41583_);
  }

  /** Met en file une action exécutée sur le serveur intégré, avec le joueur. */
  private static void serveur(Consumer<ServerPlayer> action) {
    // The player is looked up by UUID when the step runs. The action then runs later on the server
    // thread, so a client step queued right after may still see the old state; this is why server
    // actions are followed by waits.
    ETAPES.add(() -> {
      Minecraft client = Minecraft.m_91087_();
      IntegratedServer serveur = client.m_91092_();
      UUID uuid = client.f_91074_.m_20148_();
      serveur.execute(() -> action.accept(serveur.m_6846_().m_11259_(uuid)));
    });
  }
}
