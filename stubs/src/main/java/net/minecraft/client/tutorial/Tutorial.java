/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.tutorial;

/** The beginner's hints; none is shown here. */
public class Tutorial {
    /** setStep: not kept, as no hint is shown */
    public void m_120588_(TutorialSteps step) {
    }
}
