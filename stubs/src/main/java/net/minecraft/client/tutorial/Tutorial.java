/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.tutorial;

/** The beginner's hints; NONE shows none. */
public class Tutorial {
    public TutorialSteps step = TutorialSteps.NONE;

    /** setStep */
    public void m_120588_(TutorialSteps step) {
        this.step = step;
    }
}
