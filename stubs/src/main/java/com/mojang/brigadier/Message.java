// Stand-in for Brigadier's Message: text carried by command exceptions and suggestion tooltips.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
