// Stand-in for owo-lib's ClientAccess: what a clientbound handler gets besides the message.
package io.wispforest.owo.network;

import net.minecraft.class_310;
import net.minecraft.class_746;

public final class ClientAccess {
    private final class_310 client;

    public ClientAccess(class_310 client) { this.client = client; }

    public class_746 player() { return client.field_1724; }

    public class_310 runtime() { return client; }
}
