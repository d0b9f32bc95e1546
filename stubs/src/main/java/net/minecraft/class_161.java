// Stand-in for Minecraft's advancement.Advancement (class_161): an id, an optional parent and its criteria
// (all must be obtained).
package net.minecraft;

import java.util.List;

public class class_161 {
    private final class_2960 id;
    private final class_161 parent;
    private final List<String> criteria;

    public class_161(class_2960 id, class_161 parent, List<String> criteria) {
        this.id = id;
        this.parent = parent;
        this.criteria = List.copyOf(criteria);
    }

    public class_2960 method_688() { return id; } // getId
    public class_161 method_687() { return parent; } // getParent
    public List<String> criteria() { return criteria; }
    public String[][] method_683() { return criteria.stream().map(c -> new String[] {c}).toArray(String[][]::new); } // getRequirements

    @Override public String toString() { return "Advancement[" + id + "]"; }
}
