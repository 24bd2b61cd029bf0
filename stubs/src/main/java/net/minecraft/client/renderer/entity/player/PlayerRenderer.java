/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

/** A player, wide or slim armed, with the items in its hands. */
public class PlayerRenderer extends net.minecraft.client.renderer.entity.LivingEntityRenderer<net.minecraft.client.player.AbstractClientPlayer,net.minecraft.client.model.PlayerModel<net.minecraft.client.player.AbstractClientPlayer>> {
    public PlayerRenderer(ItemInHandRenderer itemInHandRenderer, boolean slim) {
        super(new PlayerModel<>(PlayerModel.createRoot(slim), slim));
        m_115326_(new ItemInHandLayer<>(this, itemInHandRenderer));
    }

    /** Every part of the model is shown, the sleeves as the player's skin customisation shows them. */
    @Override
    public void render(AbstractClientPlayer player, float partialTick, PoseStack pose, net.minecraft.client.renderer.MultiBufferSource buffers,
                       int light) {
        model.m_8009_(true);
        model.f_103374_.f_104207_ = player.m_36170_(net.minecraft.world.entity.player.PlayerModelPart.LEFT_SLEEVE);
        model.f_103375_.f_104207_ = player.m_36170_(net.minecraft.world.entity.player.PlayerModelPart.RIGHT_SLEEVE);
        super.render(player, partialTick, pose, buffers, light);
    }

    @Override
    protected ResourceLocation texture(AbstractClientPlayer player) {
        return player.m_108560_();
    }

    /** Players are drawn at 15/16 of their model's size. */
    @Override
    protected void scale(AbstractClientPlayer player, PoseStack pose, float partialTick) {
        pose.m_85841_(0.9375F, 0.9375F, 0.9375F);
    }
}
