/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.function.ToDoubleFunction;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** A union of boxes (block-relative coordinates). */
public class VoxelShape {
    private final List<AABB> boxes;
    private List<AABB> merged;

    VoxelShape(List<AABB> boxes) {
        // Boxes with no extent or a negative extent on any axis are dropped silently here.
        // Minecraft's Shapes.box throws when a minimum exceeds its maximum, and it also treats a
        // size under a tiny epsilon as empty, where this stub keeps any size above zero.
        this.boxes = boxes.stream().filter(b -> b.m_82362_() > 0 && b.m_82385_() > 0 && b.f_82293_ > b.f_82290_).toList();
    }

    List<AABB> boxes() {
        return boxes;
    }

    /** isEmpty */
    public boolean m_83281_() {
        return boxes.isEmpty();
    }

    /** toAabbs: the union as disjoint boxes, merged greedily */
    public List<AABB> m_83299_() {
        // The list is built once, cached and shared by every caller, and it cannot be modified
        // (List.copyOf or Stream.toList). Minecraft's toAabbs returns a new, mutable ArrayList on
        // each call, so a caller that adds to the result works there but throws here.
        if (merged == null) merged = merge();
        return merged;
    }

    /** optimize: the same volume as fewest disjoint boxes */
    public VoxelShape m_83296_() {
        return new VoxelShape(m_83299_());
    }

    /** max along an axis; -infinity when empty */
    public double m_83297_(Direction.Axis axis) {
        ToDoubleFunction<AABB> max = switch (axis) {
            case X -> b -> b.f_82291_;
            case Y -> b -> b.f_82292_;
            case Z -> b -> b.f_82293_;
        };
        return boxes.stream().mapToDouble(max).max().orElse(Double.NEGATIVE_INFINITY);
    }

    private List<AABB> merge() {
        if (boxes.size() <= 1) return boxes;
        double[] xs = edges(b -> b.f_82288_, b -> b.f_82291_);
        double[] ys = edges(b -> b.f_82289_, b -> b.f_82292_);
        double[] zs = edges(b -> b.f_82290_, b -> b.f_82293_);
        int nx = xs.length - 1, ny = ys.length - 1, nz = zs.length - 1;
        boolean[][][] full = new boolean[nx][ny][nz];
        for (int i = 0; i < nx; i++)
            for (int j = 0; j < ny; j++)
                for (int k = 0; k < nz; k++) {
                    double cx = (xs[i] + xs[i + 1]) / 2, cy = (ys[j] + ys[j + 1]) / 2, cz = (zs[k] + zs[k + 1]) / 2;
                    for (AABB b : boxes) {
                        if (b.f_82288_ < cx && cx < b.f_82291_ && b.f_82289_ < cy && cy < b.f_82292_ && b.f_82290_ < cz && cz < b.f_82293_) {
                            full[i][j][k] = true;
                            break;
                        }
                    }
                }
        List<AABB> out = new ArrayList<>();
        for (int i = 0; i < nx; i++)
            for (int j = 0; j < ny; j++)
                for (int k = 0; k < nz; k++) {
                    if (!full[i][j][k]) continue;
                    int k1 = k, j1 = j, i1 = i;
                    while (k1 + 1 < nz && full[i][j][k1 + 1]) k1++;
                    while (j1 + 1 < ny && filled(full, i, i, j1 + 1, j1 + 1, k, k1)) j1++;
                    while (i1 + 1 < nx && filled(full, i1 + 1, i1 + 1, j, j1, k, k1)) i1++;
                    for (int a = i; a <= i1; a++)
                        for (int b = j; b <= j1; b++)
                            for (int c = k; c <= k1; c++) full[a][b][c] = false;
                    out.add(new AABB(xs[i], ys[j], zs[k], xs[i1 + 1], ys[j1 + 1], zs[k1 + 1]));
                }
        return List.copyOf(out);
    }

    private static boolean filled(boolean[][][] full, int i0, int i1, int j0, int j1, int k0, int k1) {
        for (int a = i0; a <= i1; a++)
            for (int b = j0; b <= j1; b++)
                for (int c = k0; c <= k1; c++) if (!full[a][b][c]) return false;
        return true;
    }

    private double[] edges(ToDoubleFunction<AABB> min, ToDoubleFunction<AABB> max) {
        TreeSet<Double> set = new TreeSet<>();
        for (AABB b : boxes) {
            set.add(min.applyAsDouble(b));
            set.add(max.applyAsDouble(b));
        }
        return set.stream().mapToDouble(Double::doubleValue).toArray();
    }

    @Override
    public String toString() {
        return "VoxelShape" + m_83299_();
    }
}
