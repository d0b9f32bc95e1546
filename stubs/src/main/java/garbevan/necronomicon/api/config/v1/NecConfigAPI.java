// Stand-in for Necronomicon's NecConfigAPI: JSON5 config files under the config folder, loaded into a
// class's @NecConfig static field. The file's path comes from the class's static getFile(); a missing
// file is written with the class's defaults. JSON5 is read with Gson's lenient reader (comments,
// unquoted keys, single quotes; trailing commas are dropped first).
package garbevan.necronomicon.api.config.v1;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import garbevan.necronomicon.config.NecConfig;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.loader.api.FabricLoader;

public final class NecConfigAPI {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private NecConfigAPI() {}

    public static String getFile(String name) {
        return FabricLoader.getInstance().getConfigDir().resolve(name).toString();
    }

    public static <T> void registerConfig(Class<T> configClass) {
        try {
            Field target = null;
            for (Field f : configClass.getDeclaredFields()) {
                if (f.isAnnotationPresent(NecConfig.class) && Modifier.isStatic(f.getModifiers())) target = f;
            }
            if (target == null) throw new IllegalArgumentException(configClass + " has no static @NecConfig field");
            Path path = Path.of((String) configClass.getMethod("getFile").invoke(null));
            T config = load(configClass, path);
            target.setAccessible(true);
            target.set(null, config);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot register config " + configClass.getName(), e);
        }
    }

    private static <T> T load(Class<T> configClass, Path path) throws ReflectiveOperationException {
        var ctor = configClass.getDeclaredConstructor();
        ctor.setAccessible(true);
        try {
            if (Files.exists(path)) {
                // Gson's lenient mode takes comments, unquoted keys and single quotes, but not trailing commas.
                String text = Files.readString(path, StandardCharsets.UTF_8).replaceAll(",(\\s*[}\\]])", "$1");
                try (Reader reader = new StringReader(text)) {
                    JsonReader json = new JsonReader(reader);
                    json.setLenient(true);
                    T config = GSON.fromJson(json, configClass);
                    if (config != null) return config;
                }
            } else {
                T defaults = ctor.newInstance();
                if (path.getParent() != null) Files.createDirectories(path.getParent());
                Files.writeString(path, GSON.toJson(defaults), StandardCharsets.UTF_8);
                return defaults;
            }
        } catch (Exception e) {
            System.err.println("[necronomicon] Failed to read config " + path + ", using defaults: " + e);
        }
        return ctor.newInstance();
    }
}
