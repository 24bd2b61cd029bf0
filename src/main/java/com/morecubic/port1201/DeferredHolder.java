/*
 * Holds a registry key built from a registry and an id, plus a value that is bound later through
 * lier. get throws until lier has run, so callers must wait for registration. getKey and getId
 * work from construction onward.
 */
package com.morecubic.port1201;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Une entrée de registre, connue par son nom avant d'exister.
 */
public class DeferredHolder<R, T extends R> implements Supplier<T> {

    private final ResourceKey<R> cle;
    private T valeur;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registre, ResourceLocation id) {
        this.cle = ResourceKey.m_135785_(registre, id);
    }

    /** La valeur enregistrée ; échoue avant l'enregistrement. */
    @Override
    public T get() {
        if (valeur == null) throw new IllegalStateException("entrée pas encore enregistrée : " + getId());
        return valeur;
    }

    public ResourceKey<R> getKey() {
        return cle;
    }

    public ResourceLocation getId() {
        return cle.m_135782_();
    }

    /**
     * Package-private, so only code in this package sets the value. A second call replaces the
     * first.
     */
    T lier(T valeur) {
        this.valeur = valeur;
        return valeur;
    }

    @Override
    public String toString() {
        return "DeferredHolder[" + getId() + "]";
    }
}
