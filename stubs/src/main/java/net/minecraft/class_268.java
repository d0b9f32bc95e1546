// Stand-in for Minecraft's scoreboard.Team (class_268): a named team of score holders with display settings.
package net.minecraft;

import java.util.*;

/**
 * Setters here never notify the scoreboard, unlike Minecraft's Team, which reports each change to
 * it, and the colour starts as null here rather than Minecraft's RESET.
 */
public class class_268 {
    private final class_269 scoreboard;
    private final String name;
    private final Set<String> playerList = new LinkedHashSet<>();
    private class_2561 displayName;
    private class_2561 prefix = class_2561.method_43473();
    private class_2561 suffix = class_2561.method_43473();
    private class_124 color;
    private boolean friendlyFire = true, showFriendlyInvisibles = true;

    public class_268(class_269 scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = class_2561.method_43470(name);
    }

    public class_269 method_36371() { return scoreboard; } // getScoreboard
    public String method_1197() { return name; } // getName
    public class_2561 method_1140() { return displayName; } // getDisplayName
    public void method_1137(class_2561 displayName) { this.displayName = displayName; } // setDisplayName
    public class_2561 method_1144() { return prefix; } // getPrefix
    public void method_1138(class_2561 prefix) { this.prefix = prefix == null ? class_2561.method_43473() : prefix; } // setPrefix
    public class_2561 method_1136() { return suffix; } // getSuffix
    public void method_1139(class_2561 suffix) { this.suffix = suffix == null ? class_2561.method_43473() : suffix; } // setSuffix
    public class_124 method_1202() { return color; } // getColor
    public void method_1141(class_124 color) { this.color = color; } // setColor
    public boolean method_1205() { return friendlyFire; } // isFriendlyFireAllowed
    public void method_1135(boolean v) { friendlyFire = v; } // setFriendlyFireAllowed
    public boolean method_1199() { return showFriendlyInvisibles; } // shouldShowFriendlyInvisibles
    public void method_1143(boolean v) { showFriendlyInvisibles = v; } // setShowFriendlyInvisibles
    public Collection<String> method_1204() { return playerList; } // getPlayerList

    /** The team's prefix + name + suffix, in its colour. */
    public class_5250 method_1198(class_2561 name) { // decorateName
        class_5250 text = class_2561.method_43473().method_10852(prefix).method_10852(name).method_10852(suffix);
        return color != null ? text.method_27692(color) : text;
    }

    public static class_5250 method_1142(class_268 team, class_2561 name) { // decorateName
        return team == null ? name.method_27661() : team.method_1198(name);
    }

    @Override public String toString() { return "Team[" + name + "]"; }
}
