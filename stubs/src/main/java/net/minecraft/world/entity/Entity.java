/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Entity {
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    protected Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    /** The position at the start of the tick. */
    protected double xo, yo, zo;
    protected float yRot, xRot, yRotO;
    /** xRotO: the pitch of the previous tick */
    public float f_19860_;
    /** tickCount */
    public int f_19797_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean removed, invisible, shiftKeyDown, sprinting;
    protected Pose pose = Pose.STANDING;
    @Nullable
    private Entity vehicle;

    protected Entity(Level level) {
        this.level = level;
    }

    /** One game tick: the tick counter and the previous rotations. */
    public void tick() {
        f_19797_++;
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        f_19860_ = xRot;
    }

    /** level */
    public Level m_9236_() { return level; }

    /** getServer */
    @Nullable
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serveur ? serveur.getServer() : null;
    }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** The client's copy of a player takes the server's id. */
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    /** getEyeY */
    public double m_20188_() { return y + m_20192_(); }

    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274446_(m_20182_()); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** distanceToSqr */
    public double m_20238_(Vec3 point) {
        double dx = x - point.f_82479_, dy = y - point.f_82480_, dz = z - point.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    /** getXRot */
    public float m_146909_() { return xRot; }

    /** getYRot: where the body faces */
    public float m_146908_() { return yRot; }

    /** setXRot */
    public void m_146926_(float xRot) { this.xRot = xRot; }

    /** getViewXRot */
    public float m_5686_(float partial) {
        return partial == 1.0F ? xRot : f_19860_ + (xRot - f_19860_) * partial;
    }

    /** getViewYRot */
    public float m_5675_(float partial) {
        return partial == 1.0F ? yRot : yRotO + (yRot - yRotO) * partial;
    }

    /** getEyeHeight */
    public float m_20192_() {
        return pose == Pose.CROUCHING ? 1.27F : 1.62F;
    }

    /** getScale */
    public float m_6134_() { return 1.0F; }

    /** getDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    /** getPose */
    public Pose m_20089_() { return pose; }

    /** isCrouching */
    public boolean m_6047_() { return pose == Pose.CROUCHING; }

    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }

    /** setShiftKeyDown */
    public void m_20260_(boolean down) { shiftKeyDown = down; }

    /** isSprinting */
    public boolean m_20142_() { return sprinting; }

    /** setSprinting */
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }

    /** isInvisible */
    public boolean m_20145_() { return invisible; }

    /** isPassenger */
    public boolean m_20159_() { return vehicle != null; }

    /** getVehicle */
    @Nullable
    public Entity m_20202_() { return vehicle; }

    /** Forge: whether a rider of this entity sits. */
    public boolean shouldRiderSit() { return true; }

    /** isAlive */
    public boolean m_6084_() { return !removed; }

    /** discard */
    public void m_146870_() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    /** damageSources */
    public DamageSources m_269291_() { return DAMAGE_SOURCES; }

    /**
     * collideBoundingBox: how much of {@code movement} the box can do before it meets the given shapes
     * and the collision shapes of the level's blocks (Y first, then the larger of X and Z).
     */
    public static Vec3 m_198894_(@Nullable Entity entity, Vec3 movement, AABB box, Level level, List<VoxelShape> shapes) {
        double dx = movement.f_82479_, dy = movement.f_82480_, dz = movement.f_82481_;
        List<AABB> obstacles = new ArrayList<>();
        for (VoxelShape shape : shapes) obstacles.addAll(shape.m_83299_());
        if (level != null) {
            int x0 = (int) Math.floor(Math.min(box.f_82288_, box.f_82288_ + dx) - 1.0E-7), x1 = (int) Math.floor(Math.max(box.f_82291_, box.f_82291_ + dx) + 1.0E-7);
            int y0 = (int) Math.floor(Math.min(box.f_82289_, box.f_82289_ + dy) - 1.0E-7) - 1, y1 = (int) Math.floor(Math.max(box.f_82292_, box.f_82292_ + dy) + 1.0E-7);
            int z0 = (int) Math.floor(Math.min(box.f_82290_, box.f_82290_ + dz) - 1.0E-7), z1 = (int) Math.floor(Math.max(box.f_82293_, box.f_82293_ + dz) + 1.0E-7);
            for (int bx = x0; bx <= x1; bx++) for (int by = y0; by <= y1; by++) for (int bz = z0; bz <= z1; bz++) {
                BlockPos pos = new BlockPos(bx, by, bz);
                for (AABB b : level.m_8055_(pos).m_60812_(level, pos).m_83299_()) {
                    obstacles.add(new AABB(b.f_82288_ + bx, b.f_82289_ + by, b.f_82290_ + bz, b.f_82291_ + bx, b.f_82292_ + by, b.f_82293_ + bz));
                }
            }
        }
        double[] b = {box.f_82288_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82293_};
        dy = clip(obstacles, b, 1, dy);
        if (Math.abs(dx) < Math.abs(dz)) {
            dz = clip(obstacles, b, 2, dz);
            dx = clip(obstacles, b, 0, dx);
        } else {
            dx = clip(obstacles, b, 0, dx);
            dz = clip(obstacles, b, 2, dz);
        }
        return new Vec3(dx, dy, dz);
    }

    /** Shortens the move d of box b (min xyz, max xyz) along axis a against each obstacle, then moves b. */
    private static double clip(List<AABB> obstacles, double[] b, int a, double d) {
        if (d == 0.0) return 0.0;
        for (AABB o : obstacles) {
            double[] c = {o.f_82288_, o.f_82289_, o.f_82290_, o.f_82291_, o.f_82292_, o.f_82293_};
            boolean overlaps = true;
            for (int k = 0; k < 3; k++) {
                if (k != a && (c[k + 3] <= b[k] + 1.0E-7 || c[k] >= b[k + 3] - 1.0E-7)) overlaps = false;
            }
            if (!overlaps) continue;
            if (d > 0 && c[a] >= b[a + 3] - 1.0E-7) d = Math.min(d, Math.max(0.0, c[a] - b[a + 3]));
            else if (d < 0 && c[a + 3] <= b[a] + 1.0E-7) d = Math.max(d, Math.min(0.0, c[a + 3] - b[a]));
        }
        b[a] += d;
        b[a + 3] += d;
        return d;
    }
}
