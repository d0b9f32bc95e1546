// Stand-in for SpectreLib's SpectreConfig: a mod's config file with its local and server-synced data.
package com.illusivesoulworks.spectrelib.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.EnumMap;
import java.util.Map;

public class SpectreConfig {
    public enum Type { COMMON, CLIENT, SERVER }
    public enum InstanceType { LOCAL, SERVER }

    private final Type type;
    private final String modId;
    private final String fileName;
    private final Map<InstanceType, CommentedConfig> data = new EnumMap<>(InstanceType.class);

    public SpectreConfig(Type type, String modId, String fileName) {
        this.type = type;
        this.modId = modId;
        this.fileName = fileName;
    }

    public Type getType() { return type; }
    public String getModId() { return modId; }
    public String getFileName() { return fileName; }

    public CommentedConfig getConfigData(InstanceType instanceType) { return data.get(instanceType); }
    public void setConfigData(InstanceType instanceType, CommentedConfig config) { data.put(instanceType, config); }
    public void clearServerConfigData() { data.remove(InstanceType.SERVER); }
}
