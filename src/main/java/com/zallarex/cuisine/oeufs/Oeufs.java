/*
 * Declares the egg separator block, its block entity type, its block item and the egg white and
 * yolk items, using three deferred registers that share the morefood_core namespace. enregistrer
 * attaches those registers and a creative-tab listener to a mod event bus. onglet puts the three
 * items into the Sauces tab and leaves every other tab unchanged.
 */
package com.zallarex.cuisine.oeufs;

import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.DeferredRegister;
import com.zallarex.sauce.Sauces;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Le séparateur d'œufs et ses produits : le bloc, son entité, et les
 * objets blanc d'œuf et jaune d'œuf, ajoutés à l'onglet Sauces.
 */
public final class Oeufs {
    private Oeufs() {}

    /**
     * The three registers share one namespace, so the block, its block item and its block entity
     * type all use the id separateur within it.
     */
    private static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks("morefood_core");
    private static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("morefood_core");
    private static final DeferredRegister<BlockEntityType<?>> BLOCS_ENTITES =
            DeferredRegister.create(Registries.f_256922_, "morefood_core");

    /** Le bloc du séparateur. */
    public static final DeferredBlock<SeparateurBlock> SEPARATEUR = BLOCS.registerBlock("separateur",
            SeparateurBlock::new,
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60978_(1.0F)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_());

    public static final DeferredItem<BlockItem> SEPARATEUR_OBJET =
            OBJETS.registerSimpleBlockItem("separateur", SEPARATEUR);

    /**
     * The builder lambda calls SEPARATEUR.get(), so the block must already be registered when this
     * supplier runs; the entity type is tied to that single block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SeparateurBlockEntity>> SEPARATEUR_BE =
            BLOCS_ENTITES.register("separateur",
                    () -> BlockEntityType.Builder.m_155273_(SeparateurBlockEntity::new, SEPARATEUR.get()).m_58966_(null));

    /** Les blancs d'œuf. */
    public static final DeferredItem<Item> BLANC =
            OBJETS.registerSimpleItem("blanc_d_oeuf", new Item.Properties().m_41487_(16));

    /** Les jaunes d'œuf. */
    public static final DeferredItem<Item> JAUNE =
            OBJETS.registerSimpleItem("jaune_d_oeuf", new Item.Properties().m_41487_(16));

    /**
     * Each of the three registers is added to the bus before the tab listener.
     */
    public static void enregistrer(IEventBus bus) {
        BLOCS.register(bus);
        OBJETS.register(bus);
        BLOCS_ENTITES.register(bus);
        bus.addListener(Oeufs::onglet);
    }

    private static void onglet(BuildCreativeModeTabContentsEvent event) {
        // The tab is matched by key against Sauces.ONGLET, and the items are added in the order
        // separator, white, yolk.
        if (event.getTabKey().equals(Sauces.ONGLET.getKey())) {
            event.m_246326_(SEPARATEUR_OBJET.get());
            event.m_246326_(BLANC.get());
            event.m_246326_(JAUNE.get());
        }
    }
}
