/*
 * Registers the churn block, its item and block entity type, plus the butter and liquid cream
 * items, and lists the churn, butter and cream in one creative tab. The three deferred registers
 * all use the "morefood_core" namespace; the public holders are filled once enregistrer attaches
 * the registers to the mod bus. enregistrer must run during mod setup, before any holder's get()
 * is called.
 */
package com.zallarex.cuisine.baratte;

import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.DeferredRegister;
import com.zallarex.sauce.Sauces;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Enregistrement de la baratte : le bloc, son objet, son entité de bloc, le
 * beurre et la crème liquide, ainsi que leur place dans l'onglet créatif.
 */
public final class Baratte
{
    private Baratte()
    {
    }

    /**
     * Static fields initialise in textual order, so the registers must stay above the holders that
     * call them, or those calls would hit a null register.
     */
    private static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks("morefood_core");
    private static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("morefood_core");
    private static final DeferredRegister<BlockEntityType<?>> BLOCS_ENTITES =
            DeferredRegister.create(Registries.f_256922_, "morefood_core");

    public static final DeferredBlock<BaratteBlock> BARATTE = BLOCS.registerBlock("baratte", BaratteBlock::new,
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60978_(1.5f)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_());

    /**
     * Uses the BARATTE holder declared just above, so the item shares the "baratte" id with its
     * block.
     */
    public static final DeferredItem<BlockItem> BARATTE_OBJET = OBJETS.registerSimpleBlockItem("baratte", BARATTE);

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BaratteBlockEntity>> BARATTE_BE =
            BLOCS_ENTITES.register("baratte",
                    () -> BlockEntityType.Builder.m_155273_(BaratteBlockEntity::new, BARATTE.get()).m_58966_(null));

    /** le beurre battu. */
    public static final DeferredItem<Item> BEURRE = OBJETS.registerSimpleItem("beurre");

    /** la crème liquide qu'on puise à la bouteille après les premiers tours de manivelle ;
        la bouteille vide revient après usage. */
    public static final DeferredItem<Item> CREME_LIQUIDE = OBJETS.registerSimpleItem("creme_liquide",
            new Item.Properties().m_41487_(16).m_41495_(Items.f_42590_));

    /**
     * All three registers must be attached; a holder whose register is never attached has nothing
     * to return.
     */
    public static void enregistrer(IEventBus bus)
    {
        BLOCS.register(bus);
        OBJETS.register(bus);
        BLOCS_ENTITES.register(bus);
        bus.addListener(Baratte::onglet);
    }

    private static void onglet(BuildCreativeModeTabContentsEvent event)
    {
        // Every tab build fires this listener, so the key check keeps the three entries to the tab
        // whose key matches Sauces.ONGLET and leaves other tabs unchanged.
        if (event.getTabKey().equals(Sauces.ONGLET.getKey()))
        {
            event.m_246326_(BARATTE_OBJET.get());
            event.m_246326_(BEURRE.get());
            event.m_246326_(CREME_LIQUIDE.get());
        }
    }
}
