/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.resources.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads vanilla-format JSON models from {@code assets/<ns>/models/<path>.json}, stitches the textures they use (and
 * every {@code textures/block|item/**.png}, and the folders {@code atlases/blocks.json} adds) into the block atlas, and bakes them. Cull faces are ignored: every quad
 * is on no side.
 */
public class ModelBakery {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModelBakery.class);
    private static final ResourceLocation BUILTIN_GENERATED = new ResourceLocation("builtin/generated");
    private static final ResourceLocation ITEM_GENERATED = new ResourceLocation("item/generated");
    private static final ResourceLocation BUILTIN_ENTITY = new ResourceLocation("builtin/entity");
    private static final String[] SIDES = {"down", "up", "north", "south", "west", "east"};
    /** Per side, its 4 corners (top-left, bottom-left, bottom-right, top-right seen from outside): 0 = from, 1 = to, per axis. */
    private static final int[][][] CORNERS = {
            {{0, 0, 1}, {0, 0, 0}, {1, 0, 0}, {1, 0, 1}}, {{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}},
            {{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}}, {{0, 1, 1}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}},
            {{0, 1, 0}, {0, 0, 0}, {0, 0, 1}, {0, 1, 1}}, {{1, 1, 1}, {1, 0, 1}, {1, 0, 0}, {1, 1, 0}}};
    private static final int[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};

    /** A model with its parent chain resolved; kind is "elements", "generated" or "entity". */
    private record Unbaked(String kind, Map<String, String> textures, JsonArray elements, JsonArray overrides) {}

    private final Map<ResourceLocation, JsonObject> files = new HashMap<>();
    private final Map<ResourceLocation, Resource> pngs;
    private final Set<String> atlasFolders = new HashSet<>(Set.of("block/", "item/"));
    private final Map<ResourceLocation, Unbaked> unbaked = new HashMap<>();
    private final Map<ResourceLocation, BakedModel> baked = new HashMap<>();
    private final TextureAtlas atlas = new TextureAtlas(TextureAtlas.f_118259_);

    public ModelBakery(ResourceManager assets) {
        assets.m_214159_("models", id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring("models/".length(), path.length() - 5));
            try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                files.put(id, JsonParser.parseReader(reader).getAsJsonObject());
            } catch (Exception e) {
                LOGGER.error("Couldn't read model {}", file, e);
            }
        });
        pngs = assets.m_214159_("textures", id -> id.m_135815_().endsWith(".png"));
        // The block atlas takes the block and item folders, and the directories atlases/blocks.json adds.
        assets.m_214159_("atlases", id -> id.m_135815_().equals("atlases/blocks.json")).values().forEach(resource -> {
            try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                // Only "directory" sources are read, and each sprite is named by its path under
                // textures/, so this matches Minecraft only where a source's prefix is its folder
                // plus a slash; Minecraft also reads the other source types.
                for (JsonElement source : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("sources")) {
                    if ("directory".equals(source.getAsJsonObject().get("type").getAsString())) {
                        atlasFolders.add(source.getAsJsonObject().get("source").getAsString() + "/");
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Couldn't read atlas sources", e);
            }
        });
    }

    /** The ids of every item model file ({@code <ns>:item/...}). */
    public Set<ResourceLocation> itemModels() {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        for (ResourceLocation id : files.keySet()) if (id.m_135815_().startsWith("item/")) out.add(id);
        return out;
    }

    /** Stitches the atlas, then bakes the models (their override targets too); an unknown model is left out. */
    public Map<ResourceLocation, BakedModel> bake(Set<ResourceLocation> ids) {
        Set<ResourceLocation> sprites = new LinkedHashSet<>();
        for (ResourceLocation file : pngs.keySet()) {
            String path = file.m_135815_().substring("textures/".length(), file.m_135815_().length() - 4);
            if (atlasFolders.stream().anyMatch(path::startsWith)) sprites.add(new ResourceLocation(file.m_135827_(), path));
        }
        List<ResourceLocation> pending = new ArrayList<>(ids);
        for (int i = 0; i < pending.size(); i++) {
            Unbaked model = resolve(pending.get(i));
            if (model == null) continue;
            // Unlike Minecraft, which shows the missing texture for a model texture that no atlas
            // source lists, every texture a model names is stitched here.
            for (String ref : model.textures().values()) {
                ResourceLocation sprite = texture(ref, model.textures());
                if (sprite != null) sprites.add(sprite);
            }
            if (model.overrides() != null) for (JsonElement o : model.overrides()) {
                ResourceLocation target = new ResourceLocation(o.getAsJsonObject().get("model").getAsString());
                if (!pending.contains(target)) pending.add(target);
            }
        }
        List<SpriteContents> contents = new ArrayList<>();
        for (ResourceLocation sprite : sprites) {
            Resource png = pngs.get(new ResourceLocation(sprite.m_135827_(), "textures/" + sprite.m_135815_() + ".png"));
            if (png == null) continue;
            try (InputStream in = png.open()) {
                // The whole image becomes one sprite: unlike Minecraft, no .mcmeta animation is
                // read, so an animated strip is stitched as one tall sprite, and no mipmaps are
                // made.
                contents.add(new SpriteContents(sprite, NativeImage.read(in)));
            } catch (Exception e) {
                LOGGER.error("Couldn't read texture {}", sprite, e);
            }
        }
        atlas.stitch(contents);
        Map<ResourceLocation, BakedModel> out = new LinkedHashMap<>();
        for (ResourceLocation id : ids) {
            BakedModel model = bake(id);
            if (model != null) out.put(id, model);
        }
        return out;
    }

    public TextureAtlas atlas() {
        return atlas;
    }

    /** The model with its parents' textures and elements, or null when it or a parent is missing. */
    private Unbaked resolve(ResourceLocation id) {
        if (unbaked.containsKey(id)) return unbaked.get(id);
        Map<String, String> textures = new HashMap<>();
        JsonArray elements = null, overrides = null;
        String kind = null;
        ResourceLocation at = id;
        for (int depth = 0; kind == null; depth++) {
            if (at.equals(BUILTIN_ENTITY)) kind = "entity";
            else if (at.equals(BUILTIN_GENERATED) || at.equals(ITEM_GENERATED)) kind = "generated";
            else {
                JsonObject json = files.get(at);
                if (json == null || depth > 64) {
                    // For a model file that does not exist, Minecraft bakes its missing-texture
                    // cube in its place, but here the id resolves to null.
                    if (depth == 0) LOGGER.warn("Missing model {}", id);
                    else LOGGER.warn("Model {} has a missing or looping parent {}", id, at);
                    unbaked.put(id, null);
                    return null;
                }
                if (depth == 0 && json.has("overrides")) overrides = json.getAsJsonArray("overrides");
                if (json.has("textures"))
                    for (Map.Entry<String, JsonElement> t : json.getAsJsonObject("textures").entrySet())
                        textures.putIfAbsent(t.getKey(), t.getValue().getAsString());
                if (elements == null && json.has("elements")) elements = json.getAsJsonArray("elements");
                if (json.has("parent")) at = new ResourceLocation(json.get("parent").getAsString());
                else kind = "elements";
            }
        }
        // The model's display transforms are never read, so unlike Minecraft no per-context item
        // transform reaches the baked model.
        Unbaked model = new Unbaked(kind, textures, elements == null ? new JsonArray() : elements, overrides);
        unbaked.put(id, model);
        return model;
    }

    /** A texture reference ("#name" or an id) followed through the model's texture variables; null when unset. */
    private static ResourceLocation texture(String ref, Map<String, String> textures) {
        for (int i = 0; ref != null && ref.startsWith("#") && i < 64; i++) ref = textures.get(ref.substring(1));
        return ref == null || ref.startsWith("#") ? null : ResourceLocation.m_135820_(ref);
    }

    private TextureAtlasSprite sprite(String ref, Map<String, String> textures) {
        ResourceLocation id = texture(ref, textures);
        return atlas.m_118316_(id == null ? MissingTextureAtlasSprite.m_118071_() : id);
    }

    private BakedModel bake(ResourceLocation id) {
        if (baked.containsKey(id)) return baked.get(id);
        Unbaked model = resolve(id);
        if (model == null) return null;
        Map<String, String> textures = model.textures();
        List<BakedQuad> quads = new ArrayList<>();
        String particle = textures.containsKey("particle") ? "#particle" : null;
        if (model.kind().equals("generated")) {
            if (particle == null) particle = "#layer0";
            // Minecraft reads only layer0 to layer4 and adds edge quads around each layer's opaque
            // pixels to give the item thickness. Here each layer is only a front and a back face,
            // and it carries no tint index.
            for (int layer = 0; textures.containsKey("layer" + layer); layer++) {
                TextureAtlasSprite sprite = sprite("#layer" + layer, textures);
                float[] from = {0, 0, 7.5F}, to = {16, 16, 8.5F};
                quads.add(face(2, from, to, new float[]{16, 0, 0, 16}, sprite, null, null));
                quads.add(face(3, from, to, new float[]{0, 0, 16, 16}, sprite, null, null));
            }
        } else if (model.kind().equals("elements")) {
            for (JsonElement e : model.elements()) element(e.getAsJsonObject(), textures, quads);
        }
        List<ItemOverrides.Rule> rules = new ArrayList<>();
        BakedModel result = new SimpleBakedModel(quads, Map.of(), sprite(particle, textures), model.kind().equals("entity"),
                model.overrides() == null ? ItemOverrides.EMPTY : new ItemOverrides(rules));
        baked.put(id, result);
        if (model.overrides() != null) for (JsonElement e : model.overrides()) {
            JsonObject o = e.getAsJsonObject();
            Map<ResourceLocation, Float> predicates = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> p : o.getAsJsonObject("predicate").entrySet())
                predicates.put(new ResourceLocation(p.getKey()), p.getValue().getAsFloat());
            BakedModel target = bake(new ResourceLocation(o.get("model").getAsString()));
            rules.add(new ItemOverrides.Rule(predicates, target != null ? target
                    : new SimpleBakedModel(List.of(), Map.of(), sprite(null, textures), false, ItemOverrides.EMPTY)));
        }
        return result;
    }

    private void element(JsonObject json, Map<String, String> textures, List<BakedQuad> quads) {
        float[] from = floats(json.getAsJsonArray("from")), to = floats(json.getAsJsonArray("to"));
        Quaternionf rotation = null;
        float[] origin = null;
        if (json.has("rotation")) {
            JsonObject r = json.getAsJsonObject("rotation");
            origin = floats(r.getAsJsonArray("origin"));
            String axis = r.get("axis").getAsString();
            // Any angle is taken here and rescale is ignored, whereas Minecraft accepts only 0,
            // 22.5 and 45 degrees either way, and with rescale it stretches the rotated faces back
            // out to the block's size.
            rotation = new Quaternionf().rotationAxis((float) Math.toRadians(r.get("angle").getAsFloat()),
                    axis.equals("x") ? 1 : 0, axis.equals("y") ? 1 : 0, axis.equals("z") ? 1 : 0);
        }
        JsonObject faces = json.getAsJsonObject("faces");
        for (int side = 0; side < 6; side++) {
            if (faces == null || !faces.has(SIDES[side])) continue;
            JsonObject face = faces.getAsJsonObject(SIDES[side]);
            float[] uv = face.has("uv") ? floats(face.getAsJsonArray("uv")) : autoUv(side, from, to);
            // Unlike Minecraft, a face's uv rotation, tintindex and shade are ignored here.
            quads.add(face(side, from, to, uv, sprite(face.get("texture").getAsString(), textures), rotation, origin));
        }
    }

    /** The uv a face gets from the element's position when it gives none. */
    private static float[] autoUv(int side, float[] f, float[] t) {
        return switch (side) {
            case 0 -> new float[]{f[0], 16 - t[2], t[0], 16 - f[2]};
            case 1 -> new float[]{f[0], f[2], t[0], t[2]};
            case 2 -> new float[]{16 - t[0], 16 - t[1], 16 - f[0], 16 - f[1]};
            case 3 -> new float[]{f[0], 16 - t[1], t[0], 16 - f[1]};
            case 4 -> new float[]{f[2], 16 - t[1], t[2], 16 - f[1]};
            default -> new float[]{16 - t[2], 16 - t[1], 16 - f[2], 16 - f[1]};
        };
    }

    /**
     * One face of the box from..to (pixels), turned about origin (pixels) when rotated, as DefaultVertexFormat.BLOCK
     * data in block units; uv (pixels) on the sprite.
     */
    private static BakedQuad face(int side, float[] from, float[] to, float[] uv, TextureAtlasSprite sprite,
                                  Quaternionf rotation, float[] origin) {
        Vector3f n = new Vector3f(NORMALS[side][0], NORMALS[side][1], NORMALS[side][2]);
        if (rotation != null) n.rotate(rotation);
        int normal = ((int) (n.x * 127) & 0xFF) | ((int) (n.y * 127) & 0xFF) << 8 | ((int) (n.z * 127) & 0xFF) << 16;
        int[] data = new int[32];
        for (int c = 0; c < 4; c++) {
            int[] corner = CORNERS[side][c];
            Vector3f p = new Vector3f(corner[0] == 0 ? from[0] : to[0], corner[1] == 0 ? from[1] : to[1], corner[2] == 0 ? from[2] : to[2]);
            if (rotation != null) p.sub(origin[0], origin[1], origin[2]).rotate(rotation).add(origin[0], origin[1], origin[2]);
            data[c * 8] = Float.floatToRawIntBits(p.x / 16);
            data[c * 8 + 1] = Float.floatToRawIntBits(p.y / 16);
            data[c * 8 + 2] = Float.floatToRawIntBits(p.z / 16);
            data[c * 8 + 3] = -1;
            data[c * 8 + 4] = Float.floatToRawIntBits(sprite.m_118367_(c < 2 ? uv[0] : uv[2]));
            data[c * 8 + 5] = Float.floatToRawIntBits(sprite.m_118393_(c == 0 || c == 3 ? uv[1] : uv[3]));
            data[c * 8 + 7] = normal;
        }
        return new BakedQuad(data);
    }

    private static float[] floats(JsonArray array) {
        float[] out = new float[array.size()];
        for (int i = 0; i < out.length; i++) out[i] = array.get(i).getAsFloat();
        return out;
    }
}
