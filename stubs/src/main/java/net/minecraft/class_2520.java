// Stand-in for Minecraft's NbtElement (net.minecraft.nbt.NbtElement): one NBT value with its type id
// (0 end, 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 7 byte[], 8 string, 9 list, 10 compound, 11 int[], 12 long[]).
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    /** getType */
    byte method_10711();

    /** copy */
    class_2520 method_10707();

    /** asString: the raw text of a string, the SNBT of anything else */
    default String method_10714() { return toString(); }

    /** write: the payload in binary NBT (without type id and name) */
    void method_10713(DataOutput out) throws IOException;

    /** SNBT-style quoting of a string. */
    static String quote(String s) {
        char q = s.indexOf('"') >= 0 && s.indexOf('\'') < 0 ? '\'' : '"';
        StringBuilder b = new StringBuilder().append(q);
        for (char c : s.toCharArray()) {
            if (c == '\\' || c == q) b.append('\\');
            b.append(c);
        }
        return b.append(q).toString();
    }
}
