/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Drops stacks into the world as item entities. */
public class Containers {
    /** dropContents: every stack of the container, at the block. */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), container.m_8020_(i));
        }
    }

    /** dropItemStack: the stack split in random pieces of 10 to 30, spawned inside the block at (x, y, z). */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        RandomSource random = level.f_46441_;
        double width = 0.25;
        double px = Math.floor(x) + random.m_188501_() * (1 - width) + width / 2;
        double py = Math.floor(y) + random.m_188501_() * (1 - width);
        double pz = Math.floor(z) + random.m_188501_() * (1 - width) + width / 2;
        while (!stack.m_41619_()) {
            ItemEntity entity = new ItemEntity(level, px, py, pz, stack.m_41620_(10 + (int) (random.m_188501_() * 21)));
            entity.setDeltaMovement(new Vec3((random.m_188501_() - random.m_188501_()) * 0.11,
                    0.2 + (random.m_188501_() - random.m_188501_()) * 0.11, (random.m_188501_() - random.m_188501_()) * 0.11));
            level.addFreshEntity(entity);
        }
    }
}
