// Stand-in for owo-lib's ServerAccess: what a serverbound handler gets besides the message.
package io.wispforest.owo.network;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public record ServerAccess(class_3222 player, MinecraftServer runtime) {}
