/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

/** A way of drawing vertices, named by its kind and texture; one instance per name. */
public class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    private static RenderType of(String name) {
        return TYPES.computeIfAbsent(name, RenderType::new);
    }

    /** cutout */
    public static RenderType m_110463_() {
        return of("cutout");
    }

    /** translucent */
    public static RenderType m_110466_() {
        return of("translucent");
    }

    /** debugQuads: position and colour only */
    public static RenderType m_269166_() {
        return of("debug_quads");
    }

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) {
        return of("entity_translucent:" + texture);
    }

    /** entityCutout */
    public static RenderType m_110452_(ResourceLocation texture) {
        return of("entity_cutout:" + texture);
    }

    /** entitySolid */
    public static RenderType m_110446_(ResourceLocation texture) {
        return of("entity_solid:" + texture);
    }

    /** text */
    public static RenderType m_110497_(ResourceLocation texture) {
        return of("text:" + texture);
    }

    @Override
    public String toString() {
        return name;
    }
}
