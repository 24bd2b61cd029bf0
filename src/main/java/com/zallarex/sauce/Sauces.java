package com.zallarex.sauce;

import com.mojang.serialization.Codec;
import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.DataComponentType;
import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.DeferredRegister;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.livre.LivreItem;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Les registres des sauces : la charge des pots, les pots eux-mêmes, le bloc de
 * flacons et son entité, le manuel et l'onglet créatif.
 */
public final class Sauces {

    private Sauces() {}

    /**
     * Shared by every register here and by the tab title key.
     */
    private static final String MODID = "morefood_core";

    /**
     * These fields must stay above the registrations below. Static fields initialise in order, so
     * pot() and registerBlock would otherwise find null registers.
     */
    private static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks(MODID);
    private static final DeferredRegister.Items OBJETS = DeferredRegister.createItems(MODID);
    private static final DeferredRegister<BlockEntityType<?>> BLOCS_ENTITES =
            DeferredRegister.create(Registries.f_256922_, MODID);
    private static final DeferredRegister<DataComponentType<?>> COMPOSANTS =
            DeferredRegister.create(DeferredRegister.DATA_COMPONENT_TYPE, MODID);
    private static final DeferredRegister<CreativeModeTab> ONGLETS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    // --- La charge restée dans un pot --------------------------------

    /**
     * Les parts qu'il reste dans un pot de sauce, de 0 (pot vidé, qui rend son
     * emballage) à {@link PotDeSauceItem#CHARGES_PLEIN} (pot neuf).
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> CHARGES =
            COMPOSANTS.register("charges", () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    // --- Les pots, un par sauce --------------------------------------

    public static final DeferredItem<PotDeSauceItem> POT_MAYONNAISE =
            pot("pot_de_mayonnaise", Sauce.MAYONNAISE);
    public static final DeferredItem<PotDeSauceItem> POT_KETCHUP =
            pot("pot_de_ketchup", Sauce.KETCHUP);
    public static final DeferredItem<PotDeSauceItem> POT_BLANCHE =
            pot("pot_de_sauce_blanche", Sauce.BLANCHE);
    public static final DeferredItem<PotDeSauceItem> POT_BARBECUE_PIQUANTE =
            pot("pot_de_barbecue_piquante", Sauce.BARBECUE);
    public static final DeferredItem<PotDeSauceItem> POT_BURGER =
            pot("pot_de_sauce_burger", Sauce.BURGER);
    public static final DeferredItem<PotDeSauceItem> POT_FROMAGERE =
            pot("pot_de_sauce_fromagere", Sauce.FROMAGERE);
    public static final DeferredItem<PotDeSauceItem> POT_MAROCAINE =
            pot("pot_de_sauce_marocaine", Sauce.MAROCAINE);

    /** Tous nos pots, pour les traiter d'un coup. */
    public static final List<DeferredItem<PotDeSauceItem>> POTS_DE_SAUCE =
            List.of(POT_MAYONNAISE, POT_KETCHUP, POT_BLANCHE, POT_BARBECUE_PIQUANTE,
                    POT_BURGER, POT_FROMAGERE, POT_MAROCAINE);

    private static DeferredItem<PotDeSauceItem> pot(final String nom, final Sauce sauce) {
        return OBJETS.registerItem(nom, proprietes -> new PotDeSauceItem(proprietes, sauce));
    }

    // --- Le bloc de rangement ----------------------------------------

    public static final DeferredBlock<FlaconsBlock> FLACONS =
            BLOCS.registerBlock("flacons", FlaconsBlock::new,
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283808_)
                            .m_60978_(0.1F)
                            .m_60918_(SoundType.f_56745_)
                            .m_60910_()
                            .m_60955_()
                            .m_222994_()
                            // Poussés par un piston, les flacons se cassent.
                            .m_278166_(PushReaction.DESTROY));

    /**
     * FLACONS.get() is read inside the supplier, once the block itself has been registered.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FlaconsBlockEntity>> FLACONS_BE =
            BLOCS_ENTITES.register("flacons", () -> BlockEntityType.Builder
                    .m_155273_(FlaconsBlockEntity::new, FLACONS.get()).m_58966_(null));

    // --- Le manuel, et l'onglet où tout se retrouve -------------------

    public static final DeferredItem<LivreItem> LIVRE =
            OBJETS.registerItem("livre", p -> new LivreItem(p, MODID));

    /**
     * The tab uses the ketchup pot as its icon and lists the manual, then the pots, then the
     * kitchen entries.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ONGLET =
            ONGLETS.register(MODID, () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup." + MODID))
                    .m_257737_(() -> POT_KETCHUP.get().m_7968_())
                    .withTabsBefore(CreativeModeTabs.f_256731_)
                    .m_257501_((parametres, sortie) -> {
                        sortie.m_246326_(LIVRE.get());
                        POTS_DE_SAUCE.forEach(pot -> sortie.m_246326_(pot.get()));
                        Cuisine.onglet(sortie);
                    })
                    .m_257652_());

    // --- L'emballage rendu : la matière première, chez MoreIndustry ---

    private static final ResourceLocation POT_PLASTIQUE =
            new ResourceLocation("moreindustry_petrol", "pot_plastique_vide");

    /**
     * Le pot plastique vide, qui reste dans la main quand la dernière charge est
     * consommée. S'il n'est pas enregistré, un objet vanilla le remplace.
     *
     * <p>Évalué à l'usage, pas à l'enregistrement : l'objet vient d'un autre mod.
     */
    public static ItemStack potVide() {
        // The lookup happens at each call, so it works whatever order the mods load in. If the id
        // is absent, the vanilla fallback item is returned.
        return BuiltInRegistries.f_257033_.m_6612_(POT_PLASTIQUE)
                .map(ItemStack::new)
                .orElseGet(() -> new ItemStack(Items.f_42590_));
    }

    /**
     * Each register fills only after it is attached to the mod bus. Any register left out here
     * leaves its entries unregistered.
     */
    public static void enregistrer(final IEventBus bus) {
        BLOCS.register(bus);
        OBJETS.register(bus);
        BLOCS_ENTITES.register(bus);
        COMPOSANTS.register(bus);
        ONGLETS.register(bus);
    }
}
