/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The eye the world is seen from: position, angles (degrees) and the vectors they give. */
public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float xRot;
    /** The roll of the view, in degrees (ViewportEvent.ComputeCameraAngles). */
    public float roll;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0, 0, 1), up = new Vector3f(0, 1, 0), left = new Vector3f(1, 0, 0);

    /** Places the camera; yaw 0 looks south (+Z), a positive pitch looks down. */
    public void setup(Vec3 position, float yRot, float xRot) {
        this.position = position;
        this.xRot = xRot;
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0);
        forwards.set(0, 0, 1).rotate(rotation);
        up.set(0, 1, 0).rotate(rotation);
        left.set(1, 0, 0).rotate(rotation);
    }

    public Vec3 m_90583_() {
        return position;
    }

    public float m_90589_() {
        return xRot;
    }

    public Quaternionf m_253121_() {
        return rotation;
    }

    public Vector3f m_253058_() {
        return forwards;
    }

    public Vector3f m_253028_() {
        return up;
    }

    public Vector3f m_252775_() {
        return left;
    }
}
