// The host's part, done here because Fabric Loader and the game cannot be had: reads fabric.mod.json and calls the
// entrypoints where Fabric and its libraries would, loads the lang file and the datapacks (dynamic registries, advancements),
// starts the stand-in server and client with one operator player "Player", and turns input lines into that player's
// actions, collecting what the player would see (chat, feedback, action bar, the open screen). One host per JVM.
package host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.JsonOps;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.onyxstudios.cca.internal.CcaHost;
import io.wispforest.owo.Owo;
import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.base.BaseOwoHandledScreen;
import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.CheckboxComponent;
import io.wispforest.owo.ui.component.DiscreteSliderComponent;
import io.wispforest.owo.ui.component.ItemComponent;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.ParentComponent;
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.function.Consumer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.registry.DynamicRegistries;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public final class Host {
    private static Host instance;
    private final Consumer<String> printer;
    private final MinecraftServer server;
    private final class_310 client;
    private final UUID uuid;
    private final EmiRegistry emi = new EmiRegistry();
    private final CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();
    private final FabricClientCommandSource clientSource = new FabricClientCommandSource() {
        @Override public void sendFeedback(class_2561 message) { emit(message.getString()); }
        @Override public void sendError(class_2561 message) { emit(message.getString()); }
    };
    private final List<Component> clickables = new ArrayList<>();
    private List<String> capture;
    private Screen shown;
    private String shownText = "";
    private class_2960 shownWorld;
    private final Map<class_1297, class_1297> copies = new IdentityHashMap<>(); // server entity -> the client's copy

    /** The host for tests: started once, in a fresh game folder, with src/test/resources/datapack if it exists. */
    public static synchronized Host get() {
        if (instance != null) return instance;
        try {
            Path gameDir = Files.createTempDirectory("prominent-host"), config = Path.of("src/test/resources/config");
            FabricLoader.setGameDir(gameDir);
            if (Files.isDirectory(config)) { // the config files a mod pack ships
                try (var files = Files.walk(config)) {
                    for (Path f : files.filter(Files::isRegularFile).toList()) {
                        Path to = gameDir.resolve("config").resolve(config.relativize(f).toString());
                        Files.createDirectories(to.getParent());
                        Files.copy(f, to);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Path datapack = Path.of("src/test/resources/datapack");
        return start(Files.isDirectory(datapack) ? datapack : null, line -> { });
    }

    /** Starts the host (once per JVM); {@code printer} gets every line the player would see, as it comes. */
    public static synchronized Host start(Path datapack, Consumer<String> printer) {
        if (instance == null) {
            try {
                instance = new Host(datapack, printer);
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot start the mod", e);
            }
        }
        return instance;
    }

    private Host(Path datapack, Consumer<String> printer) throws IOException, ReflectiveOperationException {
        this.printer = printer;
        JsonObject mod = JsonParser.parseString(resource("fabric.mod.json")).getAsJsonObject(), entrypoints = mod.getAsJsonObject("entrypoints");
        for (String kind : List.of("depends", "suggests")) { // all of them are here, as stand-ins: loaded
            if (mod.has(kind)) FabricLoader.LOADED_MODS.addAll(mod.getAsJsonObject(kind).keySet());
        }
        for (String lang : List.of("minecraft", "prominent")) {
            Language.putAll(new Gson().fromJson(resource("assets/" + lang + "/lang/en_us.json"), new com.google.gson.reflect.TypeToken<Map<String, String>>() { }.getType()));
        }
        for (Object e : entrypoints(entrypoints, "main")) ((ModInitializer) e).onInitialize();
        for (Object e : entrypoints(entrypoints, "cardinal-components")) CcaHost.initialize(e);
        Path gameDir = FabricLoader.getInstance().getGameDir();
        client = new class_310(gameDir.toFile());
        for (Object e : entrypoints(entrypoints, "client")) ((ClientModInitializer) e).onInitializeClient();

        // Datapacks: the mod's own data/ on the classpath, then the folder given (later ones replace earlier entries).
        List<Path> dataRoots = new ArrayList<>();
        for (var url : Collections.list(Host.class.getClassLoader().getResources("data"))) {
            if (url.getProtocol().equals("file")) dataRoots.add(Path.of(java.net.URI.create(url.toString())));
        }
        if (datapack != null) dataRoots.add(datapack.resolve("data"));
        var registries = new DynamicRegistryManager.Immutable();
        for (DynamicRegistries.Entry<?> entry : DynamicRegistries.ENTRIES) load(registries, entry, dataRoots);

        server = new MinecraftServer(gameDir, registries);
        loadAdvancements(server.method_3851(), dataRoots);
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), class_7157.of(registries), server.method_3734().environment());
        Owo.setCurrentServer(server);
        CcaHost.server = server;
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        server.load();
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);

        // What reaches the client: messages, screens opened and closed by the server, synced components.
        class_3222.MESSAGE_LISTENERS.add((p, m) -> { if (mine(p)) emit((m.overlay() ? "[action bar] " : "") + m.text().getString()); });
        class_3222.SCREEN_LISTENERS.add(new class_3222.ScreenListener() {
            @Override public void onOpen(class_3222 p, class_1703 handler, class_2561 title) { if (mine(p) && class_3929.open(handler, client.field_1724.method_31548(), title)) handler.owo$syncProperties(); }
            @Override public void onClose(class_3222 p, class_1703 handler) { if (mine(p) && client.field_1724.field_7512 == handler) client.field_1724.method_7346(); }
        });
        CcaHost.syncListener = (key, provider, component) -> {
            if (provider instanceof class_3222 p && mine(p)) CcaHost.applySync(key, p, p, client.field_1724);
            else if (provider == server.method_3845() && player() != null) CcaHost.applySync(key, provider, player(), client.field_1687.method_8428());
            else if (copies.containsKey(provider)) CcaHost.applySync(key, provider, player(), copies.get(provider));
        };

        // The player joins: the client world and player first, then the server side (join event), then a full sync.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player");
        uuid = profile.getId();
        server.method_3760().setPermissionLevel(uuid, 4);
        client.field_1687 = new class_638(class_1937.field_25179, registries);
        client.field_1724 = new class_746(client, client.field_1687, new class_634(profile));
        client.field_1687.method_8649(client.field_1724);
        class_3222 player = server.method_3760().connect(profile);
        for (var key : CcaHost.components(player).keySet()) CcaHost.applySync(key, player, player, client.field_1724);
        for (var key : CcaHost.components(server.method_3845()).keySet()) CcaHost.applySync(key, server.method_3845(), player, client.field_1687.method_8428());
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, class_7157.of(registries));
        for (Object e : entrypoints(entrypoints, "emi")) ((EmiPlugin) e).register(emi);
    }

    private static String resource(String path) throws IOException {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new FileNotFoundException(path + " is not on the classpath");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<Object> entrypoints(JsonObject entrypoints, String name) throws ReflectiveOperationException {
        List<Object> out = new ArrayList<>();
        if (entrypoints.has(name)) {
            for (var e : entrypoints.getAsJsonArray(name)) out.add(Class.forName(e.getAsString()).getDeclaredConstructor().newInstance());
        }
        return out;
    }

    /** Decodes data/<namespace>/<registry>/<name>.json of every root into the registry; errors are printed. */
    private static <T> void load(DynamicRegistryManager registries, DynamicRegistries.Entry<T> entry, List<Path> roots) throws IOException {
        class_2960 reg = entry.key().method_29177();
        Map<class_2960, Path> files = files(roots, reg.method_12836().equals("minecraft") ? reg.method_12832() : reg.method_12836() + "/" + reg.method_12832());
        class_2378<T> registry = registries.method_30530(entry.key());
        files.forEach((id, file) -> {
            try {
                var result = entry.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(Files.readString(file)));
                result.error().ifPresent(e -> System.err.println("Cannot load " + reg + " " + id + ": " + e.message()));
                result.result().ifPresent(value -> class_2378.method_39197(registry, class_5321.method_29179(entry.key(), id), value));
            } catch (IOException | RuntimeException e) {
                System.err.println("Cannot load " + reg + " " + id + ": " + e);
            }
        });
    }

    /** The advancements of the datapacks (data/<namespace>/advancements/), parents first: id, parent and criteria. */
    private static void loadAdvancements(ServerAdvancementLoader loader, List<Path> roots) throws IOException {
        Map<class_2960, JsonObject> json = new LinkedHashMap<>();
        for (var e : files(roots, "advancements").entrySet()) json.put(e.getKey(), JsonParser.parseString(Files.readString(e.getValue())).getAsJsonObject());
        for (class_2960 id : json.keySet()) advancement(loader, json, id);
    }

    private static class_161 advancement(ServerAdvancementLoader loader, Map<class_2960, JsonObject> json, class_2960 id) {
        JsonObject o = json.get(id);
        if (loader.method_12896(id) != null || o == null) return loader.method_12896(id);
        class_161 parent = o.has("parent") ? advancement(loader, json, new class_2960(o.get("parent").getAsString())) : null;
        return loader.add(new class_161(id, parent, new ArrayList<>(o.getAsJsonObject("criteria").keySet())));
    }

    /** data/<namespace>/<dir>/<name>.json of every root by id <namespace>:<name>; later roots replace earlier files. */
    private static Map<class_2960, Path> files(List<Path> roots, String dir) throws IOException {
        Map<class_2960, Path> files = new TreeMap<>(Comparator.comparing(class_2960::toString));
        for (Path root : roots) {
            if (!Files.isDirectory(root)) continue;
            try (var namespaces = Files.list(root)) {
                for (Path ns : namespaces.toList()) {
                    Path folder = ns.resolve(dir);
                    if (!Files.isDirectory(folder)) continue;
                    try (var walk = Files.walk(folder)) {
                        for (Path file : walk.filter(f -> f.toString().endsWith(".json")).toList()) {
                            String name = folder.relativize(file).toString().replace('\\', '/');
                            files.put(new class_2960(ns.getFileName().toString(), name.substring(0, name.length() - 5)), file);
                        }
                    }
                }
            }
        }
        return files;
    }

    public MinecraftServer server() { return server; }
    public class_3222 player() { return server.method_3760().method_14602(uuid); }
    public class_310 client() { return client; }
    public EmiRegistry emi() { return emi; }

    /** One line of the player's input; returns the lines printed for it. */
    public synchronized List<String> input(String line) { return capture(() -> handle(line.trim())); }

    /** Ticks server and client {@code n} times; returns the lines printed meanwhile. */
    public synchronized List<String> tick(int n) { return capture(() -> ticks(n)); }

    private List<String> capture(Runnable action) {
        capture = new ArrayList<>();
        try {
            syncInventory();
            action.run();
            syncInventory();
            showWorld();
            showScreen(true);
            return capture;
        } finally {
            capture = null;
        }
    }

    private void emit(String line) {
        printer.accept(line);
        if (capture != null) capture.add(line);
    }

    private boolean mine(class_1657 player) { return player.method_5667().equals(uuid); }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            syncInventory();
            showWorld();
            trackEntities();
            client.tick();
            closeOnServerIfClosedOnClient();
            showScreen(false);
        }
    }

    /** What entity tracking sends the client: each entity but a player that the server shows the player gets a copy in the
     *  client world (same id and UUID, tracked data, synced components) that follows its position, rotation, head yaw and
     *  tracked data, and goes when the entity is no longer shown. */
    private void trackEntities() {
        class_3222 p = player();
        if (p == null) return;
        class_3218 world = p.method_51469();
        copies.entrySet().removeIf(e -> {
            boolean gone = !world.isTrackedBy(e.getKey(), p) || e.getValue().method_37908() != client.field_1687;
            if (gone) e.getValue().method_31472();
            return gone;
        });
        for (class_1297 e : world.entities()) {
            if (e instanceof class_1657 || !world.isTrackedBy(e, p)) continue;
            class_1297 copy = copies.get(e);
            boolean spawn = copy == null && (copy = e.method_5864().method_5883(client.field_1687)) != null;
            if (copy == null) continue;
            var changed = e.method_5841().method_12781();
            copy.method_5808(e.method_23317(), e.method_23318(), e.method_23321(), e.method_36454(), e.method_36455());
            copy.method_5847(e.method_5791());
            copy.method_5841().writeUpdatedEntries(spawn ? e.method_5841().entries() : changed);
            if (spawn) {
                copy.method_5838(e.method_5628());
                copy.method_5826(e.method_5667());
                copies.put(e, copy);
                client.field_1687.method_8649(copy);
                for (var key : CcaHost.components(e).keySet()) CcaHost.applySync(key, e, p, copy);
            }
        }
    }

    /** The player arrived in another world (a challenge arena, back in the Overworld): what the respawn packet does on the
     *  client, a client world of that dimension with the client player in it and the scoreboard kept. */
    private void showWorld() {
        class_3222 p = player();
        class_2960 world = p == null ? shownWorld : p.method_37908().method_27983().method_29177();
        if (world != null && !world.equals(shownWorld != null ? shownWorld : class_1937.field_25179.method_29177())) emit("[world: " + world + "]"); // at start: unless the Overworld
        if (p != null && !client.field_1687.method_27983().equals(p.method_37908().method_27983())) {
            class_638 old = client.field_1687;
            old.onEntityRemoved(client.field_1724);
            client.field_1687 = new class_638(p.method_37908().method_27983(), old.method_30349());
            client.field_1687.setScoreboard(old.method_8428());
            client.field_1687.method_8649(client.field_1724);
        }
        shownWorld = world;
    }

    /** What the server's slot updates do: the client player's inventory mirrors the server player's. */
    private void syncInventory() {
        class_1661 from = player().method_31548(), to = client.field_1724.method_31548();
        for (int i = 0; i < from.method_5439(); i++) if (!class_1799.method_7973(from.method_5438(i), to.method_5438(i))) to.method_5447(i, from.method_5438(i).method_7972());
    }

    /** The client closed a handled screen (what its close packet tells the server). */
    private void closeOnServerIfClosedOnClient() {
        class_3222 p = player();
        if (p != null && p.field_7512 != p.field_7498 && client.field_1724.field_7512 != p.field_7512) p.method_14247();
    }

    private void handle(String line) {
        String[] a = line.split(" +");
        class_3222 p = player();
        try {
            switch (a[0]) {
                case "use" -> {
                    if (a.length < 4) p.field_13974.method_14256(p, p.method_51469(), p.method_6047(), class_1268.field_5808);
                    else {
                        class_2338 pos = new class_2338(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                        var hit = new class_3965(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5), class_2350.field_11036, pos, false);
                        p.field_13974.method_14262(p, p.method_51469(), p.method_6047(), class_1268.field_5808, hit);
                    }
                }
                case "interact", "attack" -> {
                    class_1297 target = entity(p, a[1]);
                    if (target == null) emit("No entity " + a[1]);
                    else if (a[0].equals("attack")) p.method_7324(target);
                    else { // the client's side of the click first, on its copy of the entity, then the server's
                        class_1297 copy = client.field_1687.method_8469(target.method_5628());
                        if (copy != null) client.field_1724.method_7287(copy, class_1268.field_5808);
                        p.method_7287(target, class_1268.field_5808);
                    }
                }
                case "select" -> { // the held item's name shows above the hotbar
                    p.method_31548().field_7545 = client.field_1724.method_31548().field_7545 = Integer.parseInt(a[1]);
                    if (!p.method_6047().method_7960()) emit("[held item] " + p.method_6047().method_7964().getString());
                }
                case "press" -> press(line.substring(5).trim());
                case "close" -> { if (client.field_1755 != null) client.field_1755.method_25419(); }
                case "wait" -> ticks(Integer.parseInt(a[1]));
                default -> {
                    if (!line.startsWith("/")) emit("Inputs: /command, use [x y z], interact|attack <entity id or type>, select <slot>, press <text or #n>, close, wait <ticks>");
                    else if (clientCommands.getRoot().getChild(a[0].substring(1)) != null) clientCommands.execute(line.substring(1), clientSource);
                    else server.method_3734().method_44252(p.method_5671(), line);
                }
            }
        } catch (CommandSyntaxException e) {
            emit(e.getMessage());
        } catch (RuntimeException e) {
            emit("Error: " + e);
        }
        closeOnServerIfClosedOnClient();
    }

    /** The entity with this id, or the nearest one of this type (e.g. prominent:serkonid). */
    private static class_1297 entity(class_3222 p, String arg) {
        if (arg.matches("\\d+")) return p.method_51469().method_8469(Integer.parseInt(arg));
        class_2960 type = new class_2960(arg);
        return p.method_51469().entities().stream().filter(e -> e != p && class_1299.method_5890(e.method_5864()).equals(type))
                .min(Comparator.comparingDouble(e -> e.method_5858(p))).orElse(null);
    }

    private void press(String what) {
        Screen screen = client.field_1755;
        if (screen == null) {
            emit("No screen is open");
            return;
        }
        describe(screen);
        Component target = null;
        if (what.startsWith("#")) {
            int n = Integer.parseInt(what.substring(1));
            if (n >= 1 && n <= clickables.size()) target = clickables.get(n - 1);
        } else {
            for (Component c : clickables) if (target == null && text(c).equalsIgnoreCase(what)) target = c;
            for (Component c : clickables) if (target == null && text(c).toLowerCase().contains(what.toLowerCase())) target = c;
        }
        if (target == null) {
            emit("Nothing to press: " + what);
            return;
        }
        int x = target.x() + target.width() / 2, y = target.y() + target.height() / 2;
        screen.method_25394(new class_332(client, null), x, y, 0); // the mouse over it: hover states update
        if (!target.mounted()) screen.method_25402(x, y, 0); // the frame rebuilt the tree: the click goes to what is there now
        else if (target instanceof ButtonComponent button) button.onPress();
        else target.onMouseDown(x - target.x(), y - target.y(), 0);
    }

    /** Prints the open screen when it opened, closed, or (on {@code contentToo}) its text changed. */
    private void showScreen(boolean contentToo) {
        Screen screen = client.field_1755;
        if (screen == shown && !contentToo) return;
        String text = screen == null ? "" : describe(screen);
        if (screen == null && shown != null) emit("[screen closed]");
        else if (screen != null && (screen != shown || !text.equals(shownText))) emit(text);
        shown = screen;
        shownText = text;
    }

    /** The screen's title, labels, items and numbered clickable parts, after one frame is drawn. */
    private String describe(Screen screen) {
        screen.method_25394(new class_332(client, null), -1, -1, 0);
        clickables.clear();
        List<String> lines = new ArrayList<>(List.of("[screen: " + (screen.method_25440().getString().isBlank() ? screen.getClass().getSimpleName() : screen.method_25440().getString()) + "]"));
        OwoUIAdapter<?> adapter = screen instanceof BaseOwoScreen<?> s ? s.uiAdapter() : screen instanceof BaseOwoHandledScreen<?, ?> h ? h.uiAdapter() : null;
        if (adapter != null) walk(adapter.rootComponent, lines);
        return String.join("\n", lines);
    }

    private void walk(Component c, List<String> lines) {
        if (clickable(c)) {
            clickables.add(c);
            lines.add("  [" + clickables.size() + "] " + (text(c).isBlank() ? "(icon)" : text(c)));
            return;
        }
        String text = shown(c);
        if (!text.isBlank()) lines.add("  " + text);
        if (c instanceof ParentComponent parent) parent.children().forEach(child -> walk(child, lines));
    }

    /** What a label or an item shows. */
    private static String shown(Component c) {
        if (c instanceof LabelComponent label) return label.text().getString();
        if (!(c instanceof ItemComponent item) || item.stack().method_7960()) return "";
        return "[" + item.stack().method_7964().getString() + (item.stack().method_7947() > 1 ? " x" + item.stack().method_7947() : "") + "]";
    }

    /** A button, or a component that reacts to a click (the mod's own onMouseDown or a mouseDown listener). */
    private static boolean clickable(Component c) {
        if (c instanceof ButtonComponent || c instanceof CheckboxComponent || c instanceof DiscreteSliderComponent || c instanceof BaseComponent b && !b.mouseDown().listeners().isEmpty()) return true;
        try {
            return !c.getClass().getMethod("onMouseDown", double.class, double.class, int.class).getDeclaringClass().getName().startsWith("io.wispforest");
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** A clickable's text: its message, its own text field, or the labels and items inside it. */
    private static String text(Component c) {
        if (c instanceof ButtonComponent button) return button.message().getString();
        if (c instanceof CheckboxComponent box) return box.message().getString();
        if (c instanceof DiscreteSliderComponent slider) return slider.message().getString();
        if (c instanceof ItemComponent) return shown(c);
        for (Class<?> k = c.getClass(); !k.getName().startsWith("io.wispforest"); k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.getType() != class_2561.class || Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    if (f.get(c) instanceof class_2561 t) return t.getString();
                } catch (ReflectiveOperationException | RuntimeException ignored) {
                    // not readable: try the labels
                }
            }
        }
        List<String> labels = new ArrayList<>();
        if (c instanceof ParentComponent parent) {
            for (Component d : parent.descendants()) if (!shown(d).isBlank()) labels.add(shown(d));
        }
        return String.join(" ", labels);
    }
}
