// Stand-in for Minecraft 1.21.1 (net.minecraft.util.RandomSource): a plain working replacement; the real game supplies this class.
package net.minecraft.util;

import java.util.Random;
import java.util.random.RandomGenerator;

public interface RandomSource extends RandomGenerator {
    static RandomSource create() { return new JavaRandom(); }

    static RandomSource create(long seed) {
        RandomSource r = new JavaRandom();
        r.setSeed(seed);
        return r;
    }

    void setSeed(long seed);

    final class JavaRandom extends Random implements RandomSource {}
}
