/*
 * Types client commands through the host and checks both their replies and their side effects. The
 * first test checks the DPS meter option, which is written to options.txt and must survive a
 * reload. The others check the test DPS meter's fake rows, the text of the fake challenge end
 * screens and the forge renderer's photo mode. Each test reads the state it is about to toggle and
 * puts it back, so the tests pass whatever state they start from.
 */
package garbevan.prominentbase.client;

import static org.junit.jupiter.api.Assertions.*;

import garbevan.prominentbase.client.hud.DpsMeterHud;
import garbevan.prominentbase.client.render.block.PrimordialForgeRenderer;
import garbevan.prominentbase.mythicchallenge.MythicChallengeData;

import host.Host;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

/** The client commands (jobs 19 to 22, 53), typed as the player types them: they run on the client's dispatcher. */
class ClientCommandsTest {
    private final Host host = Host.get();

    @Test
    void dpsMeterTogglesTheOptionAndOptionsTxtKeepsIt() throws Exception {
        var option = ProminentClientOptions.DPS_METER;
        var file = FabricLoader.getInstance().getGameDir().resolve("options.txt");
        // The starting value is read first, so the expected replies work whether the meter starts
        // on or off.
        boolean before = option.method_41753();
        assertEquals(List.of(before ? "DPS meter disabled" : "DPS meter enabled"), host.input("/prominent:dps_meter"));
        // The toggle is saved to options.txt at once, under the key prominentDpsMeter.
        assertTrue(Files.readString(file).contains("prominentDpsMeter:" + !before));

        // This sets the option back in memory only, so the reload that follows has to bring the
        // toggled value back from the file.
        option.method_41748(before);
        host.client().field_1690.method_1636(); // options.txt read again, as on the next start
        assertEquals(!before, option.method_41753());

        // The second toggle returns the option to the value it had when the test began.
        assertEquals(List.of(before ? "DPS meter enabled" : "DPS meter disabled"), host.input("/prominent:dps_meter"));
        assertEquals(before, option.method_41753());
    }

    @Test
    void testDpsMeterFillsTheMeterWithFakeRowsUntilToggledOff() throws Exception {
        assertEquals(List.of("DPS meter test mode enabled"), host.input("/prominent:test_dps_meter"));
        var names = HudRecorder.draw(true).texts();
        // The fake rows include the player's own name, "Player", alongside the made-up names.
        assertTrue(names.containsAll(List.of("Aldren", "Player", "Brisk", "Corvane", "Dunmere")), names::toString);

        assertEquals(List.of("DPS meter test mode disabled"), host.input("/prominent:test_dps_meter"));
        assertFalse(HudRecorder.draw(false).texts().contains("Aldren"));
        // Clears any rows the test mode left in the meter.
        DpsMeterHud.clear();
    }

    @Test
    void testChallengeScreenShowsTheWinAndEachLoseCard() {
        // Asks for the win screen at level 3 with an hourglass upgrade of 2.
        var win = String.join("\n", host.input("/prominent:test_challenge_screen win level 3 2"));
        assertTrue(win.startsWith("Showing fake win screen for level 3, upgrade +2"), win);
        for (var line : List.of("+4", "Time: 4m 32s (++)", "Record: 4m 32s", "New record!",
                "+" + (MythicChallengeData.getCinderReward(3) + 2) + " Cinders", "Hourglass upgraded by 2 (++)")) {
            // Each expected line must stand alone, indented by two spaces and followed by a
            // newline.
            assertTrue(win.contains("\n  " + line + "\n"), () -> line + " in " + win);
        }
        assertTrue(String.join("\n", host.input("/prominent:test_challenge_screen lose timeout")).contains("  Time ran out"));
        assertTrue(String.join("\n", host.input("/prominent:test_challenge_screen lose player_died")).contains("  TestPlayer died"));
        assertTrue(String.join("\n", host.input("/prominent:test_challenge_screen lose all_left")).contains("  Everyone left the arena"));
        // Closes the screen left open by the last lose card.
        assertEquals(List.of("[screen closed]"), host.input("close"));
    }

    @Test
    void photomodeTogglesTheForgeRenderersPhotoMode() {
        boolean before = PrimordialForgeRenderer.photoMode;
        assertEquals(List.of("Primordial Forge photo mode " + (before ? "disabled" : "enabled") + ": text and progress bars are "
                + (before ? "shown." : "hidden.")), host.input("/prominent:primordial_forge_photomode"));
        assertEquals(!before, PrimordialForgeRenderer.photoMode);
        // Restores the renderer's static flag so other tests see it as they found it.
        PrimordialForgeRenderer.photoMode = before;
    }
}
