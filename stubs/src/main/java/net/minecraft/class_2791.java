// Stand-in for Minecraft's world.chunk.Chunk (class_2791): a 16-wide column of 16^3 sections of a world.
package net.minecraft;

import java.util.*;

/**
 * Stores no blocks itself: every query reads the world, and the status returned never changes.
 */
public abstract class class_2791 {
    protected final class_1937 world;
    protected final class_1923 pos;

    protected class_2791(class_1937 world, class_1923 pos) {
        this.world = world;
        this.pos = pos;
    }

    public class_1923 method_12004() { return pos; } // getPos
    public int method_32891() { return world.method_32891(); } // getBottomSectionCoord
    public int method_31597() { return world.method_31597(); } // getTopSectionCoord
    public int method_31603(int sectionCoord) { return world.method_31603(sectionCoord); } // sectionCoordToIndex
    public int method_31607() { return world.method_31607(); } // getBottomY
    public int method_32890() { return world.method_32890(); } // countVerticalSections
    public class_2806 method_12009() { return class_2806.field_12803; } // getStatus

    /** The section with the given index (0 = the lowest), read from the world's blocks. */
    public class_2826 method_38259(int index) { // getSection
        // Each call builds a new section from the world's block map, so changes to it never reach
        // the world, unlike Minecraft's chunk sections.
        int sectionY = world.method_32891() + index;
        class_2826 section = new class_2826();
        int bx = pos.method_8326(), by = sectionY << 4, bz = pos.method_8328();
        for (Map.Entry<class_2338, class_2680> e : world.blockStates().entrySet()) {
            class_2338 p = e.getKey();
            if (p.method_10263() >> 4 == pos.field_9181 && p.method_10260() >> 4 == pos.field_9180 && p.method_10264() >> 4 == sectionY) {
                section.method_12256(p.method_10263() - bx, p.method_10264() - by, p.method_10260() - bz, e.getValue(), false);
            }
        }
        return section;
    }

    public class_2826[] method_12006() { // getSectionArray
        class_2826[] sections = new class_2826[method_32890()];
        for (int i = 0; i < sections.length; i++) sections[i] = method_38259(i);
        return sections;
    }

    public class_2680 method_8320(class_2338 pos) { return world.method_8320(pos); } // getBlockState

    /** The positions of this chunk's block entities. */
    public Set<class_2338> method_12021() { // getBlockEntityPositions
        Set<class_2338> out = new LinkedHashSet<>();
        for (class_2586 be : world.blockEntities()) {
            class_2338 p = be.method_11016();
            if (p.method_10263() >> 4 == pos.field_9181 && p.method_10260() >> 4 == pos.field_9180) out.add(p);
        }
        return out;
    }
}
