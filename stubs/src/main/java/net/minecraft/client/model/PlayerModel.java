/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.HumanoidArm;

/** The player: the humanoid parts plus the skin's outer layer (sleeves, trousers, jacket); slim arms are 3 pixels wide. */
public class PlayerModel<T extends net.minecraft.world.entity.LivingEntity> extends net.minecraft.client.model.HumanoidModel<T> {
    public final ModelPart f_103374_, f_103375_, leftPants, rightPants, jacket;
    private final boolean f_103380_;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        f_103380_ = slim;
        f_103374_ = root.getChild("left_sleeve");
        f_103375_ = root.getChild("right_sleeve");
        leftPants = root.getChild("left_pants");
        rightPants = root.getChild("right_pants");
        jacket = root.getChild("jacket");
    }

    /** The parts of the 64x64 player skin, at rest. */
    public static ModelPart createRoot(boolean slim) {
        Map<String, ModelPart> parts = new HashMap<>();
        float arm = slim ? 3 : 4, armY = slim ? 2.5F : 2;
        parts.put("head", part(0, 0, -4, -8, -4, 8, 8, 8, 0, 0, 0, 0));
        parts.put("hat", part(32, 0, -4, -8, -4, 8, 8, 8, 0.5F, 0, 0, 0));
        parts.put("body", part(16, 16, -4, 0, -2, 8, 12, 4, 0, 0, 0, 0));
        parts.put("jacket", part(16, 32, -4, 0, -2, 8, 12, 4, 0.25F, 0, 0, 0));
        parts.put("right_arm", part(40, 16, 1 - arm, -2, -2, arm, 12, 4, 0, -5, armY, 0));
        parts.put("right_sleeve", part(40, 32, 1 - arm, -2, -2, arm, 12, 4, 0.25F, -5, armY, 0));
        parts.put("left_arm", part(32, 48, -1, -2, -2, arm, 12, 4, 0, 5, armY, 0));
        parts.put("left_sleeve", part(48, 48, -1, -2, -2, arm, 12, 4, 0.25F, 5, armY, 0));
        parts.put("right_leg", part(0, 16, -2, 0, -2, 4, 12, 4, 0, -1.9F, 12, 0));
        parts.put("right_pants", part(0, 32, -2, 0, -2, 4, 12, 4, 0.25F, -1.9F, 12, 0));
        parts.put("left_leg", part(16, 48, -2, 0, -2, 4, 12, 4, 0, 1.9F, 12, 0));
        parts.put("left_pants", part(0, 48, -2, 0, -2, 4, 12, 4, 0.25F, 1.9F, 12, 0));
        return new ModelPart(List.of(), parts);
    }

    private static ModelPart part(int u, int v, float x, float y, float z, float w, float h, float d, float grow,
                                  float px, float py, float pz) {
        ModelPart part = new ModelPart(List.of(new ModelPart.Cube(u, v, x, y, z, w, h, d, grow, grow, grow, false, 64, 64,
                EnumSet.allOf(Direction.class))), Map.of());
        part.f_104200_ = px;
        part.f_104201_ = py;
        part.f_104202_ = pz;
        return part;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        f_103374_.m_104315_(f_102812_);
        f_103375_.m_104315_(f_102811_);
        leftPants.m_104315_(leftLeg);
        rightPants.m_104315_(rightLeg);
        jacket.m_104315_(body);
    }

    /** translateToHand: the slim arm is moved half a pixel outwards while its frame is taken. */
    @Override
    public void m_6002_(HumanoidArm side, PoseStack pose) {
        ModelPart arm = side == HumanoidArm.RIGHT ? f_102811_ : f_102812_;
        float shift = f_103380_ ? 0.5F * (side == HumanoidArm.RIGHT ? 1 : -1) : 0;
        arm.f_104200_ += shift;
        arm.m_104299_(pose);
        arm.f_104200_ -= shift;
    }

    @Override
    protected List<ModelPart> parts() {
        List<ModelPart> all = new ArrayList<>(super.parts());
        // The ears and cape that the game's player model also builds and draws are missing from
        // this part list and from createRoot.
        all.addAll(List.of(f_103374_, f_103375_, leftPants, rightPants, jacket));
        return all;
    }
}
