/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        registerBlockItem(block, this);
    }

    /** getBlock */
    public Block m_40614_() {
        return block;
    }

    @Override
    protected String descriptionId() {
        ResourceLocation id = BuiltInRegistries.byKey(Registries.f_256747_).m_7981_(block);
        return id == null ? super.descriptionId() : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    /**
     * Places the block: its placement state must exist and survive there; then setPlacedBy, Forge's
     * EntityPlaceEvent (a cancel puts the old state back), and the held stack shrinks unless creative.
     */
    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) return InteractionResult.FAIL;
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = block.m_5573_(context);
        // Unlike Minecraft, this stub does not check whether an entity blocks the spot, and plays
        // no place sound and sends no game event after placing.
        if (state == null || !state.m_60710_(level, pos)) return InteractionResult.FAIL;
        BlockState before = level.m_8055_(pos);
        if (!level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        BlockState placed = level.m_8055_(pos);
        // Unlike Minecraft, this stub does not apply block-entity or block-state data carried on
        // the stack to the placed block.
        if (placed.m_60713_(block)) block.m_6402_(level, pos, placed, player, stack);
        BlockEvent.EntityPlaceEvent event = new BlockEvent.EntityPlaceEvent(level, pos, placed,
                level.m_8055_(context.againstPos()), player);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            level.m_7731_(pos, before, 11);
            return InteractionResult.FAIL;
        }
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
