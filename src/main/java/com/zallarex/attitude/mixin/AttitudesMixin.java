/*
 * Mixes into PlayerModel so that each model instance carries its own Coudes elbow state and
 * exposes it, with the shadowed f_103380_ flag, through Coudes.Porteur. After every setupAnim,
 * PosesAttitudes.appliquer reworks the pose from the entity and its age. When the elbow value for
 * the requested side is not near zero, translateToHand is replaced: the arm part's m_104299_ goes
 * onto the pose, then BrasPlies.auCoude, then a fixed offset.
 */
package com.zallarex.attitude.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.zallarex.attitude.client.BrasPlies;
import com.zallarex.attitude.client.Coudes;
import com.zallarex.attitude.client.PosesAttitudes;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Le modèle suit l'attitude du porteur et porte son coude.
 */
@Mixin(PlayerModel.class)
public abstract class AttitudesMixin implements Coudes.Porteur {

    @Shadow @Final private boolean f_103380_;

    @Unique
    private final Coudes morefood_core$coudes = new Coudes();

    @Override
    public Coudes morefood_core$coudes() {
        return morefood_core$coudes;
    }

    @Override
    public boolean morefood_core$fin() {
        return f_103380_;
    }

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void morefood_core$attitude(LivingEntity entite, float marche, float allure, float age,
                                        float lacet, float tangage, CallbackInfo ci) {
        // Injected at TAIL, so it runs after vanilla setupAnim has written its rotations and can
        // override them.
        PosesAttitudes.appliquer((PlayerModel<?>) (Object) this, entite, age);
    }

    /** Quand le bras est plié, l'objet tenu suit le coude plutôt que la main tendue. */
    @Inject(method = "translateToHand", at = @At("HEAD"), cancellable = true)
    private void morefood_core$main(HumanoidArm cote, PoseStack pose, CallbackInfo ci) {
        float coude = cote == HumanoidArm.RIGHT
                ? morefood_core$coudes.droit : morefood_core$coudes.gauche;
        // Values within 0.01 of zero, either sign, count as a straight arm; returning without
        // cancel lets vanilla translateToHand run.
        if (Math.abs(coude) <= 0.01F) {
            return;
        }
        PlayerModel<?> m = (PlayerModel<?>) (Object) this;
        ModelPart bras = cote == HumanoidArm.RIGHT ? m.f_102811_ : m.f_102812_;
        // Sur le modèle fin, le bras est décalé le temps de la translation.
        float decale = f_103380_ ? 0.5F * (cote == HumanoidArm.RIGHT ? 1 : -1) : 0.0F;
        // The offset is added, used by m_104299_, then removed, so the part's field ends
        // unchanged; with f_103380_ true on the right side, +0.5 then -0.5.
        bras.f_104200_ += decale;
        bras.m_104299_(pose);
        bras.f_104200_ -= decale;
        // Order matters because pose transforms compose: arm first, then elbow, then the (0,
        // -0.25, -0.125) shift in the elbow's frame.
        BrasPlies.auCoude(pose, coude);
        pose.m_252880_(0.0F, -0.25F, -0.125F);
        // Cancelling skips vanilla translateToHand so the arm transform is not applied twice.
        ci.cancel();
    }
}
