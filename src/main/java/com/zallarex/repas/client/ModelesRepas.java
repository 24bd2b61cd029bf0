package com.zallarex.repas.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.zallarex.repas.MoreFoodCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Modeles des repas : {@code models/repas/*.json}, enregistres comme modeles supplementaires.
 * Les faces et les bornes de chaque modele sont gardees en cache jusqu'a la prochaine cuisson.
 */
public final class ModelesRepas {

    private static final String DOSSIER = "models/repas";

    private static final Map<ResourceLocation, AABB> BORNES = new HashMap<>();
    private static final Map<ResourceLocation, List<BakedQuad>> FACES = new HashMap<>();

    /** Hasard passe a la lecture des faces. */
    private static final RandomSource HASARD = RandomSource.m_216327_();

    private ModelesRepas() {}

    /** Enregistre chaque fichier de {@code models/repas} comme modele supplementaire. */
    @SubscribeEvent
    static void enregistrer(ModelEvent.RegisterAdditional evenement) {
        Map<ResourceLocation, Resource> trouves = Minecraft.m_91087_().m_91098_()
                .m_214159_(DOSSIER, nom -> nom.m_135815_().endsWith(".json"));
        for (ResourceLocation fichier : trouves.keySet()) {
            String chemin = fichier.m_135815_(); // models/repas/<nom>.json
            ResourceLocation modele = new ResourceLocation(fichier.m_135827_(),
                    chemin.substring("models/".length(), chemin.length() - ".json".length()));
            evenement.register(modele);
        }
        // Counts files found, not models that baked.
        MoreFoodCore.LOGGER.info("{} modeles de repas charges", trouves.size());
    }

    /** Un rechargement de ressources cuit de nouveaux quads : les caches ne tiennent plus. */
    @SubscribeEvent
    static void apresCuisson(ModelEvent.BakingCompleted evenement) {
        // Both caches are dropped so bornes and dessiner rebuild from the newly baked models.
        BORNES.clear();
        FACES.clear();
    }

    /** Le modele cuit. */
    public static BakedModel modele(ResourceLocation id) {
        return Minecraft.m_91087_().m_91304_().getModel(id);
    }

    /** Boite englobante des faces du modele, en cache. */
    public static AABB bornes(ResourceLocation id) {
        // Bounds are in the model's own coordinates, computed once per id until the next bake.
        return BORNES.computeIfAbsent(id, ModelesRepas::mesurer);
    }

    /**
     * Relit la position de chaque sommet des faces. Un modele sans face donne une boite d'un bloc.
     */
    private static AABB mesurer(ResourceLocation id) {
        float[] min = {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE};
        float[] max = {-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        // Vertex size divided by 4 gives ints per vertex in the int[] vertex data; the first three
        // ints of each vertex are read as position floats.
        int pas = DefaultVertexFormat.f_85811_.m_86020_() / 4; // mots par sommet
        for (BakedQuad face : faces(id)) {
            int[] sommets = face.m_111303_();
            // Each quad holds four vertices.
            for (int s = 0; s < 4; s++) {
                for (int k = 0; k < 3; k++) {
                    float v = Float.intBitsToFloat(sommets[s * pas + k]);
                    min[k] = Math.min(min[k], v);
                    max[k] = Math.max(max[k], v);
                }
            }
        }
        // With no faces min stays above max, so the unit box is returned instead of an inverted
        // one.
        if (min[0] > max[0]) return new AABB(0, 0, 0, 1, 1, 1);
        return new AABB(min[0], min[1], min[2], max[0], max[1], max[2]);
    }

    private static List<BakedQuad> faces(ResourceLocation id) {
        return FACES.computeIfAbsent(id, cle -> rassembler(modele(cle)));
    }

    private static List<BakedQuad> rassembler(BakedModel modele) {
        // Quads with a null direction plus those for each of the six directions, so culled faces
        // count too; the model is queried with no block state.
        List<BakedQuad> toutes = new ArrayList<>(modele.getQuads(null, null, HASARD, ModelData.EMPTY, null));
        for (Direction d : Direction.values()) {
            toutes.addAll(modele.getQuads(null, d, HASARD, ModelData.EMPTY, null));
        }
        return toutes;
    }

    /**
     * Dessine les faces du modele avec la pose de la pile et la lumiere donnee.
     */
    public static void dessiner(ResourceLocation id, PoseStack pile, MultiBufferSource tampons,
                                int lumiere) {
        // White tint and no overlay: colours come from the quads and the light given.
        VertexConsumer sortie = tampons.m_6299_(Sheets.m_110790_());
        PoseStack.Pose pose = pile.m_85850_();
        for (BakedQuad face : faces(id)) {
            sortie.putBulkData(pose, face, 1f, 1f, 1f, 1f, lumiere, OverlayTexture.f_118083_, false);
        }
    }
}
