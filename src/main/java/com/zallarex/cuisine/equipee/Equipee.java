/*
 * Registers the kitchen furniture: one block and block item for each template in Gabarits.TOUS, a
 * toasted-bread food item, the invisible filler cell, and one block-entity type shared by every
 * furniture block. The static initializer fills MEUBLES and ONGLET in template order, and
 * APPAREIL_BE reads MEUBLES only when its supplier runs. enregistrer must receive the mod event
 * bus so the three deferred registers and the creative-tab listener get attached. onglet then adds
 * every entry of ONGLET to the Sauces tab.
 */
package com.zallarex.cuisine.equipee;

import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.DeferredRegister;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/** Cuisine équipée — la bibliothèque de meubles. */
public final class Equipee {

    private Equipee() {}

    /**
     * All three registers use the same namespace, so every id takes the form morefood_core:<name>.
     */
    private static final DeferredRegister.Blocks BLOCS =
            DeferredRegister.createBlocks("morefood_core");
    private static final DeferredRegister.Items OBJETS =
            DeferredRegister.createItems("morefood_core");
    private static final DeferredRegister<BlockEntityType<?>> TYPES =
            DeferredRegister.create(Registries.f_256922_, "morefood_core");

    /** Les meubles (gabarit → bloc). */
    public static final Map<String, DeferredBlock<EquipementBlock>> MEUBLES = new LinkedHashMap<>();

    /** Objets de l'onglet de création (meubles + pain grillé). */
    private static final List<DeferredItem<? extends Item>> ONGLET = new ArrayList<>();

    public static final DeferredItem<Item> PAIN_GRILLE;
    public static final DeferredBlock<CaseEquipee> CASE;

    static {
        // Un bloc + son item par gabarit (le comportement vient du gabarit lui-même).
        for (Gabarits.Gabarit g : Gabarits.TOUS) {
            // The lambda captures g, so each block instance carries its own template, and its
            // properties come from proprietes(g).
            DeferredBlock<EquipementBlock> bloc = BLOCS.registerBlock(g.nom(),
                    p -> new EquipementBlock(p, g),
                    proprietes(g));
            MEUBLES.put(g.nom(), bloc);
            DeferredItem<BlockItem> objet = OBJETS.registerSimpleBlockItem(bloc);
            ONGLET.add(objet);
        }

        // Le pain grillé.
        PAIN_GRILLE = OBJETS.registerItem("pain_grille",
                p -> new Item(p.m_41489_(new net.minecraft.world.food.FoodProperties.Builder()
                        .m_38760_(6).m_38758_(0.7f).m_38767_())));
        // Food with 6 nutrition and a saturation modifier of 0.7.
        ONGLET.add(PAIN_GRILLE);

        // La case technique (invisible) des appareils.
        CASE = BLOCS.registerBlock("case_equipee", CaseEquipee::new,
                BlockBehaviour.Properties.m_284310_()
                        .m_284180_(net.minecraft.world.level.material.MapColor.f_283808_)
                        .m_60978_(1.0f).m_60955_().m_60988_()
                        .m_278166_(net.minecraft.world.level.material.PushReaction.BLOCK)
                        .m_222994_());
    }

    private static BlockBehaviour.Properties proprietes(Gabarits.Gabarit g) {
        String n = g.nom();
        // Any name that starts with one of these prefixes counts as metal, and that choice only
        // changes the map colour and the sound type.
        boolean metal = n.startsWith("frigo") || n.startsWith("hotte")
                || n.startsWith("micro_ondes")
                || n.startsWith("poubelle") || n.startsWith("four")
                || n.startsWith("plaque") || n.startsWith("lave_vaisselle")
                || n.startsWith("grille_pain") || n.startsWith("bouilloire");
        BlockBehaviour.Properties p = BlockBehaviour.Properties.m_284310_()
                .m_284180_(metal
                        ? net.minecraft.world.level.material.MapColor.f_283906_
                        : net.minecraft.world.level.material.MapColor.f_283825_)
                .m_60913_(1.5f, 3.0f)
                .m_60918_(metal ? SoundType.f_56743_ : SoundType.f_56736_)
                .m_60955_().m_278166_(PushReaction.BLOCK)
                // Un appareil allumable n'éclaire que lorsqu'il est allumé.
                .m_60953_(etat -> g.allumable()
                        && !etat.m_61143_(EquipementBlock.ALLUME)
                        ? 0 : g.lumiere());
        if (!g.solide()) {
            // Templates that are not solid get no collision, and CaseEquipee mirrors this for
            // their filler cells.
            p = p.m_60910_();
        }
        return p;
    }

    /** Type de bloc-entité partagé par tous les appareils. */
    public static final DeferredHolder<BlockEntityType<?>,
            BlockEntityType<EquipementBlockEntity>> APPAREIL_BE = TYPES.register("appareil",
            () -> BlockEntityType.Builder.m_155273_(EquipementBlockEntity::new,
                    MEUBLES.values().stream().map(DeferredHolder::get)
                            .toArray(Block[]::new)).m_58966_(null));

    /**
     * Must be called with the mod event bus before registration events fire, or none of these
     * entries exist.
     */
    public static void enregistrer(IEventBus bus) {
        BLOCS.register(bus);
        OBJETS.register(bus);
        TYPES.register(bus);
        bus.addListener(Equipee::onglet);
    }

    private static void onglet(BuildCreativeModeTabContentsEvent event) {
        // Items are added only when the tab being built is the Sauces tab, in ONGLET order:
        // furniture first, then the toasted bread.
        if (event.getTabKey().equals(com.zallarex.sauce.Sauces.ONGLET.getKey())) {
            ONGLET.forEach(o -> event.m_246326_(o.get()));
        }
    }
}
