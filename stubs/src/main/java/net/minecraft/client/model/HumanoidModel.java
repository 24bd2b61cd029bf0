/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.world.entity.HumanoidArm;

/** Head, body, two arms and two legs, animated by walking, riding, crouching, held items and swings. */
public class HumanoidModel<T extends net.minecraft.world.entity.LivingEntity> extends net.minecraft.client.model.EntityModel<T> implements ArmedModel {
    private static final float PI = (float) Math.PI;
    public final ModelPart f_102808_, f_102809_, body, f_102811_, f_102812_, rightLeg, leftLeg;
    public ArmPose f_102815_ = ArmPose.EMPTY, f_102816_ = ArmPose.EMPTY;
    public boolean f_102817_;
    private final List<ModelPart> posed;
    private final List<PartPose> rest;

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.getChild("head");
        f_102809_ = root.getChild("hat");
        body = root.getChild("body");
        f_102811_ = root.getChild("right_arm");
        f_102812_ = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
        posed = List.of(f_102808_, body, f_102811_, f_102812_, rightLeg, leftLeg);
        rest = posed.stream().map(ModelPart::m_171308_).toList();
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        for (int i = 0; i < posed.size(); i++) posed.get(i).m_171322_(rest.get(i));
        f_102808_.f_104204_ = netHeadYaw * PI / 180;
        f_102808_.f_104203_ = headPitch * PI / 180;
        // Walking: each arm swings with the opposite leg.
        float swing = (float) Math.cos(limbSwing * 0.6662F) * limbSwingAmount;
        f_102811_.f_104203_ = -swing;
        f_102812_.f_104203_ = swing;
        rightLeg.f_104203_ = 1.4F * swing;
        leftLeg.f_104203_ = -1.4F * swing;
        if (f_102609_) {
            f_102811_.f_104203_ -= PI / 5;
            f_102812_.f_104203_ -= PI / 5;
            rightLeg.f_104203_ = leftLeg.f_104203_ = -1.4F;
            rightLeg.f_104204_ = PI / 10;
            leftLeg.f_104204_ = -PI / 10;
        }
        // An arm holding something is raised a little.
        if (f_102816_ == ArmPose.ITEM) f_102811_.f_104203_ = f_102811_.f_104203_ * 0.5F - PI / 10;
        if (f_102815_ == ArmPose.ITEM) f_102812_.f_104203_ = f_102812_.f_104203_ * 0.5F - PI / 10;
        // The attacking (main) arm swings down and forward.
        if (f_102608_ > 0) {
            ModelPart arm = entity.m_5737_() == HumanoidArm.LEFT ? f_102812_ : f_102811_;
            arm.f_104203_ -= (float) Math.sin(Math.sqrt(f_102608_) * PI) * 1.2F;
            body.f_104204_ = (float) Math.sin(Math.sqrt(f_102608_) * 2 * PI) * 0.2F;
        }
        if (f_102817_) {
            body.f_104203_ = 0.5F;
            f_102811_.f_104203_ += 0.4F;
            f_102812_.f_104203_ += 0.4F;
            f_102808_.f_104201_ += 4.2F;
            body.f_104201_ += 3.2F;
            f_102811_.f_104201_ += 3.2F;
            f_102812_.f_104201_ += 3.2F;
            rightLeg.f_104201_ += 0.2F;
            leftLeg.f_104201_ += 0.2F;
            rightLeg.f_104202_ += 4.0F;
            leftLeg.f_104202_ += 4.0F;
        }
        // Breathing: the arms sway slowly.
        float sway = (float) Math.cos(ageInTicks * 0.09F) * 0.05F + 0.05F, lift = (float) Math.sin(ageInTicks * 0.067F) * 0.05F;
        f_102811_.f_104205_ += sway;
        f_102812_.f_104205_ -= sway;
        f_102811_.f_104203_ += lift;
        f_102812_.f_104203_ -= lift;
        f_102809_.m_104315_(f_102808_);
    }

    /** setAllVisible */
    public void m_8009_(boolean visible) {
        for (ModelPart p : parts()) p.f_104207_ = visible;
    }

    /** translateToHand */
    @Override
    public void m_6002_(HumanoidArm arm, PoseStack pose) {
        (arm == HumanoidArm.RIGHT ? f_102811_ : f_102812_).m_104299_(pose);
    }

    protected List<ModelPart> parts() {
        return List.of(f_102808_, f_102809_, body, f_102811_, f_102812_, rightLeg, leftLeg);
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer out, int light, int overlay) {
        for (ModelPart p : parts()) p.m_104301_(pose, out, light, overlay);
    }

    public enum ArmPose {
        /**
         * Only these two poses exist here, whereas the game's arm pose also covers cases such as
         * blocking, bows, crossbows and spears, each with its own arm animation.
         */
        EMPTY, ITEM
    }
}
