/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.model;

/** A model that holds items: translateToHand moves into the hand's frame. */
public interface ArmedModel {
    void m_6002_(net.minecraft.world.entity.HumanoidArm arm, com.mojang.blaze3d.vertex.PoseStack pose);
}
