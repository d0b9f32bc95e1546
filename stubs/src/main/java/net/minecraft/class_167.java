// Stand-in for Minecraft's advancement.AdvancementProgress (class_167): which criteria a player has obtained.
package net.minecraft;

import java.util.*;

public class class_167 {
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();
    private String[][] requirements = new String[0][];

    public void method_727(Collection<String> criteriaNames, String[][] requirements) { // init
        for (String c : criteriaNames) criteria.putIfAbsent(c, false);
        this.requirements = requirements;
    }

    /** Done when each requirement group has an obtained criterion (an advancement without criteria is never done). */
    public boolean method_740() { // isDone
        if (requirements.length == 0) return false;
        for (String[] group : requirements) {
            boolean any = false;
            for (String c : group) any |= criteria.getOrDefault(c, false);
            if (!any) return false;
        }
        return true;
    }

    public boolean method_742() { return criteria.containsValue(true); } // isAnyObtained
    public boolean method_743(String name) { return criteria.containsKey(name) && !criteria.put(name, true); } // obtain
    public boolean method_729(String name) { return criteria.containsKey(name) && criteria.put(name, false); } // reset
    public Iterable<String> method_731() { return criteria.entrySet().stream().filter(Map.Entry::getValue).map(Map.Entry::getKey).toList(); } // getObtainedCriteria
}
