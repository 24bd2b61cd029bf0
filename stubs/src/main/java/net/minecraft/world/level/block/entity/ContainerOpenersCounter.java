/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Counts the players that have a container open; tells its owner on the first opening and the last closing. */
public abstract class ContainerOpenersCounter {
    private int openCount;

    /** onOpen */
    protected abstract void m_142292_(Level level, BlockPos pos, BlockState state);

    /** onClose */
    protected abstract void m_142289_(Level level, BlockPos pos, BlockState state);

    /** openerCountChanged */
    protected abstract void m_142148_(Level level, BlockPos pos, BlockState state, int before, int after);

    /** isOwnContainer: the player's open menu is over this container */
    protected abstract boolean m_142718_(Player player);

    /** incrementOpeners */
    public void m_155452_(Player player, Level level, BlockPos pos, BlockState state) {
        int before = openCount++;
        if (before == 0) m_142292_(level, pos, state);
        m_142148_(level, pos, state, before, openCount);
    }

    /** decrementOpeners */
    public void m_155468_(Player player, Level level, BlockPos pos, BlockState state) {
        int before = openCount--;
        if (openCount == 0) m_142289_(level, pos, state);
        m_142148_(level, pos, state, before, openCount);
    }

    /** recheckOpeners: recounts the players within 5 blocks that have it open */
    public void m_155476_(Level level, BlockPos pos, BlockState state) {
        int now = 0;
        for (Player player : level.players()) {
            Vec3 at = player.m_20182_();
            if (Math.abs(at.f_82479_ - (pos.m_123341_() + 0.5)) <= 5.5 && Math.abs(at.f_82480_ - (pos.m_123342_() + 0.5)) <= 5.5
                    && Math.abs(at.f_82481_ - (pos.m_123343_() + 0.5)) <= 5.5 && m_142718_(player)) now++;
        }
        int before = openCount;
        if (now == before) return;
        openCount = now;
        if (before == 0) m_142292_(level, pos, state);
        else if (now == 0) m_142289_(level, pos, state);
        m_142148_(level, pos, state, before, now);
    }
}
