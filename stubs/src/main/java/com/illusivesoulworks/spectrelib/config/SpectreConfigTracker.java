// Stand-in for SpectreLib's SpectreConfigTracker: the registered configs, by mod id and type.
package com.illusivesoulworks.spectrelib.config;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpectreConfigTracker {
    public static final SpectreConfigTracker INSTANCE = new SpectreConfigTracker();

    private final Map<String, Map<SpectreConfig.Type, List<SpectreConfig>>> configsByMod = new ConcurrentHashMap<>();

    public void trackConfig(SpectreConfig config) {
        configsByMod.computeIfAbsent(config.getModId(), k -> new EnumMap<>(SpectreConfig.Type.class))
                .computeIfAbsent(config.getType(), k -> new ArrayList<>()).add(config);
    }

    public Map<String, Map<SpectreConfig.Type, List<SpectreConfig>>> getConfigsByMod() { return configsByMod; }
}
