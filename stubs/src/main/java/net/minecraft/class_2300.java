// Stand-in for Minecraft's command.EntitySelector (class_2300): a parsed player name, UUID or @s/@p/@a/@e/@r
// selector (with optional [limit=..,name=..,type=..,distance=..] filters), resolved against a command source.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;

public class class_2300 {
    final String playerName;
    final UUID uuid;
    final char kind;
    final int limit;
    final boolean includesNonPlayers;
    final String nameFilter;
    final class_2960 typeFilter;
    final double maxDistance;

    class_2300(String playerName, UUID uuid, char kind, int limit, boolean includesNonPlayers, String nameFilter, class_2960 typeFilter, double maxDistance) {
        this.playerName = playerName;
        this.uuid = uuid;
        this.kind = kind;
        this.limit = limit;
        this.includesNonPlayers = includesNonPlayers;
        this.nameFilter = nameFilter;
        this.typeFilter = typeFilter;
        this.maxDistance = maxDistance;
    }

    public int method_35099() { return limit; } // getLimit
    public boolean method_9821() { return includesNonPlayers; } // includesNonPlayers

    /**
     * No permission check is made, unlike Minecraft, which rejects @ selectors from a source that
     * lacks the permission level for them.
     */
    public List<? extends class_1297> method_9816(class_2168 source) throws CommandSyntaxException { // getEntities
        List<class_1297> found = new ArrayList<>();
        if (playerName != null) {
            class_3222 p = source.method_9211().method_3760().method_14566(playerName);
            if (p != null) found.add(p);
            return found;
        }
        if (uuid != null) {
            for (class_3218 w : source.method_9211().method_3738()) {
                class_1297 e = w.method_14190(uuid);
                if (e != null) { found.add(e); break; }
            }
            return found;
        }
        if (kind == 's') {
            class_1297 self = source.method_9228();
            if (self != null && matches(self, source)) found.add(self);
            return found;
        }
        List<class_1297> candidates = new ArrayList<>();
        if (includesNonPlayers) {
            for (class_3218 w : source.method_9211().method_3738()) candidates.addAll(w.entities());
        } else {
            candidates.addAll(source.method_9211().method_3760().method_14571());
        }
        // Every candidate must be alive here, so @a skips dead players, unlike Minecraft, where @a
        // also selects dead players.
        for (class_1297 e : candidates) if (e.method_5805() && matches(e, source)) found.add(e);
        class_243 origin = source.method_9222();
        if (kind == 'p') found.sort(Comparator.comparingDouble(e -> e.method_5707(origin)));
        if (kind == 'r') Collections.shuffle(found);
        return found.size() > limit ? found.subList(0, limit) : found;
    }

    private boolean matches(class_1297 e, class_2168 source) {
        if (!includesNonPlayers && !(e instanceof class_3222)) return false;
        if (nameFilter != null && !nameFilter.equals(e.method_5477().getString())) return false;
        if (typeFilter != null && !typeFilter.equals(class_1299.method_5890(e.method_5864()))) return false;
        if (maxDistance >= 0 && (e.method_37908() != source.method_9225() || e.method_5707(source.method_9222()) > maxDistance * maxDistance)) return false;
        return true;
    }

    public class_1297 method_9809(class_2168 source) throws CommandSyntaxException { // getEntity
        List<? extends class_1297> list = method_9816(source);
        if (list.isEmpty()) throw class_2186.field_9863.create();
        if (list.size() > 1) throw class_2186.field_9860.create();
        return list.get(0);
    }

    public List<class_3222> method_9813(class_2168 source) throws CommandSyntaxException { // getPlayers
        List<class_3222> out = new ArrayList<>();
        for (class_1297 e : method_9816(source)) if (e instanceof class_3222 p) out.add(p);
        return out;
    }

    public class_3222 method_9811(class_2168 source) throws CommandSyntaxException { // getPlayer
        List<class_3222> list = method_9813(source);
        if (list.size() != 1) throw class_2186.field_9856.create();
        return list.get(0);
    }
}
