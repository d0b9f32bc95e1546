// Stand-in for Brigadier's CommandExceptionType: marker for the factories of command exceptions.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
