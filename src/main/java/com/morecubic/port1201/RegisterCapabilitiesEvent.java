package com.morecubic.port1201;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/**
 * L'inscription des capacités des blocs-entités, sur le bus du mod. Chaque bloc-entité d'un type
 * inscrit reçoit ensuite, à sa création, les capacités de Forge correspondantes.
 */
public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {

    private static final ResourceLocation CLE = new ResourceLocation("port1201", "capacites");
    private static final Map<BlockEntityType<?>, List<Branchement<?>>> BRANCHEMENTS = new HashMap<>();

    /** Ce qui donne la capacité d'un objet, dans un contexte. */
    @FunctionalInterface
    public interface Fournisseur<O, C, T> {
        T getCapability(O objet, C contexte);
    }

    private record Branchement<T>(Capability<T> capacite, Fournisseur<Object, Object, T> fournisseur) {
    }

    RegisterCapabilitiesEvent() {
    }

    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(
            Capabilities.BlockCapability<T, C> capacite, BlockEntityType<BE> type, Fournisseur<? super BE, C, T> fournisseur) {
        synchronized (BRANCHEMENTS) {
            BRANCHEMENTS.computeIfAbsent(type, t -> new ArrayList<>())
                    .add(new Branchement<>(capacite.forge(), (Fournisseur<Object, Object, T>) fournisseur));
        }
    }

    /** Branche sur un bloc-entité neuf les capacités inscrites pour son type. */
    static void attacher(AttachCapabilitiesEvent<BlockEntity> evenement) {
        BlockEntity entite = evenement.getObject();
        List<Branchement<?>> branchements;
        synchronized (BRANCHEMENTS) {
            branchements = BRANCHEMENTS.get(entite.m_58903_());
        }
        if (branchements == null) return;
        evenement.addCapability(CLE, new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> capacite, Direction face) {
                for (Branchement<?> b : branchements) {
                    if (b.capacite() == capacite) {
                        // Lu à la demande : à l'attache, les champs du bloc-entité n'existent pas encore.
                        Object valeur = b.fournisseur().getCapability(entite, face);
                        return valeur == null ? LazyOptional.empty() : LazyOptional.of(() -> valeur).cast();
                    }
                }
                return LazyOptional.empty();
            }
        });
    }
}
