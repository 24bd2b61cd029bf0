package com.morecubic.port1201;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * La lecture d'une capacité de bloc, comme {@code Level.getCapability} de 1.21.
 */
public final class Caps {

    private Caps() {}

    /** La capacité du bloc-entité en {@code pos}, ou {@code null}. */
    public static @Nullable <T, C> T get(Level monde, Capabilities.BlockCapability<T, C> capacite, BlockPos pos, @Nullable C contexte) {
        BlockEntity entite = monde.m_7702_(pos);
        if (entite == null) return null;
        return entite.getCapability(capacite.forge(), contexte instanceof Direction face ? face : null).resolve().orElse(null);
    }
}
