/*
 * Declares the kneading trough's block, block item, block entity type, recipe type and recipe
 * serializer through deferred registers in the morefood_core namespace. enregistrer attaches each
 * register to the given event bus and adds the capability and creative-tab listeners. The holders
 * only resolve once those registers have run, so every get() is deferred to suppliers or event
 * handlers. The block entity exposes energy and items through capabilities, and the block item is
 * placed in the sauces creative tab.
 */
package com.zallarex.cuisine.petrin;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.DeferredRegister;
import com.morecubic.port1201.RegisterCapabilitiesEvent;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.sauce.Sauces;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Le <strong>pétrin</strong> : bloc, objet, entité de bloc et type de recette de pétrissage.
 */
public final class Petrin {

    private Petrin() {}

    /**
     * All five registers share the namespace passed here, and each takes effect only once
     * enregistrer hands it the bus.
     */
    private static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks("morefood_core");
    private static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("morefood_core");
    private static final DeferredRegister<BlockEntityType<?>> BLOCS_ENTITES =
            DeferredRegister.create(Registries.f_256922_, "morefood_core");
    private static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.f_256954_, "morefood_core");
    private static final DeferredRegister<RecipeSerializer<?>> SERIALISEURS =
            DeferredRegister.create(Registries.f_256764_, "morefood_core");

    /** Le type de recette du pétrin. */
    public static final DeferredHolder<RecipeType<?>, RecipeType<RecettePetrissage>> TYPE = TYPES.register(
            "petrissage", () -> RecipeType.simple(MoreFoodCore.id("petrissage")));
    /**
     * Uses the same name "petrissage" as TYPE, but in the serializer registry, so the two entries
     * do not collide.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<RecettePetrissage>> SERIALISEUR =
            SERIALISEURS.register("petrissage", RecettePetrissage.Serialiseur::new);

    public static final DeferredBlock<PetrinBlock> PETRIN = BLOCS.registerBlock(
            "petrin",
            PetrinBlock::new,
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283743_)
                    .m_60978_(3.5F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60999_()
                    .m_60955_());

    public static final DeferredItem<BlockItem> PETRIN_OBJET = OBJETS.registerSimpleBlockItem("petrin", PETRIN);
    /**
     * The lambda is a supplier, so PETRIN.get() runs only when block entity types are registered,
     * after the block holder is filled.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PetrinBlockEntity>> PETRIN_BE =
            BLOCS_ENTITES.register("petrin", () -> BlockEntityType.Builder
                    .m_155273_(PetrinBlockEntity::new, PETRIN.get())
                    .m_58966_(null));

    /**
     * Call this with the bus that fires the registry events, before those events fire; otherwise
     * nothing declared above is registered.
     */
    public static void enregistrer(final IEventBus bus) {
        BLOCS.register(bus);
        OBJETS.register(bus);
        BLOCS_ENTITES.register(bus);
        TYPES.register(bus);
        SERIALISEURS.register(bus);
        bus.addListener(Petrin::brancherCapacites);
        bus.addListener(Petrin::onglet);
    }

    /** Expose l'énergie et l'inventaire du pétrin. */
    private static void brancherCapacites(final RegisterCapabilitiesEvent event) {
        // The face is ignored, so every side exposes the same energy storage and inventory.
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, PETRIN_BE.get(),
                (be, face) -> be.courant());
        // Items are served by the handler returned from be.automate(), and what it lets in or out
        // is decided there.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, PETRIN_BE.get(),
                (be, face) -> be.automate());
    }

    private static void onglet(final BuildCreativeModeTabContentsEvent event) {
        // Only the tab whose key matches Sauces.ONGLET gets the item; the event for every other
        // tab passes through unchanged.
        if (event.getTabKey().equals(Sauces.ONGLET.getKey())) {
            event.m_246326_(PETRIN_OBJET.get());
        }
    }
}
