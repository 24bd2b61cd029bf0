/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A world kept in maps: block states (air where none), block entities with the tickers their blocks give,
 * and a list of entities. Sounds and particles are not played. ServerLevel and ClientLevel
 * add the sending between the sides.
 */
public abstract class Level implements net.minecraft.world.level.LevelAccessor {
    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    protected Level(boolean clientSide) {
        f_46443_ = clientSide;
    }

    /** isClientSide */
    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    /** getRandom */
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** One game tick passes. */
    public void tickTime() {
        gameTime++;
    }

    /** registryAccess */
    public abstract RegistryAccess m_9598_();

    /** getRecipeManager */
    public abstract RecipeManager m_7465_();

    /** Every stored block (air is not stored). */
    public Map<BlockPos, BlockState> blockStates() {
        return new LinkedHashMap<>(states);
    }

    public List<BlockEntity> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    /** isInWorldBounds: y in [-64, 320), x and z within 30 000 000 */
    public boolean m_46739_(BlockPos pos) {
        return pos.m_123342_() >= -64 && pos.m_123342_() < 320
                && Math.abs(pos.m_123341_()) < 30_000_000 && Math.abs(pos.m_123343_()) < 30_000_000;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = states.get(pos);
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * setBlock. Flags: 2 sends the change to clients, 16 skips the neighbours' updateShape, 32 suppresses the drops of
     * blocks that updateShape destroys, 64 marks a piston move. Returns false when nothing changed.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (!m_46739_(pos)) return false;
        pos = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.isAir()) states.remove(pos);
        else states.put(pos, state);
        if (!f_46443_) {
            // onRemove sees the new state stored and the old block entity still there.
            old.m_60734_().m_6810_(old, this, pos, state, (flags & 64) != 0);
        } else if (!old.m_60713_(state.m_60734_())) {
            removeBlockEntity(pos);
        }
        BlockEntity be = blockEntities.get(pos);
        if (be != null) {
            be.setBlockState(state);
            bindTicker(be);
        } else if (state.m_60734_() instanceof EntityBlock block) {
            BlockEntity made = block.m_142194_(pos, state);
            if (made != null) setBlockEntity(made);
        }
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        if ((flags & 16) == 0 && recursionLeft > 0) {
            for (Direction d : Direction.values()) {
                BlockPos at = pos.m_121945_(d);
                BlockState there = m_8055_(at);
                BlockState updated = there.m_60734_().m_7417_(there, d.m_122424_(), state, this, at, pos);
                if (updated == there) continue;
                if (updated.isAir() && !there.isAir()) destroyBlock(at, (flags & 32) == 0, null, recursionLeft - 1);
                else setBlock(at, updated, flags & ~32, recursionLeft - 1);
            }
        }
        return true;
    }

    /** removeBlock */
    public boolean m_7471_(BlockPos pos, boolean movedByPiston) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (movedByPiston ? 64 : 0));
    }

    /** destroyBlock */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        return destroyBlock(pos, drop, null, 512);
    }

    /** destroyBlock by an entity */
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        return destroyBlock(pos, drop, breaker, 512);
    }

    private boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker, int recursionLeft) {
        BlockState state = m_8055_(pos);
        if (state.isAir()) return false;
        if (drop && !f_46443_) {
            for (ItemStack stack : blockDrops(state, pos, m_7702_(pos), breaker)) Block.m_49840_(this, pos, stack);
        }
        return setBlock(pos, Blocks.f_50016_.m_49966_(), 3, recursionLeft);
    }

    /** What breaking the block drops. Drops come from loot tables, which a bare level has none of: nothing. */
    protected List<ItemStack> blockDrops(BlockState state, BlockPos pos, @Nullable BlockEntity be, @Nullable Entity breaker) {
        return List.of();
    }

    /** Adds a block entity at its position (replacing any) and binds the ticker its block gives. */
    public void setBlockEntity(BlockEntity be) {
        be.m_142339_(this);
        BlockEntity old = blockEntities.put(be.m_58899_(), be);
        if (old != null && old != be) old.setRemoved();
        bindTicker(be);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        tickers.remove(pos);
        if (be != null) be.setRemoved();
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void bindTicker(T be) {
        BlockState state = be.m_58900_();
        BlockEntityTicker<T> ticker = state.m_60734_() instanceof EntityBlock block
                ? block.m_142354_(this, state, (BlockEntityType<T>) be.m_58903_()) : null;
        if (ticker == null) tickers.remove(be.m_58899_());
        else tickers.put(be.m_58899_(), (BlockEntityTicker<BlockEntity>) (BlockEntityTicker<?>) ticker);
    }

    /** Runs once the tickers of the block entities whose type accepts their block state. */
    public void tickBlockEntities() {
        for (BlockPos pos : new ArrayList<>(tickers.keySet())) {
            BlockEntityTicker<BlockEntity> ticker = tickers.get(pos);
            BlockEntity be = blockEntities.get(pos);
            if (ticker == null || be == null || be.m_58901_() || !be.m_58903_().isValid(be.m_58900_())) continue;
            ticker.tick(this, pos, be.m_58900_(), be);
        }
    }

    /** blockEvent: the block handles it (BaseEntityBlock passes it to its block entity) */
    public void m_7696_(BlockPos pos, Block block, int id, int param) {
        BlockState state = m_8055_(pos);
        if (state.m_60713_(block)) block.triggerEvent(state, this, pos, id, param);
    }

    /** sendBlockUpdated: nothing to send in a lone level (ServerLevel sends the block entity's update packet) */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** updateNeighbourForOutputSignal: no comparators exist in the stand-in */
    public void m_46717_(BlockPos pos, Block block) {
    }

    /** hasNeighborSignal: a neighbour sends redstone power */
    public boolean m_276867_(BlockPos pos) {
        for (Direction d : Direction.values()) {
            BlockPos at = pos.m_121945_(d);
            BlockState there = m_8055_(at);
            if (there.m_60734_().getSignal(there, this, at, d) > 0) return true;
        }
        return false;
    }

    /** playSound at the block's centre */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playSound at a point (a lone level plays nothing; ServerLevel sends it, ClientLevel plays it) */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** playLocalSound (a lone level plays nothing) */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    /** addParticle (not drawn) */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** The players in the level (ServerLevel: those of the server's player list). */
    public List<? extends Player> players() {
        List<Player> found = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p) found.add(p);
        return found;
    }

    /** getEntitiesOfClass: the entities of that class whose position is in the box */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            Vec3 p = e.m_20182_();
            if (type.isInstance(e) && p.f_82479_ >= box.f_82288_ && p.f_82479_ <= box.f_82291_ && p.f_82480_ >= box.f_82289_
                    && p.f_82480_ <= box.f_82292_ && p.f_82481_ >= box.f_82290_ && p.f_82481_ <= box.f_82293_ && filter.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }
}
