// Stand-in for Fantasy's RuntimeWorldConfig: the settings a runtime world is opened with (kept as given).
package xyz.nucleoid.fantasy;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.Difficulty;
import net.minecraft.class_1928;
import net.minecraft.class_2897;
import net.minecraft.class_5321;

public class RuntimeWorldConfig {
    private class_5321<?> dimensionType;
    private Difficulty difficulty;
    private class_2897 generator;
    private long seed;
    private final Map<class_1928.class_4313<?>, Object> gameRules = new LinkedHashMap<>();

    public RuntimeWorldConfig setDimensionType(class_5321<?> dimensionType) { this.dimensionType = dimensionType; return this; }
    public RuntimeWorldConfig setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; return this; }
    public RuntimeWorldConfig setGenerator(class_2897 generator) { this.generator = generator; return this; }
    public RuntimeWorldConfig setSeed(long seed) { this.seed = seed; return this; }
    /**
     * Only boolean rules can be set in this stub, unlike Fantasy, which also has an overload for
     * integer rules.
     */
    public RuntimeWorldConfig setGameRule(class_1928.class_4313<class_1928.class_4310> key, boolean value) {
        gameRules.put(key, value);
        return this;
    }

    public class_5321<?> getDimensionType() { return dimensionType; }
    public Difficulty getDifficulty() { return difficulty; }
    public class_2897 getGenerator() { return generator; }
    public long getSeed() { return seed; }
    public Map<class_1928.class_4313<?>, Object> getGameRules() { return gameRules; }
}
