package garbevan.prominentbase.server;

import garbevan.prominentbase.data.cinders.CindersHelper;
import garbevan.prominentbase.entity.serkonid.SerkonidEntity;

import host.Host;

import java.util.Comparator;

import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/** The shared host, driven as the player drives it, and the setup each test repeats. */
final class Kit {
    static final Host H = Host.get();

    private Kit() {}

    static class_3222 p() { return H.player(); }

    /**
     * Output lines are joined with newlines. The result is the empty string when nothing is
     * printed.
     */
    static String in(String line) { return String.join("\n", H.input(line)); }

    static int cinders() { return CindersHelper.getCinders(p()); }

    static int count(class_1792 item) { return p().method_31548().method_18861(item); }

    /** Player in survival at spawn, no screen, empty inventory, {@code cinders} cinders. */
    static void fresh(int cinders) {
        in("close");
        in("/gamemode survival");
        var spawn = H.server().method_30002().method_43126();
        p().method_14251(H.server().method_30002(), spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0, 0);
        p().method_31548().method_5448();
        in("/prominent:cinders Player set " + cinders);
    }

    /** A new entity of {@code type} summoned two blocks from the player. */
    @SuppressWarnings("unchecked")
    static <T extends class_1297> T summon(String type) {
        var pos = p().method_24515();
        in("/summon " + type + " " + (pos.method_10263() + 2) + " " + pos.method_10264() + " " + pos.method_10260());
        // The entity with the highest id in the player's world is taken as the one just summoned.
        return (T) p().method_51469().entities().stream().max(Comparator.comparingInt(class_1297::method_5628)).orElseThrow();
    }

    static SerkonidEntity serkonid() { return summon("prominent:serkonid"); }

    /** Items of mods the modpack has beside this one (the forge asks for them). */
    static class_1792 item(String id) {
        var key = new class_2960(id);
        // Registered only when the id is absent, so a repeated call returns the item already
        // registered.
        if (!class_7923.field_41178.method_10250(key)) class_2378.method_10230(class_7923.field_41178, key, new class_1792(new class_1792.class_1793()));
        return class_7923.field_41178.method_10223(key);
    }
}
