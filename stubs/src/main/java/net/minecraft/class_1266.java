// Stand-in for Minecraft's world.LocalDifficulty (class_1266): the world's difficulty at a place and time.
package net.minecraft;

public class class_1266 {
    private final Difficulty globalDifficulty;
    private final float localDifficulty;

    public class_1266(Difficulty difficulty, long timeOfDay, long inhabitedTime, float moonSize) {
        this.globalDifficulty = difficulty;
        this.localDifficulty = difficulty == Difficulty.field_5801 ? 0.0F : difficulty.method_5461() * 0.75F;
    }

    public Difficulty method_5454() { return globalDifficulty; } // getGlobalDifficulty
    public float method_5457() { return localDifficulty; } // getLocalDifficulty
}
