// Stand-in for Minecraft's structure.StructureTemplateManager: structure templates by id, loaded on first use from
// data/<namespace>/structures/<path>.nbt (gzipped NBT) on the classpath or under the server's datapack folder.
package net.minecraft;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.zip.GZIPInputStream;

public class StructureTemplateManager {
    private final Map<class_2960, Optional<class_3499>> templates = new HashMap<>();
    private final List<Path> roots = new ArrayList<>();

    /** Adds a folder holding data/<namespace>/structures/... to look in. */
    public void addRoot(Path root) { roots.add(root); }

    public void register(class_2960 id, class_3499 template) { templates.put(id, Optional.of(template)); }

    public Optional<class_3499> method_15094(class_2960 id) { return templates.computeIfAbsent(id, this::load); } // getTemplate

    private Optional<class_3499> load(class_2960 id) {
        String path = "data/" + id.method_12836() + "/structures/" + id.method_12832() + ".nbt";
        try {
            for (Path root : roots) {
                Path file = root.resolve(path);
                if (Files.isRegularFile(file)) try (InputStream in = Files.newInputStream(file)) { return Optional.of(read(in)); }
            }
            InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(path);
            if (in != null) try (in) { return Optional.of(read(in)); }
        } catch (IOException e) {
            // A read error throws here and leaves nothing cached for the id, whereas Minecraft
            // logs the error and keeps an empty result.
            throw new UncheckedIOException("Couldn't load structure " + id, e);
        }
        return Optional.empty();
    }

    private static class_3499 read(InputStream in) throws IOException {
        class_3499 template = new class_3499();
        template.method_15183(class_2507.method_10627(new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))));
        return template;
    }
}
