/*
 * Registers the mixer block, its block item, its block entity type and two plain ingredient items
 * under the morefood_core namespace, then wires the capability and creative tab listeners. Nothing
 * is registered until enregistrer hands the three deferred registers and both listeners to the
 * given bus. The holders below should therefore only be read through get() after those registries
 * have fired. Both the block entity type and the capabilities depend on BATTEUR and BATTEUR_BE
 * being resolved that way.
 */
package com.zallarex.cuisine.batteur;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.DeferredRegister;
import com.morecubic.port1201.RegisterCapabilitiesEvent;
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
 * Enregistrement du batteur, de son entité-bloc et de ses ingrédients.
 */
public final class Batteur {

    private static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks("morefood_core");
    private static final DeferredRegister.Items OBJETS = DeferredRegister.createItems("morefood_core");
    /**
     * All three registers share one namespace, so the block, its item and its block entity type
     * all end up under the same id, batteur.
     */
    private static final DeferredRegister<BlockEntityType<?>> BLOCS_ENTITES =
            DeferredRegister.create(Registries.f_256922_, "morefood_core");

    public static final DeferredBlock<BatteurBlock> BATTEUR = BLOCS.registerBlock("batteur",
            BatteurBlock::new,
            BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_).m_60978_(3f)
                    .m_60918_(SoundType.f_56743_).m_60999_().m_60955_());
    public static final DeferredItem<BlockItem> BATTEUR_OBJET = OBJETS.registerSimpleBlockItem("batteur", BATTEUR);

    /**
     * The supplier runs at registration time rather than at class load, which is what lets it call
     * BATTEUR.get(); the built type accepts only the mixer block.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BatteurBlockEntity>> BATTEUR_BE =
            BLOCS_ENTITES.register("batteur", () -> BlockEntityType.Builder
                    .m_155273_(BatteurBlockEntity::new, BATTEUR.get()).m_58966_(null));

    // Ingrédients propres au batteur.
    public static final DeferredItem<Item> SUCRE_GLACE = OBJETS.registerSimpleItem("sucre_glace");
    public static final DeferredItem<Item> CACAO = OBJETS.registerSimpleItem("cacao_en_poudre");

    private Batteur() {}

    public static void enregistrer(IEventBus bus) {
        BLOCS.register(bus);
        OBJETS.register(bus);
        BLOCS_ENTITES.register(bus);
        bus.addListener(Batteur::brancherCapacites);
        bus.addListener(Batteur::onglet);
    }

    /**
     * Both capabilities ignore the queried face, so energy and items go through the same block
     * entity objects from every side.
     */
    private static void brancherCapacites(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, BATTEUR_BE.get(),
                (be, face) -> be.courant());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BATTEUR_BE.get(),
                (be, face) -> be.automate());
    }

    private static void onglet(BuildCreativeModeTabContentsEvent event) {
        // The three items are added only to the sauce tab, in this order.
        if (event.getTabKey().equals(Sauces.ONGLET.getKey())) {
            event.m_246326_(BATTEUR_OBJET.get());
            event.m_246326_(SUCRE_GLACE.get());
            event.m_246326_(CACAO.get());
        }
    }
}
