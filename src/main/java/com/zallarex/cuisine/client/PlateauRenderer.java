/*
 * Draws a placed tray each frame: it reads the block's facing, moves to the block's horizontal
 * centre at the support height from PlateauBlock.appui, turns about the vertical axis, and hands
 * the tray's contents to RenduPlateau.
 */
package com.zallarex.cuisine.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.zallarex.cuisine.plateau.PlateauBlock;
import com.zallarex.cuisine.plateau.PlateauBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;

/**
 * Le rendu du plateau posé ({@link RenduPlateau}), tourné selon la face vers laquelle il est
 * posé, à la hauteur d'appui donnée par {@link PlateauBlock#appui}.
 */
public class PlateauRenderer implements BlockEntityRenderer<PlateauBlockEntity> {

    public PlateauRenderer(BlockEntityRendererProvider.Context contexte) {}

    @Override
    public void m_6922_(PlateauBlockEntity plateau, float partiel, PoseStack pose, MultiBufferSource tampons,
                        int lumiere, int recouvrement) {
        // Without a level, appui has nothing to read from, so nothing is drawn.
        if (plateau.m_58904_() == null) return;

        Direction devant = plateau.m_58900_().m_61143_(PlateauBlock.FACING);

        // Pushed here and popped after drawing, so this translation and rotation don't carry over
        // to later renders.
        pose.m_85836_();
        pose.m_85837_(0.5D, PlateauBlock.appui(plateau.m_58904_(), plateau.m_58899_()), 0.5D);
        // The rotation is 180 degrees minus the facing's angle, so the tray turns with the face it
        // was placed toward.
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - devant.m_122435_()));
        RenduPlateau.plateau(pose, tampons, lumiere, plateau.contenu(), false);
        pose.m_85849_();
    }
}
