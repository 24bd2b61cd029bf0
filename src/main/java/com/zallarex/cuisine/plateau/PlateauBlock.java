/*
 * Implements the tray as a placed block that faces the player, needs a solid shape below it and
 * follows the height of that support. A use with an item either pours a sauce pot or sets down a
 * placeable bite. ContenuPlateau computes the new content, and the block entity stores it through
 * changer. An empty-handed use picks the tray up while sneaking, or else eats the next bite. The
 * bite is taken in a callback, which runs at the end of the Gestes gesture, or at once if no
 * gesture plays. Removing the block drops the tray as an item with its content, unless reprendre
 * was called first.
 */
package com.zallarex.cuisine.plateau;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.repas.api.Gestes;
import com.zallarex.sauce.PotDeSauceItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Le plateau posé au sol : on y pose des bouchées, on y verse une sauce, et l'on y mange
 * sans le prendre en main. Accroupi, on le reprend avec son contenu.
 */
public class PlateauBlock extends BaseEntityBlock implements Utilisable {

	public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

	/**
	 * Tray footprint in sixteenths of a block: 14 on the long side, 10 across, and a frame height
	 * of 1.2, all read by the selection shape.
	 */
	public static final float LX = 14.0F, LZ = 10.0F, H = 1.2F;

	public PlateauBlock(BlockBehaviour.Properties proprietes) {
		super(proprietes);
		m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> constructeur) {
		constructeur.m_61104_(FACING);
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext contexte) {
		// The facing is the opposite of the placer's horizontal direction. Returning null refuses
		// the placement when m_60710_ rejects the spot, for example when there is no shape below.
		BlockState etat = m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
		return etat.m_60710_(contexte.m_43725_(), contexte.m_8083_()) ? etat : null;
	}

	/** La surépaisseur entre la surface posée (le bloc du dessous peut être un slab) et le cadre. */
	public static double appui(BlockGetter monde, BlockPos plateau) {
		// Returns the top of the support's shape minus one block. A full block gives 1 - 1 = 0, a
		// bottom slab gives 0.5 - 1 = -0.5 so the tray sinks half a block, and an empty shape
		// gives 0.
		VoxelShape support = monde.m_8055_(plateau.m_7495_()).m_60812_(monde, plateau.m_7495_());
		return support.m_83281_() ? 0 : support.m_83297_(Direction.Axis.Y) - 1;
	}

	@Override
	public boolean m_7898_(BlockState etat, LevelReader monde, BlockPos pos) {
		// The tray stands only when the block below has a non-empty shape. Placement and the
		// neighbour check both use this rule.
		return !monde.m_8055_(pos.m_7495_()).m_60812_(monde, pos.m_7495_()).m_83281_();
	}

	@Override
	public BlockState m_7417_(BlockState etat, Direction cote, BlockState voisin, LevelAccessor monde, BlockPos pos, BlockPos posVoisin) {
		// When the block below changes and no longer holds the tray, the tray becomes air. That
		// removal goes through m_6810_, so the content is dropped as an item.
		return cote == Direction.DOWN && !etat.m_60710_(monde, pos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(etat, cote, voisin, monde, pos, posVoisin);
	}

	@Override
	public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos pos, CollisionContext contexte) {
		// Turns the support offset into sixteenths, so on a slab y = -8 and the box reaches into
		// the block below.
		double y = appui(monde, pos) * 16;
		boolean large = etat.m_61143_(FACING).m_122434_() == Direction.Axis.Z;
		// Facing along Z gives dx 7 and dz 5, so the box spans x 1..15 and z 3..13. Facing along X
		// swaps them. The height is y..y+3.2.
		double dx = (large ? LX : LZ) / 2, dz = (large ? LZ : LX) / 2;
		return Block.m_49796_(8 - dx, y, 8 - dz, 8 + dx, y + H + 2, 8 + dz);
	}

	@Override
	public VoxelShape m_5939_(BlockState etat, BlockGetter monde, BlockPos pos, CollisionContext contexte) {
		// With an empty shape, entities pass through the tray; only the selection shape above
		// exists.
		return Shapes.m_83040_();
	}

	@Override
	public RenderShape m_7514_(BlockState etat) {
		// The block has no baked model, so all of its drawing is left to the block entity
		// renderer.
		return RenderShape.ENTITYBLOCK_ANIMATED;
	}

	@Override
	public BlockState m_6843_(BlockState etat, Rotation rotation) {
		return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
	}

	@Override
	public BlockState m_6943_(BlockState etat, Mirror miroir) {
		return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState etat) {
		return new PlateauBlockEntity(pos, etat);
	}

	/**
	 * The point where the eating gesture is aimed, raised by the support offset plus 0.075.
	 */
	public static Vec3 centre(BlockGetter monde, BlockPos pos) {
		return Vec3.m_82539_(pos).m_82520_(0, appui(monde, pos) + 0.075F, 0);
	}

	private static final ResourceLocation MANGER = MoreFoodCore.id("gestes/plateau_pose");

	protected ItemInteractionResult useItemOn(ItemStack tenu, BlockState etat, Level monde, BlockPos pos, Player joueur, InteractionHand main, BlockHitResult vise) {
		if (!(monde.m_7702_(pos) instanceof PlateauBlockEntity plateau)) {
			return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
		}
		ContenuPlateau contenu = plateau.contenu();
		// The sauce pot is tested before posable, so a pot is always handled as a pour. A full or
		// different sauce answers CONSUME with a message and changes nothing.
		if (tenu.m_41720_() instanceof PotDeSauceItem pot) {
			if (!contenu.peutVerser(pot.sauce())) {
				if (!monde.m_5776_()) {
					joueur.m_5661_(Component.m_237115_("message.morefood_core.plateau.coupelle_pleine"), true);
				}
				return ItemInteractionResult.CONSUME;
			}
			if (!monde.m_5776_()) {
				// avecSauce resets the dips to six. In creative mode (f_35937_) the pot keeps its
				// charge.
				plateau.changer(contenu.avecSauce(pot.sauce()));
				if (!joueur.m_150110_().f_35937_) {
					joueur.m_21008_(main, PotDeSauceItem.consommerUneCharge(tenu));
				}
				monde.m_5594_(null, pos, SoundEvents.f_11968_, SoundSource.BLOCKS, 0.6F, 1.3F);
			}
			// The client only reports success; the content and the held item change on the server
			// alone.
			return ItemInteractionResult.sidedSuccess(monde.m_5776_());
		}
		if (ContenuPlateau.posable(tenu)) {
			ContenuPlateau avec = contenu.avec(tenu);
			// posable was already checked, so null here means the tray is full: no place holds
			// this meal below six units, and all five places are taken.
			if (avec == null) {
				if (!monde.m_5776_()) {
					joueur.m_5661_(Component.m_237115_("message.morefood_core.plateau.plein"), true);
				}
				return ItemInteractionResult.CONSUME;
			}
			if (!monde.m_5776_()) {
				plateau.changer(avec);
				if (!joueur.m_150110_().f_35937_) {
					// Removes one unit, because avec adds exactly one unit to the tray.
					tenu.m_41774_(1);
				}
				monde.m_5594_(null, pos, SoundEvents.f_12642_, SoundSource.BLOCKS, 0.6F, 1.4F);
			}
			return ItemInteractionResult.sidedSuccess(monde.m_5776_());
		}
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult vise) {
		if (!(monde.m_7702_(pos) instanceof PlateauBlockEntity plateau)) {
			return InteractionResult.PASS;
		}
		if (joueur.m_6144_()) {
			if (!monde.m_5776_()) {
				// The item is built before reprendre and before the block is removed. This way it
				// carries the content, and m_6810_ sees repris and drops no second copy.
				ItemStack objet = plateau.enObjet();
				plateau.reprendre();
				monde.m_7471_(pos, false);
				joueur.m_21008_(InteractionHand.MAIN_HAND, objet);
				monde.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.6F, 1.0F);
			}
			return InteractionResult.m_19078_(monde.m_5776_());
		}
		// An empty tray passes so that other interactions can run.
		if (plateau.contenu().vide()) {
			return InteractionResult.PASS;
		}
		if (!monde.m_5776_() && joueur instanceof ServerPlayer mangeur) {
			// If peutManger fails for the next bite, or the hands are busy, nothing is eaten, but
			// the use is still consumed.
			if (!Bouchees.peutManger(mangeur, plateau.contenu().bouchee()) || Gestes.mainsPrises(mangeur)) {
				return InteractionResult.CONSUME;
			}
			ItemStack vu = plateau.enObjet();
			Vec3 ou = centre(monde, pos);
			// La bouchée n'est prise qu'à la fin du geste, si le plateau est toujours là et garni.
			Runnable effet = () -> {
				// The content is read again when the gesture ends. If the block entity was
				// replaced or removed, or the tray was emptied during the gesture, no bite is
				// taken.
				if (monde.m_7702_(pos) != plateau || plateau.contenu().vide()) {
					return;
				}
				ContenuPlateau avant = plateau.contenu();
				ItemStack bouchee = avant.bouchee();
				// trempera is read before apresBouchee, because afterwards the next bite and the
				// dip count have already changed.
				boolean trempe = avant.trempera();
				plateau.changer(avant.apresBouchee());
				Bouchees.manger(mangeur, bouchee, trempe);
				((ServerLevel) monde).m_8767_(
					new ItemParticleOption(ParticleTypes.f_123752_, bouchee),
					mangeur.m_20185_(), mangeur.m_20188_() - 0.15, mangeur.m_20189_(), 4, 0.05, 0.05, 0.05, 0.02);
			};
			// When Gestes.jouer returns false, no gesture plays and the bite is eaten at once.
			if (!Gestes.jouer(mangeur, MANGER, vu, ou, effet)) {
				effet.run();
			}
			return InteractionResult.CONSUME;
		}
		return InteractionResult.CONSUME;
	}

	@Override
	public void m_6810_(BlockState etat, Level monde, BlockPos pos, BlockState nouvel, boolean deplace) {
		// Drops the tray only when the block turns into a different block, on the server, and only
		// if the tray was not taken back. A change of state alone drops nothing.
		if (!etat.m_60713_(nouvel.m_60734_()) && !monde.m_5776_()
			&& monde.m_7702_(pos) instanceof PlateauBlockEntity plateau && !plateau.repris()) {
			m_49840_(monde, pos, plateau.enObjet());
		}
		super.m_6810_(etat, monde, pos, nouvel, deplace);
	}

	@Override
	public ItemStack m_7397_(BlockGetter monde, BlockPos pos, BlockState etat) {
		// Pick-block gives a plain tray item with no content.
		return new ItemStack(Cuisine.PLATEAU_OBJET.get());
	}

	@Override
	public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos pos, Player joueur, InteractionHand main, BlockHitResult vise) {
		// Hands the use to ItemInteractionResult.utiliser, which calls the item or empty-hand
		// handler.
		return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, pos, joueur, main, vise);
	}

	/**
	 * Public entry points that let outside code reach the two protected handlers.
	 */
	public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos pos, Player joueur, InteractionHand main, BlockHitResult vise) {
		return useItemOn(objet, etat, monde, pos, joueur, main, vise);
	}

	public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult vise) {
		return useWithoutItem(etat, monde, pos, joueur, vise);
	}
}
