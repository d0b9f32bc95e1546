package garbevan.prominentbase.compat;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.illusivesoulworks.spectrelib.config.SpectreConfig;
import com.illusivesoulworks.spectrelib.config.SpectreConfigTracker;

import garbevan.prominentbase.ProminentBase;

/**
 * Clears SpectreLib server config data that was synced in a previous session.
 * Synced copies are held in memory rather than backed by a file, so any server
 * data that is not a {@code CommentedFileConfig} is treated as stale and dropped.
 */
public class SpectreLibStaleConfigFix {

    public static void clearStaleSyncedConfigs() {
        SpectreConfigTracker.INSTANCE.getConfigsByMod().values().forEach(byType ->
                byType.values().forEach(configs ->
                        configs.forEach(config -> {
                            CommentedConfig data = config.getConfigData(SpectreConfig.InstanceType.SERVER);

                            if (data != null && !(data instanceof CommentedFileConfig)) {
                                ProminentBase.LOGGER.info("Clearing stale synced SpectreLib server config {} left over from a previous session", config.getFileName());
                                config.clearServerConfigData();
                            }
                        })
                )
        );
    }
}
