// Stand-in for EMI's EmiPlugin: the entrypoint ("emi") through which a mod adds its recipes.
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
