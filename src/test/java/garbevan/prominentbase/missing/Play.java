package garbevan.prominentbase.missing;

import host.Host;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_3222;

/** The player's side of the shared host: a clean start and typed input. */
final class Play {
    private Play() {}

    /** No screen, empty inventory, slot 0 selected, no cinders. */
    static class_3222 reset() {
        class_3222 p = Host.get().player();
        // The screen is closed and cinders are zeroed by input before the inventory is touched.
        in("close", "select 0", "/prominent:cinders Player set 0");
        p.method_7346();
        p.method_31548().method_5448();
        return p;
    }

    /** The lines printed for these inputs, one string. */
    static String in(String... lines) {
        StringBuilder out = new StringBuilder();
        // The outputs of all inputs are joined in order with newlines, with no leading newline. An
        // input that prints nothing adds nothing.
        for (String line : lines) Host.get().input(line).forEach(l -> out.append(out.isEmpty() ? "" : "\n").append(l));
        return out.toString();
    }

    static List<String> lines(String input) { return Host.get().input(input); }

    static int count(class_1792 item) {
        // Stack sizes are summed over every slot, so one item split across slots counts as one
        // total.
        return Host.get().player().method_31548().field_7547.stream().filter(s -> s.method_31574(item)).mapToInt(s -> s.method_7947()).sum();
    }
}
