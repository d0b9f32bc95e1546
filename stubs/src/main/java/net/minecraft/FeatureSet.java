// Stand-in for Minecraft's resource.featuretoggle.FeatureSet: the enabled feature flags (only vanilla here).
package net.minecraft;

public final class FeatureSet {
    private final java.util.Set<String> flags;

    public FeatureSet(java.util.Set<String> flags) { this.flags = java.util.Set.copyOf(flags); }

    public boolean contains(String flag) { return flags.contains(flag); }

    @Override public String toString() { return "FeatureSet" + flags; }
}
