/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.model.data.ModelData;

public class ItemRenderer {
    private static final Direction[] SIDES = {null, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
    private final ModelManager models;

    public ItemRenderer(ModelManager models) {
        this.models = models;
    }

    /** getModel: the item's model (ns:item/path), after its overrides */
    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        BakedModel model = models.getModel(new ResourceLocation(id.m_135827_(), "item/" + id.m_135815_()));
        // Unlike Minecraft, which swaps a null override result for its missing model, this stub
        // returns whatever the overrides resolve to.
        return model.getOverrides().resolve(model, stack, level instanceof ClientLevel client ? client : null, entity, seed);
    }

    /** renderStatic: the item's quads, or its own renderer for a custom-renderer model */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffers, Level level, int seed) {
        if (stack.m_41619_()) return;
        BakedModel model = m_174264_(stack, level, null, seed);
        pose.m_85836_();
        // Unlike Minecraft, the model's display transform for the context is not applied here, and
        // the quads get no item tint colours or enchantment glint.
        pose.m_252880_(-0.5F, -0.5F, -0.5F);
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack.m_41720_()).getCustomRenderer();
        if (model.isCustomRenderer() && custom != null) {
            custom.m_108829_(stack, context, pose, buffers, light, overlay);
        } else {
            VertexConsumer out = buffers.m_6299_(Sheets.m_110790_());
            RandomSource random = RandomSource.m_216327_();
            for (Direction side : SIDES) {
                random.m_188584_(42L);
                for (BakedQuad quad : model.getQuads(null, side, random, ModelData.EMPTY, null))
                    out.putBulkData(pose.m_85850_(), quad, 1.0F, 1.0F, 1.0F, 1.0F, light, overlay, false);
            }
        }
        pose.m_85849_();
    }
}
