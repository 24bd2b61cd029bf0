package com.zallarex.sauce.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.zallarex.sauce.FlaconsBlock;
import com.zallarex.sauce.FlaconsBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Rend jusqu'à quatre flacons posés, chacun comme un objet, à sa hauteur et
 * tourné d'un angle propre.
 */
public class FlaconsRenderer implements BlockEntityRenderer<FlaconsBlockEntity> {

    public FlaconsRenderer(final BlockEntityRendererProvider.Context contexte) {}

    @Override
    public void m_6922_(final FlaconsBlockEntity flacons, final float partiel, final PoseStack pose,
                        final MultiBufferSource tampons, final int lumiere, final int recouvrement) {
        final BlockPos ou = flacons.m_58899_();
        // There are four fixed slots. MILIEUX gives each slot's x and z centre within the block.
        for (int n = 0; n < FlaconsBlockEntity.PLACES; n++) {
            final ItemStack flacon = flacons.flacon(n);
            if (flacon.m_41619_()) continue;

            // Sans hauteur connue, le flacon reste au bas du bloc.
            double pied = FlaconsBlock.pied(flacons.m_58904_(), ou, n);
            // NaN means no height is known, so the bottle sits at the bottom of the block.
            if (Double.isNaN(pied)) pied = 0.0;

            // Pushed only after the empty check, so every push meets its pop at the end of the
            // loop.
            pose.m_85836_();
            pose.m_85837_(FlaconsBlockEntity.MILIEUX[n][0], pied,
                    FlaconsBlockEntity.MILIEUX[n][1]);
            // Rotation autour de l'axe vertical, puis relèvement d'un demi-bloc.
            pose.m_252781_(Axis.f_252436_.m_252977_(angle(ou, n)));
            pose.m_85837_(0.0, 0.5, 0.0);
            // The seed is the packed position plus the slot, so bottles in one block differ.
            Minecraft.m_91087_().m_91291_().m_269128_(flacon, ItemDisplayContext.FIXED,
                    lumiere, recouvrement, pose, tampons, flacons.m_58904_(),
                    (int) ou.m_121878_() + n);
            pose.m_85849_();
        }
    }

    /** Un angle pour chaque flacon, tiré de sa position : il reste le même d'un rendu à l'autre. */
    private static float angle(final BlockPos ou, final int n) {
        // The same position and slot always give the same angle, so bottles don't flicker between
        // frames. Only the low 16 bits are used: 0x8000 gives 180 degrees and 0xFFFF just under
        // 360.
        long graine = ou.m_121878_() * 31L + n * -7046029254386353131L;
        graine ^= graine >>> 29;
        return ((int) graine & 0xFFFF) / 65536.0F * 360.0F;
    }
}
