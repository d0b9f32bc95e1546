// Stand-in for Minecraft's structure.StructureTemplate (class_3499), its PalettedBlockInfoList (class_5162) and
// StructureBlockInfo (class_3501): the blocks of a structure .nbt file, read from its palette and block list.
package net.minecraft;

import java.util.*;

/**
 * Reads a structure's size, palettes and block list. Each palette entry keeps only its block's
 * default state: this stub ignores "Properties" and the "entities" list, unlike Minecraft, and
 * turns unknown block names or out-of-range state indices into air.
 */
public class class_3499 {
    public final List<class_5162> field_15586 = new ArrayList<>(); // blockInfoLists
    private class_2338 size = class_2338.field_10980;

    public class_2338 method_15160() { return size; } // getSize

    /** Reads a structure file's "size", "palette" (or "palettes") and "blocks". */
    public void method_15183(class_2487 nbt) { // readNbt
        field_15586.clear();
        class_2499 sizeList = nbt.method_10554("size", 3);
        if (sizeList.size() == 3) size = new class_2338(sizeList.method_10600(0), sizeList.method_10600(1), sizeList.method_10600(2));
        class_2499 blocks = nbt.method_10554("blocks", 10);
        if (nbt.method_10573("palettes", 9)) {
            class_2499 palettes = nbt.method_10554("palettes", 9);
            for (int i = 0; i < palettes.size(); i++) field_15586.add(readPalette(palettes.method_10603(i), blocks));
        } else {
            field_15586.add(readPalette(nbt.method_10554("palette", 10), blocks));
        }
    }

    private static class_5162 readPalette(class_2499 palette, class_2499 blocks) {
        List<class_2680> states = new ArrayList<>();
        for (int i = 0; i < palette.size(); i++) {
            class_2248 block = class_7923.field_41175.method_10223(class_2960.method_12829(palette.method_10602(i).method_10558("Name")));
            states.add((block == null ? class_2246.field_10124 : block).method_9564());
        }
        List<class_3501> infos = new ArrayList<>();
        for (int i = 0; i < blocks.size(); i++) {
            class_2487 b = blocks.method_10602(i);
            class_2499 p = b.method_10554("pos", 3);
            class_2338 pos = new class_2338(p.method_10600(0), p.method_10600(1), p.method_10600(2));
            int stateIndex = b.method_10550("state");
            class_2680 state = stateIndex < states.size() ? states.get(stateIndex) : class_2246.field_10124.method_9564();
            infos.add(new class_3501(pos, state, b.method_10573("nbt", 10) ? b.method_10562("nbt") : null));
        }
        return new class_5162(infos);
    }

    public static class class_5162 { // PalettedBlockInfoList
        private final List<class_3501> infos;

        public class_5162(List<class_3501> infos) { this.infos = infos; }

        public List<class_3501> method_27125() { return infos; } // getAll
    }

    public record class_3501(class_2338 comp_1341, class_2680 comp_1342, class_2487 comp_1343) { } // StructureBlockInfo(pos, state, nbt)
}
