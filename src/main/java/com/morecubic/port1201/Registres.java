package com.morecubic.port1201;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Les registres du jeu en cours, que 1.21 passe aux lectures et écritures de NBT.
 */
public final class Registres {

    private Registres() {}

    /** Les registres du serveur en cours, sinon ceux du monde du client ; {@code null} hors partie. */
    public static @Nullable RegistryAccess acces() {
        MinecraftServer serveur = ServerLifecycleHooks.getCurrentServer();
        if (serveur != null) return serveur.m_129783_().m_9598_();
        return FMLEnvironment.dist.isClient() ? RegistresClient.acces() : null;
    }

    /** Fait de {@code ancien} un autre nom de {@code nouveau} dans le registre de l'événement. */
    public static void alias(RegisterEvent evenement, ResourceLocation ancien, ResourceLocation nouveau) {
        if (evenement.getForgeRegistry() instanceof ForgeRegistry<?> registre) {
            registre.addAlias(ancien, nouveau);
        }
    }
}
