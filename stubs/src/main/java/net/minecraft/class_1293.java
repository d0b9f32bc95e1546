// Stand-in for Minecraft's entity.effect.StatusEffectInstance (class_1293): an effect with duration (-1 = infinite),
// amplifier and display flags.
package net.minecraft;

public class class_1293 implements Comparable<class_1293> {
    public static final int field_40420 = -1; // INFINITE
    private final class_1291 type;
    private int duration;
    private int amplifier;
    private boolean ambient, showParticles, showIcon;

    public class_1293(class_1291 type) { this(type, 0, 0); }
    public class_1293(class_1291 type, int duration) { this(type, duration, 0); }
    public class_1293(class_1291 type, int duration, int amplifier) { this(type, duration, amplifier, false, true); }
    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean visible) { this(type, duration, amplifier, ambient, visible, visible); }

    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_1293(class_1293 other) { this(other.type, other.duration, other.amplifier, other.ambient, other.showParticles, other.showIcon); }

    public class_1291 method_5579() { return type; } // getEffectType
    public int method_5584() { return duration; } // getDuration
    public int method_5578() { return amplifier; } // getAmplifier
    public boolean method_5591() { return ambient; } // isAmbient
    public boolean method_5581() { return showParticles; } // shouldShowParticles
    public boolean method_5592() { return showIcon; } // shouldShowIcon
    public boolean method_48559() { return duration == field_40420; } // isInfinite
    public boolean method_48557(int ticks) { return !method_48559() && duration <= ticks; } // isDurationBelow

    /** Takes {@code that}'s amplifier/duration if stronger or longer, as the game does when an effect is re-applied. */
    public boolean method_5590(class_1293 that) { // upgrade
        boolean changed = false;
        if (that.amplifier > amplifier) {
            amplifier = that.amplifier;
            duration = that.duration;
            changed = true;
        } else if (that.amplifier == amplifier && lastsShorterThan(that)) {
            duration = that.duration;
            changed = true;
        }
        if (!that.ambient && ambient || changed) { ambient = that.ambient; changed = true; }
        if (that.showParticles != showParticles) { showParticles = that.showParticles; changed = true; }
        if (that.showIcon != showIcon) { showIcon = that.showIcon; changed = true; }
        return changed;
    }

    private boolean lastsShorterThan(class_1293 that) { return !method_48559() && (duration < that.duration || that.method_48559()); }

    /** Runs one tick; false once the effect has run out. */
    public boolean method_5585(class_1309 entity, Runnable overwriteCallback) { // update
        if (method_48559() || duration > 0) {
            // For an infinite effect, -1 is passed as the timer where the game passes the entity's
            // age, so level-0 regeneration checks -1 % 50 == 0 and never heals; the overwrite
            // callback is never run.
            if (type.method_5552(duration, amplifier)) type.method_5572(entity, amplifier);
            if (!method_48559()) duration--;
        }
        return method_48559() || duration > 0;
    }

    public String method_5586() { return type.method_5567(); } // getTranslationKey

    public class_2487 method_5582(class_2487 nbt) { // writeNbt
        class_2960 id = class_7923.field_41174.method_10221(type);
        nbt.method_10582("id", String.valueOf(id));
        nbt.method_10567("Amplifier", (byte) amplifier);
        nbt.method_10569("Duration", duration);
        nbt.method_10556("Ambient", ambient);
        nbt.method_10556("ShowParticles", showParticles);
        nbt.method_10556("ShowIcon", showIcon);
        return nbt;
    }

    public static class_1293 method_5583(class_2487 nbt) { // fromNbt
        class_1291 type = class_7923.field_41174.method_10223(class_2960.method_12829(nbt.method_10558("id")));
        if (type == null) return null;
        // Each flag is read directly, with no fallback to true for a missing ShowParticles or to
        // ShowParticles for a missing ShowIcon, as the game has.
        return new class_1293(type, nbt.method_10550("Duration"), nbt.method_10571("Amplifier"), nbt.method_10577("Ambient"), nbt.method_10577("ShowParticles"), nbt.method_10577("ShowIcon"));
    }

    @Override public int compareTo(class_1293 o) { return Integer.compare(o.amplifier, amplifier); }
    @Override public String toString() { return method_5586() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + duration; }
}
