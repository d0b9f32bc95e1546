// Stand-in for Brigadier's Suggestions: a sorted list of completions covering one range of the input.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(StringRange.at(0), List.of());

    private final StringRange range;
    private final List<Suggestion> suggestions;

    public Suggestions(StringRange range, List<Suggestion> suggestions) {
        this.range = range;
        this.suggestions = suggestions;
    }

    public StringRange getRange() { return range; }
    public List<Suggestion> getList() { return suggestions; }
    public boolean isEmpty() { return suggestions.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    public static Suggestions merge(String command, Collection<Suggestions> all) {
        List<Suggestion> flat = new ArrayList<>();
        for (Suggestions s : all) {
            flat.addAll(s.getList());
        }
        return create(command, flat);
    }

    public static Suggestions create(String command, Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) {
            return EMPTY;
        }
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        for (Suggestion s : suggestions) {
            start = Math.min(start, s.getRange().getStart());
            end = Math.max(end, s.getRange().getEnd());
        }
        StringRange range = new StringRange(start, end);
        Set<Suggestion> widened = new LinkedHashSet<>();
        for (Suggestion s : suggestions) {
            // Every suggestion is re-expressed over the common range so they can be applied alike.
            String text = command.substring(range.getStart(), s.getRange().getStart()) + s.getText()
                    + command.substring(s.getRange().getEnd(), range.getEnd());
            widened.add(new Suggestion(range, text, s.getTooltip()));
        }
        List<Suggestion> sorted = new ArrayList<>(widened);
        // This sorts by Suggestion's natural order, while Brigadier's create sorts the widened
        // suggestions with compareToIgnoreCase, so the order of entries that differ only in case
        // can differ from the library.
        sorted.sort(null);
        return new Suggestions(range, sorted);
    }

    @Override
    public String toString() { return "Suggestions{" + range + ", " + suggestions + "}"; }
}
