// Stand-in for Minecraft's resource.featuretoggle.FeatureFlags (class_7701).
package net.minecraft;

public class class_7701 {
    public static final FeatureSet field_40182 = new FeatureSet(java.util.Set.of("vanilla")); // VANILLA_FEATURES
}
