package garbevan.prominentbase.more;

import host.Host;

import java.util.Comparator;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2487;
import net.minecraft.class_3222;

/** The shared host as the player drives it, and the setup the tests here repeat. */
final class More {
    static final Host H = Host.get();

    private More() {}

    static class_3222 p() { return H.player(); }

    /** The lines printed for these inputs, one string. */
    static String in(String... lines) {
        StringBuilder out = new StringBuilder();
        // The outputs are joined in order with newlines, with no leading newline. An input that
        // prints nothing adds nothing.
        for (String line : lines) H.input(line).forEach(l -> out.append(out.isEmpty() ? "" : "\n").append(l));
        return out.toString();
    }

    /** No screen, survival, slot 0 selected, empty inventory, at the world spawn. */
    static void fresh() {
        in("close", "/gamemode survival", "select 0");
        // The player goes to the center of the spawn block, hence the 0.5 added to x and z, with
        // yaw and pitch 0.
        var spawn = H.server().method_30002().method_43126();
        p().method_14251(H.server().method_30002(), spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0, 0);
        p().method_31548().method_5448();
    }

    /** A new {@code type} summoned by command two blocks from the player, with {@code nbt} ("" for a spawned, initialized one). */
    @SuppressWarnings("unchecked")
    static <T extends class_1297> T summon(String type, String nbt) {
        var pos = p().method_24515();
        in("/summon " + type + " " + (pos.method_10263() + 2) + " " + pos.method_10264() + " " + pos.method_10260() + " " + nbt);
        // The entity with the highest id in the player's world is taken as the one just summoned.
        // Anything else created after it would be returned instead.
        return (T) p().method_51469().entities().stream().max(Comparator.comparingInt(class_1297::method_5628)).orElseThrow();
    }

    /** What loading an entity from chunk NBT does. */
    @SuppressWarnings("unchecked")
    static <T extends class_1297> T load(class_2487 nbt) {
        // The type comes from the nbt's id string. An id that names no entity type throws.
        var entity = class_1299.method_5898(nbt.method_10558("id")).orElseThrow().method_5883(p().method_51469());
        // The NBT is read before the entity is added to the world, the order chunk loading uses.
        entity.method_5651(nbt);
        p().method_51469().method_8649(entity);
        return (T) entity;
    }
}
