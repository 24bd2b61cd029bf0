/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import net.minecraft.core.Direction;
import org.joml.Quaternionf;

/** A piece of a model: cubes and child parts, placed by an offset (pixels) and rotations (radians, Z then Y then X). */
public class ModelPart {
    public float f_104200_, f_104201_, f_104202_;
    public float f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** storePose */
    public PartPose m_171308_() {
        return PartPose.offsetAndRotation(f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_);
    }

    /** loadPose */
    public void m_171322_(PartPose pose) {
        f_104200_ = pose.x;
        f_104201_ = pose.y;
        f_104202_ = pose.z;
        f_104203_ = pose.xRot;
        f_104204_ = pose.yRot;
        f_104205_ = pose.zRot;
    }

    /** copyFrom: offset and rotations */
    public void m_104315_(ModelPart other) {
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
    }

    /** translateAndRotate: into this part's frame */
    public void m_104299_(PoseStack pose) {
        // Minecraft's translateAndRotate also scales by the part's xScale, yScale and zScale after
        // rotating, but this stub keeps no scale, so a part is never scaled.
        pose.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0)
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
    }

    /** render: this part's cubes and children, unless it is invisible */
    public void m_104301_(PoseStack pose, VertexConsumer out, int light, int overlay) {
        // Minecraft's part also has a skipDraw flag that hides its own cubes while its children
        // still render, but this stub has none, so a visible part always draws its cubes.
        if (!f_104207_ || cubes.isEmpty() && children.isEmpty()) return;
        pose.m_85836_();
        m_104299_(pose);
        for (Cube cube : cubes) cube.compile(pose.m_85850_(), out, light, overlay);
        for (ModelPart child : children.values()) child.m_104301_(pose, out, light, overlay);
        pose.m_85849_();
    }

    /** A box in pixels, with the usual box texture layout starting at (u, v). */
    public static class Cube {
        private record Face(float[][] corners, float nx, float ny, float nz) {}

        private final List<Face> faces = new ArrayList<>();

        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, float growX, float growY, float growZ,
                    boolean mirror, float texWidth, float texHeight, Set<Direction> visibleFaces) {
            float x0 = x - growX, x1 = x + w + growX, y0 = y - growY, y1 = y + h + growY, z0 = z - growZ, z1 = z + d + growZ;
            if (mirror) {
                float t = x0;
                x0 = x1;
                x1 = t;
            }
            // Corners top-left, bottom-left, bottom-right, top-right as seen from outside; texture rectangle u0 v0 u1 v1.
            float[][][] boxes = {
                {{x0, y0, z1}, {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {u + d, v, u + d + w, v + d}},
                {{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}, {u + d + w, v, u + d + w + w, v + d}},
                {{x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}, {x1, y0, z0}, {u + d, v + d, u + d + w, v + d + h}},
                {{x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}, {x0, y0, z1}, {u + d + w + d, v + d, u + d + w + d + w, v + d + h}},
                {{x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}, {x0, y0, z0}, {u, v + d, u + d, v + d + h}},
                {{x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}, {x1, y0, z1}, {u + d + w, v + d, u + d + w + d, v + d + h}}};
            Direction[] sides = {Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
            float[][] normals = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
            for (int i = 0; i < 6; i++) {
                if (!visibleFaces.contains(sides[i])) continue;
                float[] uv = boxes[i][4];
                float ua = uv[mirror ? 2 : 0] / texWidth, ub = uv[mirror ? 0 : 2] / texWidth, va = uv[1] / texHeight, vb = uv[3] / texHeight;
                float[][] c = new float[4][];
                float[][] texture = {{ua, va}, {ua, vb}, {ub, vb}, {ub, va}};
                for (int k = 0; k < 4; k++) {
                    float[] p = boxes[i][k];
                    c[k] = new float[]{p[0] / 16.0F, p[1] / 16.0F, p[2] / 16.0F, texture[k][0], texture[k][1]};
                }
                // Mirrored, the west and east faces change sides.
                faces.add(new Face(c, mirror ? -normals[i][0] : normals[i][0], normals[i][1], normals[i][2]));
            }
        }

        /** The cube's vertices, in the pose's frame. */
        public void compile(PoseStack.Pose pose, VertexConsumer out, int light, int overlay) {
            for (Face f : faces) {
                for (float[] c : f.corners()) {
                    out.m_252986_(pose.m_252922_(), c[0], c[1], c[2]).m_6122_(255, 255, 255, 255).m_7421_(c[3], c[4])
                            .m_86008_(overlay).m_85969_(light).m_252939_(pose.m_252943_(), f.nx(), f.ny(), f.nz()).m_5752_();
                }
            }
        }
    }
}
