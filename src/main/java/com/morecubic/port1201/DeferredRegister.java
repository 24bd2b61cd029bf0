/*
 * Collects named factories up front and creates their values later, binding each value into its
 * DeferredHolder. Ids must be unique within one register. For most registries, register(bus) adds
 * a RegisterEvent listener that acts only on the event for its own registry key. For
 * DATA_COMPONENT_TYPE, which has no registry event of its own, values are built at once and given
 * their ids. Blocks and Items override register so their holders come back as DeferredBlock or
 * DeferredItem.
 */
package com.morecubic.port1201;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Le registre différé de 1.21 : ses entrées sont créées à l'événement d'enregistrement de leur
 * registre, sur le bus du mod.
 */
public class DeferredRegister<T> {

    /**
     * Les composants de pile, qui n'ont pas de registre en 1.20.1 : ils sont créés dès que leur
     * registre est branché, avant tout objet qui les lit.
     */
    public static final ResourceKey<Registry<DataComponentType<?>>> DATA_COMPONENT_TYPE =
            ResourceKey.m_135788_(new ResourceLocation("port1201", "data_component_type"));

    private final ResourceKey<? extends Registry<T>> registre;
    private final String espace;
    /**
     * Insertion order sets the order in which factories run and entries are registered.
     */
    private final Map<DeferredHolder<T, ?>, Supplier<? extends T>> entrees = new LinkedHashMap<>();

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registre, String espace) {
        this.registre = registre;
        this.espace = espace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registre, String espace) {
        return new DeferredRegister<>(registre, espace);
    }

    public static Blocks createBlocks(String espace) {
        return new Blocks(espace);
    }

    public static Items createItems(String espace) {
        return new Items(espace);
    }

    public <I extends T> DeferredHolder<T, I> register(String nom, Supplier<? extends I> fabrique) {
        return ajouter(new DeferredHolder<>(registre, id(nom)), fabrique);
    }

    protected <I extends T, H extends DeferredHolder<T, I>> H ajouter(H entree, Supplier<? extends I> fabrique) {
        // A linear scan over existing ids. DeferredHolder does not override equals, so the map key
        // alone would not catch a repeated id. A duplicate throws when it is declared, before any
        // event fires.
        if (entrees.keySet().stream().anyMatch(e -> e.getId().equals(entree.getId()))) {
            throw new IllegalArgumentException("entrée en double : " + entree.getId());
        }
        entrees.put(entree, fabrique);
        return entree;
    }

    protected ResourceLocation id(String nom) {
        return new ResourceLocation(espace, nom);
    }

    /** Branche le registre sur le bus du mod. */
    public void register(IEventBus bus) {
        // Component types are created here in declaration order and receive the id that cle()
        // needs. Because of the cast, every factory in such a register must return a
        // DataComponentType.
        if (DATA_COMPONENT_TYPE.equals(registre)) {
            entrees.forEach((entree, fabrique) -> {
                T valeur = fabrique.get();
                ((DataComponentType<?>) valeur).id = entree.getId();
                lier(entree, valeur);
            });
            return;
        }
        // Only the listener is added now; the factories run when the event fires.
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::enregistrer);
    }

    private void enregistrer(RegisterEvent evenement) {
        // Events for other registries are ignored, so the same listener can sit on the bus through
        // every registry's event.
        if (!evenement.getRegistryKey().equals(registre)) return;
        // The supplier given to the event calls the factory and binds the holder when the event
        // runs it, so get works from that point on.
        entrees.forEach((entree, fabrique) ->
                evenement.register(registre, entree.getId(), () -> lier(entree, fabrique.get())));
    }

    @SuppressWarnings("unchecked")
    private static <T, I extends T> T lier(DeferredHolder<T, I> entree, T valeur) {
        return entree.lier((I) valeur);
    }

    /** Les blocs. */
    public static class Blocks extends DeferredRegister<Block> {

        protected Blocks(String espace) {
            super(Registries.f_256747_, espace);
        }

        @Override
        public <B extends Block> DeferredBlock<B> register(String nom, Supplier<? extends B> fabrique) {
            return ajouter(new DeferredBlock<>(id(nom)), fabrique);
        }

        public <B extends Block> DeferredBlock<B> registerBlock(
                String nom, Function<BlockBehaviour.Properties, ? extends B> fabrique, BlockBehaviour.Properties proprietes) {
            // proprietes is captured now and passed to fabrique when registration runs the
            // factory.
            return register(nom, () -> fabrique.apply(proprietes));
        }
    }

    /** Les objets. */
    public static class Items extends DeferredRegister<Item> {

        protected Items(String espace) {
            super(Registries.f_256913_, espace);
        }

        @Override
        public <I extends Item> DeferredItem<I> register(String nom, Supplier<? extends I> fabrique) {
            return ajouter(new DeferredItem<>(id(nom)), fabrique);
        }

        public <I extends Item> DeferredItem<I> registerItem(
                String nom, Function<Item.Properties, ? extends I> fabrique, Item.Properties proprietes) {
            return register(nom, () -> fabrique.apply(proprietes));
        }

        public <I extends Item> DeferredItem<I> registerItem(String nom, Function<Item.Properties, ? extends I> fabrique) {
            return registerItem(nom, fabrique, new Item.Properties());
        }

        public DeferredItem<Item> registerSimpleItem(String nom, Item.Properties proprietes) {
            return registerItem(nom, Item::new, proprietes);
        }

        public DeferredItem<Item> registerSimpleItem(String nom) {
            return registerSimpleItem(nom, new Item.Properties());
        }

        public DeferredItem<BlockItem> registerSimpleBlockItem(String nom, Supplier<? extends Block> bloc) {
            // bloc.get() is deferred into the item factory, so the block only has to be bound by
            // the time this item is created.
            return register(nom, () -> new BlockItem(bloc.get(), new Item.Properties()));
        }

        /** L'objet d'un bloc, sous le nom du bloc. */
        public DeferredItem<BlockItem> registerSimpleBlockItem(DeferredBlock<?> bloc) {
            // The item takes the name that m_135815_ gives for the block's id, placed in this
            // register's own namespace.
            return registerSimpleBlockItem(bloc.getId().m_135815_(), bloc);
        }
    }
}
