// Stand-in for Minecraft's world.GameRules (class_1928): named boolean and integer rules with defaults, per world.
package net.minecraft;

import java.util.*;

public class class_1928 {
    private static final Map<class_4313<?>, Object> DEFAULTS = new LinkedHashMap<>();

    public static final class_4313<class_4310> field_19387 = bool("doFireTick", true); // DO_FIRE_TICK
    public static final class_4313<class_4310> field_19388 = bool("mobGriefing", true); // DO_MOB_GRIEFING
    public static final class_4313<class_4310> field_19389 = bool("keepInventory", false); // KEEP_INVENTORY
    public static final class_4313<class_4310> field_19390 = bool("doMobSpawning", true); // DO_MOB_SPAWNING
    public static final class_4313<class_4310> field_19391 = bool("doMobLoot", true); // DO_MOB_LOOT
    public static final class_4313<class_4310> field_19392 = bool("doTileDrops", true); // DO_TILE_DROPS
    public static final class_4313<class_4310> field_19393 = bool("doEntityDrops", true); // DO_ENTITY_DROPS
    public static final class_4313<class_4310> field_19395 = bool("naturalRegeneration", true); // NATURAL_REGENERATION
    public static final class_4313<class_4310> field_19396 = bool("doDaylightCycle", true); // DO_DAYLIGHT_CYCLE
    public static final class_4313<class_4310> field_19398 = bool("showDeathMessages", true); // SHOW_DEATH_MESSAGES
    public static final class_4313<class_4310> field_19406 = bool("doWeatherCycle", true); // DO_WEATHER_CYCLE
    public static final class_4313<class_4310> field_19400 = bool("sendCommandFeedback", true); // SEND_COMMAND_FEEDBACK
    public static final class_4313<class_4312> field_19399 = integer("randomTickSpeed", 3); // RANDOM_TICK_SPEED
    public static final class_4313<class_4312> field_19405 = integer("spawnRadius", 10); // SPAWN_RADIUS

    private final Map<class_4313<?>, Object> rules = new LinkedHashMap<>();

    public class_1928() {
        DEFAULTS.forEach((key, value) -> rules.put(key, value instanceof Boolean b ? new class_4310(b) : new class_4312((Integer) value)));
    }

    private static class_4313<class_4310> bool(String name, boolean value) {
        class_4313<class_4310> key = new class_4313<>(name);
        DEFAULTS.put(key, value);
        return key;
    }

    private static class_4313<class_4312> integer(String name, int value) {
        class_4313<class_4312> key = new class_4313<>(name);
        DEFAULTS.put(key, value);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_4315<T>> T method_20746(class_4313<T> key) { return (T) rules.get(key); } // get
    public boolean method_8355(class_4313<class_4310> key) { return method_20746(key).method_20753(); } // getBoolean
    public int method_8356(class_4313<class_4312> key) { return method_20746(key).method_20763(); } // getInt

    public Set<class_4313<?>> keys() { return DEFAULTS.keySet(); }

    public class_1928 method_27325() { // copy
        class_1928 copy = new class_1928();
        rules.forEach((k, v) -> copy.rules.put(k, v instanceof class_4310 b ? new class_4310(b.value) : new class_4312(((class_4312) v).value)));
        return copy;
    }

    /**
     * Keys compare by identity here, whereas Minecraft's game rule keys are equal when their names
     * match, so a freshly built key with an existing name finds no rule in this stub.
     */
    public static final class class_4313<T extends class_4315<T>> { // Key
        private final String name;

        public class_4313(String name) { this.name = name; }

        public String method_20771() { return name; } // getName
        @Override public String toString() { return name; }
    }

    public abstract static class class_4315<T extends class_4315<T>> { // Rule
        public abstract String method_20779(); // serialize
    }

    public static class class_4310 extends class_4315<class_4310> { // BooleanRule
        private boolean value;

        public class_4310(boolean value) { this.value = value; }

        public boolean method_20753() { return value; } // get
        /**
         * The server argument is ignored and no listener hears of the change, whereas Minecraft's
         * setter passes the server to the rule's change callback.
         */
        public void method_20758(boolean value, net.minecraft.server.MinecraftServer server) { this.value = value; } // set
        @Override public String method_20779() { return Boolean.toString(value); }
    }

    public static class class_4312 extends class_4315<class_4312> { // IntRule
        private int value;

        public class_4312(int value) { this.value = value; }

        public int method_20763() { return value; } // get
        /**
         * As with the boolean rule, the server is ignored and no change callback runs.
         */
        public void method_35236(int value, net.minecraft.server.MinecraftServer server) { this.value = value; } // set
        @Override public String method_20779() { return Integer.toString(value); }
    }
}
