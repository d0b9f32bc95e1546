// Starts the stand-in host the way Fabric's Knot does: Mixin is bootstrapped with the configs fabric.mod.json lists
// (client ones too: the host runs both sides in one process), and the application's classes are loaded by a class loader
// that passes each through Mixin's transformer. `java mixinhost.Launch [args]` runs host.Main with them.
package mixinhost;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launch extends ClassLoader {
    private static final String[] SHARED = {"org.spongepowered.", "com.llamalad7.", "org.objectweb.asm.", "org.junit.", "org.opentest4j.",
            "org.apiguardian.", "org.slf4j.", "mixinhost."};
    private static Launch loader;
    private final IMixinTransformer transformer;

    static { registerAsParallelCapable(); }

    private Launch(ClassLoader parent, IMixinTransformer transformer) {
        super("mixinhost", parent);
        this.transformer = transformer;
    }

    public static void main(String[] args) throws Throwable {
        Thread.currentThread().setContextClassLoader(loader());
        try {
            Class.forName("host.Main", true, loader()).getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The class loader applying the mod's mixins, made once per process. */
    public static synchronized ClassLoader loader() {
        if (loader != null) return loader;
        ClassLoader parent = Launch.class.getClassLoader();
        MixinBootstrap.init();
        // Fabric sets the Mixin side to client or server according to the environment it launches;
        // this host always sets it to CLIENT.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        MixinExtrasBootstrap.init();
        // Only the first fabric.mod.json the parent loader finds is read, whereas Fabric gathers
        // mixin configs from every loaded mod; an object entry's environment key is ignored here,
        // so every listed config is added.
        try (var in = new InputStreamReader(parent.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("mixins"))
                Mixins.addConfiguration(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin bootstrap failed", e);
        }
        return loader = new Launch(parent, Service.transformer);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                boolean shared = false;
                for (String prefix : SHARED) shared |= name.startsWith(prefix);
                URL url = shared ? null : getParent().getResource(name.replace('.', '/') + ".class");
                if (shared || url != null && "jrt".equals(url.getProtocol())) return getParent().loadClass(name);
                byte[] bytes;
                try {
                    bytes = transformer.transformClassBytes(name, name, url == null ? null : Service.bytes(name));
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                c = bytes == null ? getParent().loadClass(name) : defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
