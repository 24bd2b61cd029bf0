/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.level.block.entity;

/** A lid opening or closing by a tenth per tick. */
public class ChestLidController {
    private boolean shouldBeOpen;
    private float openness;
    private float oOpenness;

    /** tickLid */
    public void m_155374_() {
        oOpenness = openness;
        if (shouldBeOpen) openness = Math.min(openness + 0.1f, 1f);
        else openness = Math.max(openness - 0.1f, 0f);
    }

    /** getOpenness between the last two ticks */
    public float m_155375_(float partialTick) {
        return oOpenness + partialTick * (openness - oOpenness);
    }

    /** shouldBeOpen */
    public void m_155377_(boolean open) {
        shouldBeOpen = open;
    }
}
