// Stand-in for Minecraft's item.ItemStack (class_1799): an item, a count and an optional NBT tag, with its codec.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;
import java.util.Optional;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0); // EMPTY
    public static final Codec<class_1799> field_24671 = RecordCodecBuilder.create(instance -> instance.group( // CODEC
            class_7923.field_41178.method_39673().fieldOf("id").forGetter(class_1799::method_7909),
            Codec.INT.fieldOf("Count").forGetter(class_1799::method_7947),
            class_2487.field_25128.optionalFieldOf("tag").forGetter(stack -> Optional.ofNullable(stack.nbt))
    ).apply(instance, (item, count, tag) -> {
        class_1799 stack = new class_1799(item, count);
        tag.ifPresent(t -> stack.nbt = t.method_10553());
        return stack;
    }));

    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(ItemConvertible item) { this(item, 1); }

    public class_1799(ItemConvertible item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; } // getItem
    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; } // isEmpty
    public int method_7947() { return method_7960() ? 0 : count; } // getCount
    public void method_7939(int count) { this.count = count; } // setCount
    public void method_7934(int amount) { count -= amount; } // decrement
    public void method_7933(int amount) { count += amount; } // increment
    public int method_7914() { return item == null ? 64 : item.getMaxCount(); } // getMaxCount
    public boolean method_31574(class_1792 item) { return method_7909() == item; } // isOf
    public boolean method_31573(class_6862<class_1792> tag) { // isIn
        return class_7923.field_41178.method_40266(tag).map(list -> list.method_40239().anyMatch(e -> e.comp_349() == method_7909())).orElse(false);
    }

    public class_2487 method_7969() { return nbt; } // getNbt
    /**
     * Unlike the game, this stub does not check isEmpty first, so an empty stack that holds a tag
     * still reports having NBT.
     */
    public boolean method_7985() { return nbt != null && !nbt.method_33133(); } // hasNbt
    public void method_7980(class_2487 nbt) { this.nbt = nbt; } // setNbt
    public class_2487 method_7948() { if (nbt == null) nbt = new class_2487(); return nbt; } // getOrCreateNbt
    public class_2487 method_7941(String key) { return nbt != null && nbt.method_10573(key, 10) ? nbt.method_10562(key) : null; } // getSubNbt
    public class_2487 method_7911(String key) { // getOrCreateSubNbt
        if (!method_7948().method_10573(key, 10)) nbt.method_10566(key, new class_2487());
        return nbt.method_10562(key);
    }
    public void method_7983(String key) { if (nbt != null) { nbt.method_10551(key); if (nbt.method_33133()) nbt = null; } } // removeSubNbt

    public class_2487 method_7953(class_2487 out) { // writeNbt
        out.method_10582("id", String.valueOf(class_7923.field_41178.method_10221(method_7909())));
        out.method_10567("Count", (byte) method_7947());
        if (nbt != null) out.method_10566("tag", nbt.method_10553());
        return out;
    }

    /**
     * The game catches a runtime error while reading, such as from a malformed id, and returns the
     * empty stack; this stub lets it propagate.
     */
    public static class_1799 method_7915(class_2487 in) { // fromNbt
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(in.method_10558("id")));
        class_1799 stack = new class_1799(item, in.method_10571("Count"));
        if (in.method_10573("tag", 10)) stack.nbt = in.method_10562("tag").method_10553();
        return stack;
    }

    public class_1799 method_7972() { // copy
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        if (nbt != null) copy.nbt = nbt.method_10553();
        return copy;
    }

    public class_1799 method_46651(int count) { class_1799 copy = method_7972(); if (!copy.method_7960()) copy.count = count; return copy; } // copyWithCount

    /**
     * The game parses display.Name as JSON text, while this stub shows the stored string
     * literally.
     */
    public class_2561 method_7964() { // getName
        if (nbt != null && nbt.method_10573("display", 10) && nbt.method_10562("display").method_10545("Name"))
            return class_2561.method_43470(nbt.method_10562("display").method_10558("Name"));
        return method_7909().method_7864(this);
    }

    public boolean method_7958() { return method_7909().method_7886(this); } // hasGlint

    public static boolean method_31577(class_1799 a, class_1799 b) { return a.method_7909() == b.method_7909() && Objects.equals(a.nbt, b.nbt); } // canCombine
    public static boolean method_7973(class_1799 a, class_1799 b) { return method_31577(a, b) && a.method_7947() == b.method_7947(); } // areEqual

    @Override public String toString() { return method_7947() + " " + method_7909(); }
}
