// Stand-in for Minecraft's server.command.CommandOutput (class_2165): something that receives command feedback.
package net.minecraft;

public interface class_2165 {
    class_2165 field_17395 = new class_2165() { // DUMMY
        @Override public void method_43496(class_2561 message) { }
        @Override public boolean method_9200() { return false; }
        @Override public boolean method_9202() { return false; }
        @Override public boolean method_9201() { return false; }
    };

    void method_43496(class_2561 message); // sendMessage
    boolean method_9200(); // shouldReceiveFeedback
    boolean method_9202(); // shouldTrackOutput
    boolean method_9201(); // shouldBroadcastConsoleToOps
}
