// Runs test discovery and execution as the host runs (see Launch): test classes, and all they load, come through the
// class loader that applies the mod's mixins.
package mixinhost;

import org.junit.platform.launcher.LauncherInterceptor;

public class MixinInterceptor implements LauncherInterceptor {
    @Override
    public <T> T intercept(Invocation<T> invocation) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        // Set only for the call and put back in finally, even on a throw, so later code sees its
        // old loader.
        thread.setContextClassLoader(Launch.loader());
        try {
            return invocation.proceed();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    @Override
    public void close() { }
}
