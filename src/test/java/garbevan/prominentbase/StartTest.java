package garbevan.prominentbase;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Host;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The mod started as the command-line host starts it (fabric.mod.json entrypoints), driven by a typed command. */
class StartTest {
    @Test
    void typedCinderCommandsAnswerThePlayerThroughTheLangFile() {
        Host host = Host.get();
        // The get reads back the value the set just wrote, so these two commands must run in this
        // order.
        assertEquals(List.of("Set the cinders of Player to 12"), host.input("/prominent:cinders Player set 12"));
        assertEquals(List.of("Player has 12 cinders"), host.input("/prominent:cinders Player get"));
    }
}
