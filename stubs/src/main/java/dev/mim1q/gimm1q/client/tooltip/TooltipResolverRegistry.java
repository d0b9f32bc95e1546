// Stand-in for gimm1q's TooltipResolverRegistry: resolvers that add extra tooltip lines to given items.
package dev.mim1q.gimm1q.client.tooltip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

public final class TooltipResolverRegistry {
    private static final TooltipResolverRegistry INSTANCE = new TooltipResolverRegistry();

    @FunctionalInterface
    public interface Resolver {
        void resolve(Context ctx, Helper helper);
    }

    public record Context(class_1799 item, class_1657 player) {}

    public static final class Helper {
        private final List<class_2561> lines = new ArrayList<>();

        public void addExtraLine(class_2561 line) { lines.add(line); }
        public List<class_2561> lines() { return lines; }
    }

    private final Map<class_1792, List<Resolver>> resolvers = new ConcurrentHashMap<>();

    public static TooltipResolverRegistry getInstance() { return INSTANCE; }

    public void register(Resolver resolver, class_1792... items) {
        for (class_1792 item : items) resolvers.computeIfAbsent(item, k -> new CopyOnWriteArrayList<>()).add(resolver);
    }

    public List<Resolver> getResolvers(class_1792 item) { return resolvers.getOrDefault(item, List.of()); }

    /** Runs the resolvers of the stack's item and returns the lines they added. */
    public List<class_2561> resolve(class_1799 stack, class_1657 player) {
        Helper helper = new Helper();
        for (Resolver r : getResolvers(stack.method_7909())) r.resolve(new Context(stack, player), helper);
        return helper.lines();
    }
}
