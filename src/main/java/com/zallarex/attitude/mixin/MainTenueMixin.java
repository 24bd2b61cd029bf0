/*
 * Stops ItemInHandLayer from drawing the right-hand item when the layer's parent model, from
 * m_117386_, implements Coudes.Porteur and its Coudes has telephone set. The left hand, and any
 * model without that interface, render as usual.
 */
package com.zallarex.attitude.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.zallarex.attitude.client.Coudes;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Pas de rendu de l'objet en main droite pendant que le porteur tient le téléphone.
 */
@Mixin(ItemInHandLayer.class)
public abstract class MainTenueMixin {

    @Inject(method = "renderArmWithItem", at = @At("HEAD"), cancellable = true)
    private void morefood_core$telephone(LivingEntity entite, ItemStack objet,
                                         ItemDisplayContext contexte, HumanoidArm cote,
                                         PoseStack pose, MultiBufferSource tampons,
                                         int lumiere, CallbackInfo ci) {
        // A left-hand call returns at once, so only right-hand calls reach the telephone check.
        if (cote != HumanoidArm.RIGHT) {
            return;
        }
        // The instanceof pattern fails for models that do not implement Coudes.Porteur, so their
        // items are still rendered.
        if (((RenderLayer<?, ?>) (Object) this).m_117386_() instanceof Coudes.Porteur p
                && p.morefood_core$coudes().telephone) {
            // Main droite occupée par le téléphone : l'objet n'est pas rendu.
            ci.cancel();
        }
    }
}
