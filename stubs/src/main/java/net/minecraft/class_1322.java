// Stand-in for Minecraft's entity.attribute.EntityAttributeModifier (class_1322) and its Operation (class_1323).
package net.minecraft;

import java.util.UUID;

public class class_1322 {
    private final UUID id;
    private final String name;
    private final double value;
    private final class_1323 operation;

    public class_1322(String name, double value, class_1323 operation) { this(UUID.randomUUID(), name, value, operation); }

    public class_1322(UUID id, String name, double value, class_1323 operation) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.operation = operation;
    }

    public UUID method_6189() { return id; } // getId
    public String method_6185() { return name; } // getName
    public double method_6186() { return value; } // getValue
    public class_1323 method_6182() { return operation; } // getOperation

    public class_2487 method_6190() { // toNbt
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", name);
        nbt.method_10549("Amount", value);
        nbt.method_10569("Operation", operation.method_6191());
        nbt.method_25927("UUID", id);
        return nbt;
    }

    public static class_1322 method_6188(class_2487 nbt) { // fromNbt
        // Bad data throws in this stub. The game's fromNbt catches the failure and returns null.
        return new class_1322(nbt.method_25926("UUID"), nbt.method_10558("Name"), nbt.method_10574("Amount"), class_1323.method_6190(nbt.method_10550("Operation")));
    }

    @Override public boolean equals(Object o) { return o instanceof class_1322 m && m.id.equals(id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return "AttributeModifier{amount=" + value + ", operation=" + operation + ", name='" + name + "', id=" + id + "}"; }

    public static enum class_1323 { // Operation
        field_6328, // ADDITION
        field_6330, // MULTIPLY_BASE
        field_6331; // MULTIPLY_TOTAL

        public int method_6191() { return ordinal(); } // getId
        /**
         * An unknown id throws ArrayIndexOutOfBoundsException here. The game throws
         * IllegalArgumentException.
         */
        public static class_1323 method_6190(int id) { return values()[id]; } // fromId
    }
}
