// Stand-in for Fabric Loader's ModInitializer: the "main" entrypoint, called once by the host at start.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
