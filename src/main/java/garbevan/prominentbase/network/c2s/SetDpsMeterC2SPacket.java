/*
 * Immutable message holding a single boolean, enabled, with no logic.
 */
package garbevan.prominentbase.network.c2s;

public record SetDpsMeterC2SPacket(
        boolean enabled
) {}
