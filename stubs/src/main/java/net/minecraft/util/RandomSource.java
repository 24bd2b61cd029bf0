/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.util;

import java.util.Random;

/** A seeded random source: the same seed gives the same sequence. */
public interface RandomSource {
    /** create */
    static RandomSource m_216327_() {
        return new Simple(new Random().nextLong());
    }

    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        return new Simple(seed);
    }

    /** setSeed */
    void m_188584_(long seed);

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    /** Backed by java.util.Random. */
    final class Simple implements RandomSource {
        private final Random random;

        Simple(long seed) {
            random = new Random(seed);
        }

        @Override
        public void m_188584_(long seed) {
            random.setSeed(seed);
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }
    }
}
