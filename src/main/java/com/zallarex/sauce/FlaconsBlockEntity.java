/*
 * Holds exactly four slots, each either empty or a single flask. A point is matched to the nearest
 * empty or occupied slot centre by squared distance. Every change marks the entity as modified
 * and, on the server, sends a block update. Saving writes only the occupied slots under "flacon0"
 * to "flacon3"; loading resets the slots whose key is missing. The update tag reuses the save
 * routine.
 */
package com.zallarex.sauce;

import com.morecubic.port1201.Registres;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Garde jusqu'à quatre flacons, un par place. */
public class FlaconsBlockEntity extends BlockEntity
{
  /**
   * MILIEUX must hold one entry for each of these places.
   */
  public static final int PLACES = 4;
  /** X, Z du milieu de chaque place, relatif au coin du bloc. */
  public static final double[][] MILIEUX = {{0.32, 0.32}, {0.68, 0.32}, {0.32, 0.68}, {0.68, 0.68}};

  /**
   * Every slot starts empty.
   */
  private final ItemStack[] flacons = {
          ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_
  };

  public FlaconsBlockEntity(BlockPos pos, BlockState etat)
  {
    super(Sauces.FLACONS_BE.get(), pos, etat);
  }

  public ItemStack flacon(int n)
  {
    // n must lie in 0..PLACES−1, or the array access throws.
    return flacons[n];
  }

  public boolean vide()
  {
    for (final ItemStack f : flacons) {
      if (!f.m_41619_()) {
        return false;
      }
    }
    return true;
  }

  /** La place libre la plus proche du point, ou -1 si le support est plein. */
  public int placeLibre(double x, double z)
  {
    return plusProche(x, z, true);
  }

  /** Le flacon le plus proche du point, ou -1 si support vide. */
  public int flaconVise(double x, double z)
  {
    return plusProche(x, z, false);
  }

  private int plusProche(double x, double z, boolean libre)
  {
    int meilleure = -1;
    double d = Double.MAX_VALUE;
    for (int n = 0; n < PLACES; n++) {
      // With libre true only empty slots are compared; with false, only occupied ones.
      if (flacons[n].m_41619_() == libre) {
        final double dx = MILIEUX[n][0] - x;
        final double dz = MILIEUX[n][1] - z;
        // The strict comparison makes a tie keep the lower index: at (0.5, 0.5) all four distances
        // are equal, so slot 0 is chosen.
        if (dx * dx + dz * dz < d) {
          d = dx * dx + dz * dz;
          meilleure = n;
        }
      }
    }
    return meilleure;
  }

  public void poser(int n, ItemStack flacon)
  {
    // Stores flacon.m_255036_(1); shrinking the caller's stack is left to FlaconsBlock.poser.
    flacons[n] = flacon.m_255036_(1);
    changer();
  }

  public ItemStack prendre(int n)
  {
    // Returns what was stored and leaves the slot empty.
    final ItemStack f = flacons[n];
    flacons[n] = ItemStack.f_41583_;
    changer();
    return f;
  }

  private void changer()
  {
    m_6596_();
    // The update is sent only from the server, and only once the entity has a level.
    if (f_58857_ != null && !f_58857_.m_5776_()) {
      f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }
  }

  @Override
  protected void m_183515_(CompoundTag tag)
  {
    Registres.acces();
    super.m_183515_(tag);
    for (int n = 0; n < PLACES; n++) {
      // Empty slots write no key.
      if (!flacons[n].m_41619_()) {
        tag.m_128365_("flacon" + n, flacons[n].m_41739_(new CompoundTag()));
      }
    }
  }

  @Override
  public void m_142466_(CompoundTag tag)
  {
    Registres.acces();
    super.m_142466_(tag);
    for (int n = 0; n < PLACES; n++) {
      // A missing key empties the slot, so flasks taken since the last save do not come back on
      // load.
      flacons[n] = tag.m_128441_("flacon" + n)
              ? ItemStack.m_41712_(tag.m_128469_("flacon" + n))
              : ItemStack.f_41583_;
    }
  }

  @Override
  public CompoundTag m_5995_()
  {
    Registres.acces();
    final CompoundTag tag = super.m_5995_();
    // The update tag is the base tag plus the same slot entries used for saving.
    m_183515_(tag);
    return tag;
  }

  public Packet<ClientGamePacketListener> m_58483_()
  {
    return ClientboundBlockEntityDataPacket.m_195640_(this);
  }

  public AABB getRenderBoundingBox()
  {
    // Descend d'un bloc : un flacon peut reposer plus bas que son bloc.
    final BlockPos ou = m_58899_();
    // The box spans from y − 1 to y + 1, because a flask can sit up to a block lower when pied is
    // negative.
    return new AABB(ou.m_123341_(), ou.m_123342_() - 1, ou.m_123343_(),
            ou.m_123341_() + 1, ou.m_123342_() + 1, ou.m_123343_() + 1);
  }
}
