// Stand-in for Minecraft's client.option.GameOptions (class_315): options.txt in the run directory. The vanilla options
// are none the mod reads, so the file holds just its version line; the mod's GameOptionsMixin adds its options at the end
// of load and write.
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_315 {
    private static final Logger LOGGER = LoggerFactory.getLogger("GameOptions");
    private static final int DATA_VERSION = 3465; // 1.20.1
    final File field_1897; // optionsFile

    public class_315(class_310 client, File optionsDir) {
        this.field_1897 = new File(optionsDir, "options.txt");
        method_1636();
    }

    public void method_1636() { } // load

    public void method_1640() { // write
        try {
            Files.writeString(field_1897.toPath(), "version:" + DATA_VERSION + System.lineSeparator(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.error("Failed to save options", e);
        }
    }
}
