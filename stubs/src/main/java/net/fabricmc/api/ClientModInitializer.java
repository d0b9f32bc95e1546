// Stand-in for Fabric Loader's ClientModInitializer: the "client" entrypoint, called once by the host at start.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
