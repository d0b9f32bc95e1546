package garbevan.prominentbase.network.s2c;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Per-player damage totals for the DPS meter, along with the fight duration.
 *
 * `enabled=false` is the clear-state payload built by {@link #disabled()}.
 */
public record DpsMeterUpdateS2C(
    boolean enabled,
    long fightTicks,
    @NotNull List<Entry> entries
) {
    public record Entry(UUID playerId, @NotNull String playerName, long totalDamage) {}

    public static DpsMeterUpdateS2C disabled() {
        return new DpsMeterUpdateS2C(false, 0L, List.of());
    }

    public @NotNull List<Entry> entries() {
        return entries;
    }
}
