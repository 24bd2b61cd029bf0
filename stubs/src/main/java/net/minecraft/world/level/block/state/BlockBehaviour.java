/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The overridable behaviour of a block, with the defaults the host uses. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public boolean isAir() {
        return properties.isAir;
    }

    public boolean isReplaceable() {
        return properties.replaceable;
    }

    /** False after noLootTable: breaking it drops nothing, whatever the loot tables hold. */
    public boolean hasDrops() {
        return properties.drops;
    }

    /** After requiresCorrectToolForDrops: broken by a player, it drops its loot only with a tool correct for it. */
    public boolean requiresCorrectToolForDrops() {
        return properties.requiresCorrectToolForDrops;
    }

    /** getShape: a full block */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    /** getCollisionShape: the shape, or nothing after noCollission */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    /** updateShape: the state after the neighbour on that side became neighbourState (air removes the block) */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbourState, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return state;
    }

    /** onRemove: runs after the new state is stored; a change of block drops the block entity */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!state.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }

    /** use */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** getRenderShape */
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** rotate */
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    /** mirror */
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    /** canSurvive */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** hasAnalogOutputSignal */
    public boolean m_7278_(BlockState state) {
        return false;
    }

    /** getAnalogOutputSignal */
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        return 0;
    }

    /** A block event (Level.blockEvent) reached this block; true when handled. */
    public boolean triggerEvent(BlockState state, Level level, BlockPos pos, int id, int param) {
        return false;
    }

    /** The redstone power it sends towards the given side (the block of redstone alone emits any). */
    public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    public static class Properties {
        private boolean hasCollision = true;
        private boolean drops = true;
        private boolean requiresCorrectToolForDrops;
        private boolean replaceable;
        private boolean isAir;

        /** of */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** mapColor: not kept, nothing here reads it */
        public Properties m_284180_(MapColor color) {
            return this;
        }

        /** strength */
        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        /** strength(destroyTime, explosionResistance): not kept, nothing here reads them */
        public Properties m_60913_(float destroy, float resistance) {
            return this;
        }

        /** sound: not kept, nothing here reads it */
        public Properties m_60918_(SoundType sound) {
            return this;
        }

        /** noCollission */
        public Properties m_60910_() {
            hasCollision = false;
            return this;
        }

        /** noOcclusion: not kept, nothing here reads it */
        public Properties m_60955_() {
            return this;
        }

        /** noLootTable */
        public Properties m_222994_() {
            drops = false;
            return this;
        }

        /** requiresCorrectToolForDrops */
        public Properties m_60999_() {
            requiresCorrectToolForDrops = true;
            return this;
        }

        /** pushReaction: not kept, nothing here reads it */
        public Properties m_278166_(PushReaction reaction) {
            return this;
        }

        /** lightLevel: not kept, nothing here reads a block's light */
        public Properties m_60953_(ToIntFunction<BlockState> light) {
            return this;
        }

        /** dynamicShape: not kept, nothing here reads it */
        public Properties m_60988_() {
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties air() {
            isAir = true;
            return this;
        }
    }
}
