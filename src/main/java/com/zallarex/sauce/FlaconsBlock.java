/*
 * An invisible block holding up to four flasks, which are stored in FlaconsBlockEntity. The static
 * poser creates the block when needed and fills the free slot nearest the click. pied finds, for
 * each slot, the top of the block below under that slot's centre. Survival and the outline shape
 * are both built from pied. A change from below that leaves any slot unsupported replaces the
 * block with air. Using the block with an empty hand takes the nearest flask and removes the block
 * once it is empty. Replacing the block with another one drops copies of the remaining flasks.
 */
package com.zallarex.sauce;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Bloc invisible portant jusqu'à quatre flacons posés sur le bloc du dessous.
 */
public class FlaconsBlock extends Block implements EntityBlock, Utilisable
{
  /** Demi-largeur de la forme d'un flacon. */
  private static final double RAYON = 0.10;
  /** Hauteur de la forme d'un flacon. */
  private static final double HAUTEUR = 0.65625;

  public FlaconsBlock(BlockBehaviour.Properties proprietes)
  {
    super(proprietes);
  }

  public BlockEntity m_142194_(BlockPos pos, BlockState etat)
  {
    // Each block gets its own entity, which holds the four slots.
    return new FlaconsBlockEntity(pos, etat);
  }

  /** La hauteur du dessus sous une place, relative au bloc, ou {@code NaN} si rien ne la porte. */
  public static double pied(BlockGetter monde, BlockPos pos, int n)
  {
    // The support considered is always the block directly below.
    final BlockPos sous = pos.m_7495_();
    final BlockState support = monde.m_8055_(sous);
    VoxelShape forme = support.m_60742_(monde, sous, CollisionContext.m_82749_());
    // If the support's collision shape is empty, its m_60651_ shape is used instead.
    if (forme.m_83281_()) {
      forme = support.m_60651_(monde, sous, CollisionContext.m_82749_());
    }
    final double x = FlaconsBlockEntity.MILIEUX[n][0];
    final double z = FlaconsBlockEntity.MILIEUX[n][1];
    // Le plus haut dessus de boîte sous le milieu de la place, sans dépasser le bloc.
    double dessus = Double.NaN;
    // Only boxes that contain the slot centre in x and z and whose top is at most 1 count. Among
    // those, the highest top wins.
    for (final AABB boite : forme.m_83299_()) {
      if (boite.f_82288_ <= x && x <= boite.f_82291_ && boite.f_82290_ <= z && z <= boite.f_82293_
              && boite.f_82292_ <= 1d && (Double.isNaN(dessus) || boite.f_82292_ > dessus)) {
        dessus = boite.f_82292_;
      }
    }
    // Shifting down by 1 makes the value relative to this block: a full block below gives 0.0 and
    // a top of 0.5 gives −0.5. NaN stays NaN.
    return dessus - 1d;
  }

  public RenderShape m_7514_(BlockState etat)
  {
    return RenderShape.INVISIBLE;
  }

  public boolean m_7898_(BlockState etat, LevelReader monde, BlockPos pos)
  {
    // Chaque place doit avoir un support.
    for (int n = 0; n < FlaconsBlockEntity.PLACES; n++) {
      // A single slot without support, such as one over a gap in the shape below, is enough to
      // make the position invalid.
      if (Double.isNaN(pied(monde, pos, n))) {
        return false;
      }
    }
    return true;
  }

  @Override
  public BlockState m_7417_(BlockState etat, Direction cote, BlockState voisin,
                            LevelAccessor monde, BlockPos pos, BlockPos posVoisin)
  {
    // Sans support, le bloc disparaît.
    if (cote == Direction.DOWN && !m_7898_(etat, monde, pos)) {
      // Only a change reported from below can remove the block here.
      return Blocks.f_50016_.m_49966_();
    }
    return super.m_7417_(etat, cote, voisin, monde, pos, posVoisin);
  }

  public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos pos, CollisionContext contexte)
  {
    // Without the entity, the outline is empty.
    if (monde.m_7702_(pos) instanceof FlaconsBlockEntity flacons) {
      VoxelShape forme = Shapes.m_83040_();
      for (int n = 0; n < FlaconsBlockEntity.PLACES; n++) {
        if (!flacons.flacon(n).m_41619_()) {
          double pied = pied(monde, pos, n);
          if (Double.isNaN(pied)) {
            // An unsupported slot is drawn at the block's floor so the box stays finite.
            pied = 0.0;
          }
          final double x = FlaconsBlockEntity.MILIEUX[n][0];
          final double z = FlaconsBlockEntity.MILIEUX[n][1];
          // Example for slot 0, centred at 0.32: x and z run from 0.22 to 0.42, and y runs from
          // pied to pied + 0.65625.
          forme = Shapes.m_83110_(forme, Shapes.m_83048_(x - RAYON, pied, z - RAYON,
                  x + RAYON, pied + HAUTEUR, z + RAYON));
        }
      }
      return forme;
    }
    return Shapes.m_83040_();
  }

  public VoxelShape m_5939_(BlockState etat, BlockGetter monde, BlockPos pos, CollisionContext contexte)
  {
    // Aucune collision : on passe à travers.
    return Shapes.m_83040_();
  }

  protected InteractionResult useWithoutItem(
          BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult vise)
  {
    // Main vide seulement : on prend le flacon le plus proche du point visé.
    if (!joueur.m_21205_().m_41619_()
            || !(monde.m_7702_(pos) instanceof FlaconsBlockEntity flacons)) {
      return InteractionResult.PASS;
    }
    // The hit point is converted to x and z relative to the block corner, the same frame MILIEUX
    // uses.
    final int n = flacons.flaconVise(vise.m_82450_().f_82479_ - pos.m_123341_(),
            vise.m_82450_().f_82481_ - pos.m_123343_());
    if (n < 0) {
      return InteractionResult.PASS;
    }
    // Only the server moves the flask; the client still gets the m_19078_ result.
    if (!monde.m_5776_()) {
      // The main hand is known to be empty here, so the flask replaces nothing.
      joueur.m_21008_(InteractionHand.MAIN_HAND, flacons.prendre(n));
      monde.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.5f, 1.4f);
      if (flacons.vide()) {
        // Taking the last flask removes the block.
        monde.m_7471_(pos, false);
      }
    }
    return InteractionResult.m_19078_(monde.m_5776_());
  }

  /**
   * Pose un flacon à la place libre la plus proche de (x, z), en créant le bloc au besoin.
   */
  public static boolean poser(Level monde, BlockPos pos, double x, double z, ItemStack flacon, boolean garder)
  {
    BlockState la = monde.m_8055_(pos);
    // If the position does not hold this block yet, it is only created when all four checks below
    // pass.
    if (!la.m_60713_(Sauces.FLACONS.get())) {
      final BlockState neuf = Sauces.FLACONS.get().m_49966_();
      // The current state must pass m_247087_ and hold no fluid, the new state must survive at
      // pos, and SupportDeFlacons.permis must allow it.
      if (!la.m_247087_() || !la.m_60819_().m_76178_()
              || !neuf.m_60710_(monde, pos) || !SupportDeFlacons.permis(monde, pos)) {
        return false;
      }
      if (monde.m_5776_()) {
        // The client reports success without creating the block; the server does the work.
        return true;
      }
      monde.m_7731_(pos, neuf, 3);
    }

    if (monde.m_7702_(pos) instanceof FlaconsBlockEntity flacons) {
      // Returns false when all four slots are taken.
      final int n = flacons.placeLibre(x, z);
      if (n < 0) {
        return false;
      }
      if (!monde.m_5776_()) {
        flacons.poser(n, flacon);
        // With garder set, the caller's stack keeps its count.
        if (!garder) {
          flacon.m_41774_(1);
        }
        monde.m_5594_(null, pos, SoundEvents.f_12642_, SoundSource.BLOCKS, 0.6f, 1.6f);
      }
      return true;
    }
    return false;
  }

  @Override
  public void m_6810_(BlockState etat, Level monde, BlockPos pos, BlockState nouveau, boolean deplace)
  {
    // Drops happen only on the server and only when the new state is a different block, so a
    // change of state within this block keeps the flasks.
    if (!etat.m_60713_(nouveau.m_60734_()) && !monde.m_5776_()
            && monde.m_7702_(pos) instanceof FlaconsBlockEntity flacons) {
      for (int n = 0; n < FlaconsBlockEntity.PLACES; n++) {
        if (!flacons.flacon(n).m_41619_()) {
          m_49840_(monde, pos, flacons.flacon(n).m_41777_());
        }
      }
    }
    super.m_6810_(etat, monde, pos, nouveau, deplace);
  }

  // Passerelle 1.20.1 : l'usage du bloc est réparti entre useItemOn et useWithoutItem.
  public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos pos, Player joueur, InteractionHand main, BlockHitResult vise)
  {
    // Both usage paths are routed through ItemInteractionResult.utiliser.
    return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, pos, joueur, main, vise);
  }

  protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos pos, Player joueur, InteractionHand main, BlockHitResult vise)
  {
    // Never handles a held item itself.
    return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
  }

  public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos pos, Player joueur, InteractionHand main, BlockHitResult vise)
  {
    return useItemOn(objet, etat, monde, pos, joueur, main, vise);
  }

  public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult vise)
  {
    return useWithoutItem(etat, monde, pos, joueur, vise);
  }
}
