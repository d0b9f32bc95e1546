package garbevan.prominentbase;

import static org.junit.jupiter.api.Assertions.assertEquals;

import garbevan.prominentbase.client.ProminentClientOptions;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

/** The mod's mixins are applied to the host's classes: GameOptionsMixin saves the DPS meter option in options.txt. */
class MixinsAppliedTest { // not in the mixin package: Mixin refuses to load other classes from there
    @Test
    void dpsMeterCommandSavesTheOptionThroughTheGameOptionsMixin() throws Exception {
        Host host = Host.get();
        Path options = FabricLoader.getInstance().getGameDir().resolve("options.txt");
        boolean was = ProminentClientOptions.DPS_METER.method_41753();
        // Toggles to the opposite value and then back, so the option ends as it started and later
        // tests see the setting unchanged.
        for (boolean now : new boolean[] {!was, was}) {
            assertEquals(List.of(now ? "DPS meter enabled" : "DPS meter disabled"), host.input("/prominent:dps_meter"));
            // The whole file is compared, so each toggle must leave options.txt with exactly these
            // two lines.
            assertEquals(List.of("version:3465", "prominentDpsMeter:" + now), Files.readAllLines(options));
        }
    }
}
