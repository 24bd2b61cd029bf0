/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.entity;

/** Limb swing of a walking entity: a position that advances by a smoothed speed each tick. */
public class WalkAnimationState {
    private float speedOld, speed, position;

    /** Called once per tick with the target speed (e.g. distance moved × 4, capped at 1). */
    public void update(float target, float factor) {
        speedOld = speed;
        speed += (target - speed) * factor;
        position += speed;
    }

    public float m_267711_(float partial) {
        return speedOld + (speed - speedOld) * partial;
    }

    public float m_267590_(float partial) {
        return position - speed * (1.0F - partial);
    }
}
