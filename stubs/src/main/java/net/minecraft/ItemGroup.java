// Stand-in for Minecraft's item.ItemGroup: a creative tab with a name, an icon and the entries its collector adds.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

public class ItemGroup {
    private final class_2561 displayName;
    private final Supplier<class_1799> icon;
    private final EntryCollector collector;

    ItemGroup(class_2561 displayName, Supplier<class_1799> icon, EntryCollector collector) {
        this.displayName = displayName;
        this.icon = icon;
        this.collector = collector;
    }

    public class_2561 getDisplayName() { return displayName; }
    /**
     * Calls the supplier on each call; Minecraft keeps the first icon it gets.
     */
    public class_1799 getIcon() { return icon.get(); }

    /** Runs the tab's entry collector over the given registries and returns the stacks it added. */
    public List<class_1799> getDisplayStacks(DynamicRegistryManager registries) {
        List<class_1799> stacks = new ArrayList<>();
        // Keeps every stack as given; Minecraft's entries throw on a count other than one or on
        // adding the same stack twice.
        Entries entries = stacks::add;
        if (collector != null) collector.accept(new DisplayContext(RegistryWrapper.WrapperLookup.of(registries)), entries);
        return stacks;
    }

    public record DisplayContext(RegistryWrapper.WrapperLookup comp_1253) { } // lookup

    public static class Builder {
        private class_2561 displayName = class_2561.method_43473();
        private Supplier<class_1799> icon = () -> class_1799.field_8037;
        private EntryCollector collector;

        public Builder method_47317(EntryCollector collector) { this.collector = collector; return this; } // entries
        public Builder method_47320(Supplier<class_1799> icon) { this.icon = icon; return this; } // icon
        public Builder method_47321(class_2561 displayName) { this.displayName = displayName; return this; } // displayName
        public ItemGroup method_47324() { return new ItemGroup(displayName, icon, collector); } // build
    }

    public interface Entries {
        void method_45420(class_1799 stack); // add
        default void method_45421(ItemConvertible item) { method_45420(new class_1799(item)); } // add
        default void method_45423(Collection<class_1799> stacks) { stacks.forEach(this::method_45420); } // addAll
    }

    public interface EntryCollector {
        void accept(DisplayContext context, Entries entries);
    }
}
