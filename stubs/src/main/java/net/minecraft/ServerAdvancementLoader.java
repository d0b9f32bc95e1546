// Stand-in for Minecraft's server.ServerAdvancementLoader: the server's advancements by id (the host adds them).
package net.minecraft;

import java.util.*;

public class ServerAdvancementLoader {
    private final Map<class_2960, class_161> advancements = new LinkedHashMap<>();

    public class_161 method_12896(class_2960 id) { return id == null ? null : advancements.get(id); } // get
    public Collection<class_161> method_12893() { return advancements.values(); } // getAdvancements

    public class_161 add(class_161 advancement) {
        advancements.put(advancement.method_688(), advancement);
        return advancement;
    }
}
