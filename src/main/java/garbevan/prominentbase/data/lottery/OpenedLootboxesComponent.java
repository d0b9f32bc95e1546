package garbevan.prominentbase.data.lottery;

import dev.onyxstudios.cca.api.v3.component.Component;
import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.ComponentRegistry;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_269;
import net.minecraft.server.MinecraftServer;

/**
 * Maps each opened lootbox UUID to the System.currentTimeMillis() value at which it was marked.
 */
public class OpenedLootboxesComponent implements Component {
    private final Map<UUID, Long> openedLootboxes = new HashMap<>();

    public static final ComponentKey<OpenedLootboxesComponent> KEY = ComponentRegistry.getOrCreate(
        ProminentBase.id("opened_lootboxes"),
        OpenedLootboxesComponent.class
    );

    private final class_269 provider;
    private final MinecraftServer server;

    public OpenedLootboxesComponent(class_269 scoreboard, MinecraftServer server) {
        this.provider = scoreboard;
        this.server = server;
    }

    @Override
    public void readFromNbt(class_2487 tag) {
        // Clearing first means entries missing from the tag do not carry over from earlier state.
        openedLootboxes.clear();

        tag.method_10541().forEach(key -> {
            try {
                // A key that is not a valid UUID is skipped, so one bad key does not fail the
                // whole load.
                var uuid = UUID.fromString(key);
                openedLootboxes.put(uuid, tag.method_10537(key));
            } catch (IllegalArgumentException ignored) {
                // Invalid UUID, skip
            }
        });
    }

    @Override
    public void writeToNbt(class_2487 tag) {
        openedLootboxes.forEach((uuid, timestamp) -> {
            tag.method_10544(uuid.toString(), timestamp);
        });
    }

    /**
     * Checks if a lootbox with the given UUID has been opened.
     */
    public boolean isOpened(UUID lootboxUuid) {
        return openedLootboxes.containsKey(lootboxUuid);
    }

    /**
     * Marks a lootbox as opened with the current timestamp.
     */
    public void markOpened(UUID lootboxUuid) {
        // Marking an already opened box replaces its timestamp, which restarts its retention
        // period.
        openedLootboxes.put(lootboxUuid, System.currentTimeMillis());
    }

    /**
     * Prunes lootboxes older than the retention period and returns the count
     * removed.
     * 
     * @param retentionDays Number of days to retain lootbox data
     * @return Number of entries removed
     */
    public int pruneOlderThanDays(int retentionDays) {
        // For 7 days the cutoff is now minus 7 * DAY_MILLIS. An entry stamped exactly at the
        // cutoff is kept, because removal uses strict <. A value of 0 removes everything stamped
        // before now.
        long cutoffTime = System.currentTimeMillis() - retentionDays * TimeUtils.DAY_MILLIS;
        int initialSize = openedLootboxes.size();

        openedLootboxes.entrySet().removeIf(entry -> entry.getValue() < cutoffTime);

        return initialSize - openedLootboxes.size();
    }

    /**
     * Gets the total number of tracked opened lootboxes.
     */
    public int size() {
        return openedLootboxes.size();
    }
}
