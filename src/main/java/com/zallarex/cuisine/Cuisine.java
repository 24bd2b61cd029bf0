/*
 * Central static registry for the kitchen content. It declares deferred registers for blocks,
 * items, block entities, data components and menus, plus item tags in the "morefood" namespace. It
 * also provides helpers that build chicken-piece stacks carrying a Panure component, and fills a
 * creative tab. The holders resolve only after enregistrer has attached each register to the mod
 * event bus, so .get() on any holder must wait until registration has run. enregistrer also adds
 * the data reload listeners on the global Forge bus and exposes block-entity capabilities.
 */
package com.zallarex.cuisine;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Composants;
import com.morecubic.port1201.DataComponentType;
import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;
import com.morecubic.port1201.DeferredRegister;
import com.morecubic.port1201.RegisterCapabilitiesEvent;
import com.zallarex.cuisine.frigo.FrigoBlock;
import com.zallarex.cuisine.frigo.FrigoBlockEntity;
import com.zallarex.cuisine.friteuse.FriteuseBlock;
import com.zallarex.cuisine.friteuse.FriteuseBlockEntity;
import com.zallarex.cuisine.friteuse.Fritures;
import com.zallarex.cuisine.moulin.MoulinAMainBlock;
import com.zallarex.cuisine.moulin.MoulinAMainBlockEntity;
import com.zallarex.cuisine.moulin.MoulinBlock;
import com.zallarex.cuisine.moulin.MoulinBlockEntity;
import com.zallarex.cuisine.moulin.MoulinMenu;
import com.zallarex.cuisine.moulin.Moutures;
import com.zallarex.cuisine.plateau.ContenuPlateau;
import com.zallarex.cuisine.plateau.PlateauBlock;
import com.zallarex.cuisine.plateau.PlateauBlockEntity;
import com.zallarex.cuisine.plateau.PlateauItem;
import com.zallarex.cuisine.saladette.SaladetteBlock;
import com.zallarex.cuisine.saladette.SaladetteBlockEntity;
import com.zallarex.cuisine.table.CelluleBlock;
import com.zallarex.cuisine.table.TableBlock;
import com.zallarex.cuisine.table.TableBlockEntity;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.IEventBus;

// Registre et étiquettes du mod.
public final class Cuisine {

	/**
	 * Namespace of every block, item, block entity, component and menu registered here; the tags
	 * below use "morefood" instead.
	 */
	private static final String MODID = "morefood_core";

	/**
	 * Nothing added to these registers takes effect until enregistrer calls register(bus) on each
	 * of them.
	 */
	private static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks(MODID);
	private static final DeferredRegister.Items OBJETS = DeferredRegister.createItems(MODID);
	private static final DeferredRegister<BlockEntityType<?>> BLOCS_ENTITES = DeferredRegister
			.create(Registries.f_256922_, MODID);

	/**
	 * Data component types; PANURE and CONTENU_PLATEAU are attached to stacks through
	 * Composants.set.
	 */
	private static final DeferredRegister<DataComponentType<?>> COMPOSANTS = DeferredRegister
			.create(DeferredRegister.DATA_COMPONENT_TYPE, MODID);

	// étiquettes d'objets (espace de noms morefood)
	public static final TagKey<Item> COUTEAU = etiquette("couteau");
	public static final TagKey<Item> PANURE_BASIQUE = etiquette("panure/basique");
	public static final TagKey<Item> PANURE_SPICY = etiquette("panure/spicy");
	public static final TagKey<Item> PANURE_CHILI = etiquette("panure/chili");
	public static final TagKey<Item> PIMENT = etiquette("epice/piment");
	public static final TagKey<Item> PAPRIKA = etiquette("epice/paprika");
	public static final TagKey<Item> POSE_SUR_TABLE = etiquette("pose_sur_table");

	/**
	 * Tags are built in the "morefood" namespace, not MODID, so etiquette("panure/spicy") names
	 * morefood:panure/spicy, and tag data must live under that namespace.
	 */
	private static TagKey<Item> etiquette(String nom) {
		return ItemTags.create(new ResourceLocation("morefood", nom));
	}

	/**
	 * Persisted with Panure.CODEC so it survives saving, and sent to clients with
	 * Panure.STREAM_CODEC; it records which coating a breaded or fried piece or a barquette
	 * carries.
	 */
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<Panure>> PANURE = COMPOSANTS
			.register("panure", () -> DataComponentType.<Panure>builder()
					.persistent(Panure.CODEC).networkSynchronized(Panure.STREAM_CODEC).build());

	/**
	 * Same persist-and-sync setup as PANURE, with cacheEncoding added on the builder.
	 */
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<ContenuPlateau>> CONTENU_PLATEAU = COMPOSANTS
			.register("contenu_plateau",
					() -> DataComponentType.<ContenuPlateau>builder()
							.persistent(ContenuPlateau.CODEC).networkSynchronized(ContenuPlateau.FLUX)
							.cacheEncoding()
							.build());

	public static final DeferredBlock<PlateauBlock> PLATEAU = BLOCS.registerBlock("plateau",
			PlateauBlock::new,
			BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_).m_60978_(0.3F)
					.m_60918_(SoundType.f_56736_).m_60955_().m_60910_().m_222994_()
					.m_278166_(PushReaction.DESTROY));
	/**
	 * PLATEAU.get() is called inside the factory, so the block is looked up only when the item is
	 * built, after blocks are registered; reading it at class initialisation would fail.
	 */
	public static final DeferredItem<PlateauItem> PLATEAU_OBJET = OBJETS.registerItem(
			"plateau", proprietes -> new PlateauItem(PLATEAU.get(), proprietes),
			new Item.Properties().m_41487_(1));
	/**
	 * This block-entity type is bound to the PLATEAU block only, so the entity exists only where
	 * that block is placed.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PlateauBlockEntity>> PLATEAU_BE = BLOCS_ENTITES
			.register("plateau",
					() -> BlockEntityType.Builder.m_155273_(PlateauBlockEntity::new, PLATEAU.get()).m_58966_(null));

	// --- le moulin ---

	private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister
			.create(Registries.f_256798_, MODID);

	/**
	 * The grinder block; its entity, menu and capabilities are registered just below and in
	 * brancherCapacites.
	 */
	public static final DeferredBlock<MoulinBlock> MOULIN = BLOCS.registerBlock("moulin",
			MoulinBlock::new,
			BlockBehaviour.Properties.m_284310_().m_60978_(3.5F).m_60955_());
	public static final DeferredItem<BlockItem> MOULIN_OBJET = OBJETS.registerSimpleBlockItem("moulin",
			MOULIN);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MoulinBlockEntity>> MOULIN_BE = BLOCS_ENTITES
			.register("moulin", () -> BlockEntityType.Builder.m_155273_(MoulinBlockEntity::new, MOULIN.get()).m_58966_(null));
	/**
	 * IForgeMenuType.create passes the extra network buffer sent on opening, so MoulinMenu::new
	 * must accept that buffer on the client side.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<MoulinMenu>> MOULIN_MENU = MENUS
			.register("moulin", () -> IForgeMenuType.create(MoulinMenu::new));

	// --- le moulin à main ---

	public static final DeferredBlock<MoulinAMainBlock> MOULIN_A_MAIN = BLOCS.registerBlock("moulin_a_main",
			MoulinAMainBlock::new,
			BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283913_).m_60978_(2.5F)
					.m_60918_(SoundType.f_56736_).m_60955_());
	/**
	 * Plain block item for the hand mill; unlike MOULIN, no capability is exposed for its block
	 * entity.
	 */
	public static final DeferredItem<BlockItem> MOULIN_A_MAIN_OBJET = OBJETS
			.registerSimpleBlockItem("moulin_a_main", MOULIN_A_MAIN);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MoulinAMainBlockEntity>> MOULIN_A_MAIN_BE = BLOCS_ENTITES
			.register("moulin_a_main", () -> BlockEntityType.Builder.m_155273_(MoulinAMainBlockEntity::new,
					MOULIN_A_MAIN.get()).m_58966_(null));

	// --- le frigo ---

	public static final DeferredBlock<FrigoBlock> FRIGO = BLOCS.register("frigo", () -> new FrigoBlock(
			BlockBehaviour.Properties.m_284310_().m_60978_(3.0F).m_60955_(),
			FrigoBlock.Charniere.DROITE));
	/**
	 * The item places FRIGO, whose hinge value FrigoBlock.Charniere.DROITE is fixed in the block's
	 * constructor above.
	 */
	public static final DeferredItem<BlockItem> FRIGO_OBJET = OBJETS.registerSimpleBlockItem("frigo", FRIGO);
	/**
	 * The frigo entity exposes an item handler in brancherCapacites.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FrigoBlockEntity>> FRIGO_BE = BLOCS_ENTITES
			.register("frigo", () -> BlockEntityType.Builder.m_155273_(FrigoBlockEntity::new, FRIGO.get()).m_58966_(null));

	// --- la saladette ---

	public static final DeferredBlock<SaladetteBlock> SALADETTE = BLOCS.registerBlock("saladette",
			SaladetteBlock::new, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60978_(2.5F)
					.m_60918_(SoundType.f_56742_).m_60999_().m_60955_());
	/**
	 * Block item for the saladette; its entity's objets() is exposed as an item handler.
	 */
	public static final DeferredItem<BlockItem> SALADETTE_OBJET = OBJETS.registerSimpleBlockItem("saladette",
			SALADETTE);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SaladetteBlockEntity>> SALADETTE_BE = BLOCS_ENTITES
			.register("saladette", () -> BlockEntityType.Builder.m_155273_(SaladetteBlockEntity::new,
					SALADETTE.get()).m_58966_(null));

	// --- la table de préparation : le bloc principal et sa cellule ---

	public static final DeferredBlock<CelluleBlock> TABLE_CELLULE = BLOCS.registerBlock(
			"table_de_preparation_cellule", CelluleBlock::new,
			BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.0F)
					.m_60918_(SoundType.f_56743_).m_60955_().m_222994_());
	/**
	 * The table gets the TABLE_CELLULE holder, not the block, so it can resolve the cell block
	 * lazily once both are registered.
	 */
	public static final DeferredBlock<TableBlock> TABLE = BLOCS.registerBlock("table_de_preparation",
			proprietes -> new TableBlock(proprietes, TABLE_CELLULE),
			BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.0F)
					.m_60918_(SoundType.f_56743_).m_60955_());
	/**
	 * Only the main table has a block item; the cell block has none and cannot be placed from an
	 * item.
	 */
	public static final DeferredItem<BlockItem> TABLE_OBJET = OBJETS.registerSimpleBlockItem(
			"table_de_preparation", TABLE);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TableBlockEntity>> TABLE_BE = BLOCS_ENTITES
			.register("table_de_preparation",
					() -> BlockEntityType.Builder.m_155273_(TableBlockEntity::new, TABLE.get()).m_58966_(null));

	/**
	 * Whether this knife belongs to the COUTEAU tag is decided by tag data, not by this
	 * registration.
	 */
	public static final DeferredItem<Item> COUTEAU_DE_CUISINE = OBJETS.registerSimpleItem(
			"couteau_de_cuisine", new Item.Properties().m_41487_(1));

	// --- la friteuse ---

	public static final DeferredBlock<FriteuseBlock> FRITEUSE = BLOCS.registerBlock("friteuse",
			FriteuseBlock::new,
			BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60978_(3.0F)
					.m_60918_(SoundType.f_56743_).m_60999_().m_60955_());
	public static final DeferredItem<BlockItem> FRITEUSE_OBJET = OBJETS.registerSimpleBlockItem("friteuse",
			FRITEUSE);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<FriteuseBlockEntity>> FRITEUSE_BE = BLOCS_ENTITES
			.register("friteuse",
					() -> BlockEntityType.Builder.m_155273_(FriteuseBlockEntity::new, FRITEUSE.get()).m_58966_(null));

	// les frites, mangeables
	public static final DeferredItem<Item> FRITES = OBJETS.registerSimpleItem("frites",
			new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(3).m_38758_(0.4F)
					.m_38767_()));

	/**
	 * Registered with default properties; it only shows up in the creative tab via onglet.
	 */
	public static final DeferredItem<Item> CORNET = OBJETS.registerSimpleItem("cornet");
	/**
	 * Edible stack of fries in a cone, with more nutrition than loose FRITES.
	 */
	public static final DeferredItem<Item> CORNET_DE_FRITES = OBJETS.registerSimpleItem(
			"cornet_de_frites", new Item.Properties().m_41487_(16)
					.m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.6F).m_38765_()
							.m_38767_()));

	/**
	 * Empty tray, with default properties.
	 */
	public static final DeferredItem<Item> BARQUETTE = OBJETS.registerSimpleItem("barquette");

	/**
	 * Tray of nuggets built as a PlatPaneItem; onglet gives one stack per Panure value through the
	 * PANURE component.
	 */
	public static final DeferredItem<PlatPaneItem> BARQUETTE_DE_NUGGETS = OBJETS.registerItem("barquette_de_nuggets",
			PlatPaneItem::new,
			new Item.Properties().m_41487_(16).m_41489_(new FoodProperties.Builder()
					.m_38760_(7).m_38758_(0.7F).m_38765_().m_38767_()));

	/**
	 * Same as the nugget tray, with higher food values (8 and 0.8F against 7 and 0.7F).
	 */
	public static final DeferredItem<PlatPaneItem> BARQUETTE_DE_TENDERS = OBJETS.registerItem("barquette_de_tenders",
			PlatPaneItem::new,
			new Item.Properties().m_41487_(16).m_41489_(new FoodProperties.Builder()
					.m_38760_(8).m_38758_(0.8F).m_38765_().m_38767_()));

	/**
	 * Coating items for the two non-basic degrees; objetDePanure returns them for SPICY and CHILI.
	 */
	public static final DeferredItem<Item> PANURE_SPICY_OBJET = OBJETS
			.registerSimpleItem("panure_spicy");
	public static final DeferredItem<Item> PANURE_CHILI_OBJET = OBJETS
			.registerSimpleItem("panure_chili");

	// les morceaux de poulet : cuisse / tender / nugget, à chaque étape (cru, pané, frit)

	// la viande crue : 30 % de chances d'un effet de 30 s
	private static final FoodProperties CRU_PETIT = new FoodProperties.Builder()
			.m_38760_(1).m_38758_(0.1F)
			.effect(() -> new MobEffectInstance(MobEffects.f_19612_, 600, 0), 0.3F).m_38767_();
	/**
	 * Same chance effect as CRU_PETIT (600 ticks, which is 30 s at 20 ticks per second, at
	 * probability 0.3) with more nutrition for the larger thigh.
	 */
	private static final FoodProperties CRU_CUISSE = new FoodProperties.Builder()
			.m_38760_(2).m_38758_(0.3F)
			.effect(() -> new MobEffectInstance(MobEffects.f_19612_, 600, 0), 0.3F).m_38767_();

	/**
	 * Raw pieces: the thigh takes CRU_CUISSE, while tender and nugget share CRU_PETIT.
	 */
	public static final DeferredItem<MorceauItem> CUISSE_CRUE = morceau("cuisse_crue", Morceau.CUISSE, MorceauItem.Etape.CRU, CRU_CUISSE);
	public static final DeferredItem<MorceauItem> TENDER_CRU = morceau("tender_cru", Morceau.TENDER, MorceauItem.Etape.CRU, CRU_PETIT);
	public static final DeferredItem<MorceauItem> NUGGET_CRU = morceau("nugget_cru", Morceau.NUGGET, MorceauItem.Etape.CRU, CRU_PETIT);

	/**
	 * Passing null leaves breaded pieces without food properties, so they cannot be eaten until
	 * fried.
	 */
	public static final DeferredItem<MorceauItem> CUISSE_PANEE = morceau("cuisse_panee", Morceau.CUISSE, MorceauItem.Etape.PANE, null);
	public static final DeferredItem<MorceauItem> TENDER_PANE = morceau("tender_pane", Morceau.TENDER, MorceauItem.Etape.PANE, null);
	public static final DeferredItem<MorceauItem> NUGGET_PANE = morceau("nugget_pane", Morceau.NUGGET, MorceauItem.Etape.PANE, null);
	/**
	 * Fried pieces scale with size: thigh 6, tender 4, nugget 2.
	 */
	public static final DeferredItem<MorceauItem> CUISSE_FRITE = morceau("cuisse_frite", Morceau.CUISSE, MorceauItem.Etape.FRIT, new FoodProperties.Builder()
			.m_38760_(6).m_38758_(0.6F).m_38767_());
	public static final DeferredItem<MorceauItem> TENDER_FRIT = morceau("tender_frit", Morceau.TENDER, MorceauItem.Etape.FRIT, new FoodProperties.Builder()
			.m_38760_(4).m_38758_(0.5F).m_38767_());
	public static final DeferredItem<MorceauItem> NUGGET_FRIT = morceau("nugget_frit", Morceau.NUGGET, MorceauItem.Etape.FRIT, new FoodProperties.Builder()
			.m_38760_(2).m_38758_(0.4F).m_38767_());

	/**
	 * Sets food properties only when given, then registers a MorceauItem that carries its piece
	 * and stage; this overload takes a name and returns a holder, while the public one builds a
	 * stack.
	 */
	private static DeferredItem<MorceauItem> morceau(String nom, Morceau morceau, MorceauItem.Etape etape,
			FoodProperties nourriture) {
		var p = new Item.Properties();
		if (nourriture != null)
			p.m_41489_(nourriture);
		return OBJETS.registerItem(nom,
				proprietes -> new MorceauItem(proprietes, morceau, etape), p);
	}

	/**
	 * The exhaustive switch shows Etape has exactly CRU, PANE and FRIT; each call builds a fresh
	 * immutable map holding only CUISSE, TENDER and NUGGET, so morceau must be one of those three.
	 */
	private static Map<Morceau, DeferredItem<MorceauItem>> parEtape(MorceauItem.Etape etape) {
		return switch (etape) {
		case CRU -> Map.of(Morceau.CUISSE, CUISSE_CRUE, Morceau.TENDER, TENDER_CRU, Morceau.NUGGET, NUGGET_CRU);
		case PANE -> Map.of(Morceau.CUISSE, CUISSE_PANEE, Morceau.TENDER, TENDER_PANE, Morceau.NUGGET, NUGGET_PANE);
		case FRIT -> Map.of(Morceau.CUISSE, CUISSE_FRITE, Morceau.TENDER, TENDER_FRIT, Morceau.NUGGET, NUGGET_FRIT);
		};
	}

	// fabrique : un morceau à l'étape, avec sa panure pour composant (rien au CRU)
	public static ItemStack morceau(Morceau morceau, MorceauItem.Etape etape, Panure panure,
			int nombre) {
		// Example: morceau(TENDER, FRIT, SPICY, 4) picks TENDER_FRIT from the FRIT map and builds
		// a stack of 4.
		ItemStack pile = new ItemStack(
				parEtape(etape).get(morceau).get(), nombre);
		// Raw pieces never get the component, so the panure argument is ignored at CRU; at PANE
		// and FRIT it is stored as given.
		if (etape != MorceauItem.Etape.CRU)
			Composants.set(pile, PANURE.get(), panure);
		return pile;
	}

	// la panure d'une pile d'après ses étiquettes, null si aucune
	public static Panure panureDe(ItemStack pile) {
		// Checks run in the order SPICY, CHILI, BASIQUE, so a stack in both the spicy and basic
		// tags reports SPICY.
		if (pile.m_204117_(PANURE_SPICY))
			return Panure.SPICY;
		if (pile.m_204117_(PANURE_CHILI))
			return Panure.CHILI;
		if (pile.m_204117_(PANURE_BASIQUE))
			return Panure.BASIQUE;
		return null;
	}

	// l'objet de panure d'un degré : celui de morefood_crops pour le basique (vide s'il
	// est absent), nos objets pour le spicy et le chili
	public static ItemStack objetDePanure(Panure panure, int nombre) {
		// The exhaustive switch shows Panure has exactly BASIQUE, SPICY and CHILI.
		return switch (panure) {
		// BASIQUE comes from the morefood_crops item registry by id; if that id is absent, the
		// Optional is empty and the empty stack is returned.
		case BASIQUE -> BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation("morefood_crops", "panure"))
				.map(objet -> new ItemStack(objet, nombre)).orElse(ItemStack.f_41583_);
		case SPICY -> new ItemStack(PANURE_SPICY_OBJET.get(), nombre);
		case CHILI -> new ItemStack(PANURE_CHILI_OBJET.get(), nombre);
		};
	}

	/**
	 * Entries appear in the creative tab in the order they are added here.
	 */
	public static void onglet(CreativeModeTab.Output sortie) {
		sortie.m_246326_(TABLE_OBJET.get());
		sortie.m_246326_(SALADETTE_OBJET.get());
		sortie.m_246326_(FRIGO_OBJET.get());
		sortie.m_246326_(MOULIN_OBJET.get());
		sortie.m_246326_(MOULIN_A_MAIN_OBJET.get());
		sortie.m_246326_(COUTEAU_DE_CUISINE.get());
		sortie.m_246326_(FRITEUSE_OBJET.get());
		sortie.m_246326_(PLATEAU_OBJET.get());
		sortie.m_246326_(FRITES.get());
		sortie.m_246326_(CORNET.get());
		sortie.m_246326_(CORNET_DE_FRITES.get());
		sortie.m_246326_(BARQUETTE.get());
		// With three Panure values, this adds three nugget trays, one per coating, each carrying
		// PANURE.
		for (var p : Panure.values()) {
			var nuggets = new ItemStack(BARQUETTE_DE_NUGGETS.get());
			Composants.set(nuggets, PANURE.get(), p);
			sortie.m_246342_(nuggets);
		}
		// Likewise three tender trays, added after all the nugget trays.
		for (var p : Panure.values()) {
			var tenders = new ItemStack(BARQUETTE_DE_TENDERS.get());
			Composants.set(tenders, PANURE.get(), p);
			sortie.m_246342_(tenders);
		}
		sortie.m_246326_(PANURE_SPICY_OBJET.get());
		sortie.m_246326_(PANURE_CHILI_OBJET.get());
		// Adds 3 raw pieces, then 3 pieces × 3 coatings for each of PANE and FRIT: 21 piece stacks
		// in all.
		for (MorceauItem.Etape etape : MorceauItem.Etape.values())
			for (Morceau m : List.of(Morceau.CUISSE, Morceau.TENDER, Morceau.NUGGET)) {
				if (etape == MorceauItem.Etape.CRU) {
					// BASIQUE is only a placeholder argument here, since morceau skips the
					// component for CRU.
					sortie.m_246342_(morceau(m, etape, Panure.BASIQUE, 1));
					continue;
				}
				for (var p : Panure.values())
					sortie.m_246342_(morceau(m, etape, p, 1));
			}
	}

	/**
	 * Must be given the mod event bus; the four registers are attached before the holders above
	 * can be resolved.
	 */
	public static void enregistrer(IEventBus bus) {
		BLOCS.register(bus);
		OBJETS.register(bus);
		BLOCS_ENTITES.register(bus);
		COMPOSANTS.register(bus);
		// Goes on the global Forge bus, not the mod bus; each data reload creates fresh Decoupes,
		// Fritures and Moutures listeners.
		MinecraftForge.EVENT_BUS.addListener((AddReloadListenerEvent e) -> {
			// écouteurs de rechargement des données : découpes, fritures, moutures
			e.addListener(new Decoupes());
			e.addListener(new Fritures());
			e.addListener(new Moutures());
		});
		// The menu register is attached here too, so MOULIN_MENU resolves along with the others.
		MENUS.register(bus);
		// Capability registration is an event on the mod bus.
		bus.addListener(Cuisine::brancherCapacites);
	}

	// capacités d'énergie, de fluide et d'objets exposées par les blocs-entités
	private static void brancherCapacites(RegisterCapabilitiesEvent event) {
		// Every lambda ignores the side argument, so each face returns the same handler. The fryer
		// exposes energy through courant() and oil input through entreeDHuile().
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, FRITEUSE_BE.get(),
				(be, cote) -> be.courant());
		event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, FRITEUSE_BE.get(),
				(be, cote) -> be.entreeDHuile());
		// The grinder exposes both its energy store and its item handler.
		event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, MOULIN_BE.get(),
				(be, cote) -> be.energie());
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, MOULIN_BE.get(),
				(be, cote) -> be.objets());
		// The frigo and the saladette expose only item handlers; the plateau, the hand mill and
		// the table expose no capability here.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, FRIGO_BE.get(),
				(be, cote) -> be.objets());
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, SALADETTE_BE.get(),
				(be, cote) -> be.objets());
	}

	/**
	 * Holds static members only, so it is never instantiated.
	 */
	private Cuisine() {
	}
}
