// Stand-in for Minecraft's scoreboard.Scoreboard (class_269): teams by name and which team each score holder is on.
package net.minecraft;

import java.util.*;

/**
 * Keeps only teams and team membership; unlike Minecraft's Scoreboard, this stub has no objectives
 * or scores for any holder.
 */
public class class_269 {
    private final Map<String, class_268> teams = new LinkedHashMap<>();
    private final Map<String, class_268> teamsByScoreHolder = new HashMap<>();

    public class_268 method_1153(String name) { return teams.get(name); } // getTeam
    public Collection<class_268> method_1159() { return teams.values(); } // getTeams
    public Collection<String> method_1196() { return teams.keySet(); } // getTeamNames

    public class_268 method_1171(String name) { // addTeam
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        class_268 team = new class_268(this, name);
        teams.put(name, team);
        return team;
    }

    public void method_1191(class_268 team) { // removeTeam
        teams.remove(team.method_1197());
        for (String holder : new ArrayList<>(team.method_1204())) teamsByScoreHolder.remove(holder);
        team.method_1204().clear();
    }

    public boolean method_1172(String scoreHolder, class_268 team) { // addPlayerToTeam
        if (method_1164(scoreHolder) != null) method_1195(scoreHolder);
        teamsByScoreHolder.put(scoreHolder, team);
        return team.method_1204().add(scoreHolder);
    }

    public boolean method_1195(String scoreHolder) { // clearPlayerTeam
        class_268 team = method_1164(scoreHolder);
        if (team == null) return false;
        method_1157(scoreHolder, team);
        return true;
    }

    public void method_1157(String scoreHolder, class_268 team) { // removePlayerFromTeam
        if (method_1164(scoreHolder) != team) throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.method_1197() + "'.");
        teamsByScoreHolder.remove(scoreHolder);
        team.method_1204().remove(scoreHolder);
    }

    public class_268 method_1164(String scoreHolder) { return teamsByScoreHolder.get(scoreHolder); } // getPlayerTeam
}
