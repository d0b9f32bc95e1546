// The command-line host: `Main [datapackFolder]` starts the mod as Fabric would (see Host), ticks server and client
// 20 times a second, and reads standard input lines as the player's input, printing what the player sees.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public final class Main {
    private static final String END = "\0";

    public static void main(String[] args) throws InterruptedException {
        Host host = Host.start(args.length > 0 ? Path.of(args[0]) : null, System.out::println);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines().forEach(lines::add);
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        for (;;) {
            String line = lines.poll(Math.max(0, next - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (END.equals(line)) break;
            if (line == null) {
                host.tick(1);
                next += 50_000_000L;
            } else if (!line.isBlank()) {
                System.out.println("> " + line);
                host.input(line);
            }
        }
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(host.client().method_1562(), host.client());
        host.server().stop();
    }
}
