/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/** A living entity drawn as its model, posed for the frame, then its layers. */
public abstract class LivingEntityRenderer<T extends net.minecraft.world.entity.LivingEntity,M extends net.minecraft.client.model.EntityModel<T>> extends net.minecraft.client.renderer.entity.EntityRenderer<T> implements net.minecraft.client.renderer.entity.RenderLayerParent<T,M> {
    protected final M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(M model) {
        this.model = model;
    }

    @Override
    public M m_7200_() {
        return model;
    }

    /** addLayer */
    public boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    /** getOverlayCoords: red while hurt */
    public static int m_115338_(LivingEntity entity, float whiteOverlayProgress) {
        // Minecraft also reddens a dying entity (death time above zero), but this stub checks only
        // the hurt time.
        return OverlayTexture.pack(OverlayTexture.u(whiteOverlayProgress), OverlayTexture.v(entity.f_20916_ > 0));
    }

    protected abstract ResourceLocation texture(T entity);

    protected void scale(T entity, PoseStack pose, float partialTick) {
    }

    /** Draws the entity at the pose's origin (its feet). */
    public void render(T entity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        model.f_102608_ = entity.m_21324_(partialTick);
        model.f_102609_ = entity.m_20159_();
        float body = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
        float head = Mth.m_14189_(partialTick, entity.f_20886_, entity.f_20885_);
        float pitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
        float age = entity.f_19797_ + partialTick;
        // Unlike Minecraft, no death or sleeping rotation, baby model or name tag is applied here,
        // and layers are drawn for spectators too.
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - body));
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        scale(entity, pose, partialTick);
        pose.m_252880_(0.0F, -1.501F, 0.0F);
        float speed = Math.min(1.0F, entity.f_267362_.m_267711_(partialTick));
        float walked = entity.f_267362_.m_267590_(partialTick);
        model.m_6839_(entity, walked, speed, partialTick);
        model.m_6973_(entity, walked, speed, age, Mth.m_14177_(head - body), pitch);
        // An invisible entity never gets Minecraft's faint see-through body here.
        if (!entity.m_20145_())
            model.renderToBuffer(pose, buffers.m_6299_(RenderType.m_110452_(texture(entity))), light, m_115338_(entity, 0.0F));
        for (RenderLayer<T, M> layer : layers)
            layer.m_6494_(pose, buffers, light, entity, walked, speed, partialTick, age, Mth.m_14177_(head - body), pitch);
        pose.m_85849_();
    }
}
