// Stand-in for Minecraft 1.21.1 (not the game's code): a random number source backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return new Impl(new Random());
    }

    int nextInt(int bound);
    float nextFloat();
    double nextDouble();

    default double triangle(double center, double spread) {
        return center + spread * (nextDouble() - nextDouble());
    }

    record Impl(Random random) implements RandomSource {
        public int nextInt(int bound) { return random.nextInt(bound); }
        public float nextFloat() { return random.nextFloat(); }
        public double nextDouble() { return random.nextDouble(); }
    }
}
