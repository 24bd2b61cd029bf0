/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public abstract class EntityModel<T extends net.minecraft.world.entity.Entity> {
    public float f_102608_;
    public boolean f_102609_;
    public boolean f_102610_ = true;

    /** setupAnim: poses the parts for this entity (angles in degrees for the head) */
    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);

    /** prepareMobModel */
    public void m_6839_(T entity, float limbSwing, float limbSwingAmount, float partialTick) {
    }

    /** Draws the visible parts. */
    public abstract void renderToBuffer(PoseStack pose, VertexConsumer out, int light, int overlay);
}
