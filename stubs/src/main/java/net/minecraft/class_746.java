// Stand-in for Minecraft's client.network.ClientPlayerEntity (class_746): the client's own player, with its connection
// and the permission level the server gave it (4 by default: the host runs singleplayer with cheats on).
package net.minecraft;

public class class_746 extends class_742 {
    public final class_310 client;
    public final class_634 networkHandler;
    /**
     * Minecraft's starts at 0 until the server sends one.
     */
    private int permissionLevel = 4;

    public class_746(class_310 client, class_638 world, class_634 networkHandler) {
        super(world, networkHandler.getProfile());
        this.client = client;
        this.networkHandler = networkHandler;
    }

    public void setClientPermissionLevel(int level) { permissionLevel = level; }

    @Override
    public boolean method_5687(int level) { return permissionLevel >= level; } // hasPermissionLevel

    /** Closes the handled screen on this side and the screen with it. */
    @Override
    public void method_7346() { // closeHandledScreen
        super.method_7346();
        client.method_1507(null);
    }
}
