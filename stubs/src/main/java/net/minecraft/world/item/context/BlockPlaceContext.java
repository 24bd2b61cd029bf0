/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/** A placement: the clicked block itself when it can be replaced, else the block beside the clicked face. */
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.getHand(), context.m_43722_(), context.getHitResult());
        this.relativePos = context.m_8083_().m_121945_(context.m_43719_());
        this.replaceClicked = m_43725_().m_8055_(context.m_8083_()).m_60629_(this);
    }

    /** The block the click landed on. */
    public BlockPos againstPos() {
        return super.m_8083_();
    }

    @Override
    public BlockPos m_8083_() {
        return replaceClicked ? super.m_8083_() : relativePos;
    }

    /** Whether the target position can take a new block. */
    public boolean canPlace() {
        return replaceClicked || m_43725_().m_8055_(m_8083_()).m_60629_(this);
    }
}
