// Stand-in for Minecraft's util.profiler.Profiler (class_3695): does nothing.
package net.minecraft;

public interface class_3695 {
    class_3695 DUMMY = new class_3695() { };

    default void method_15396(String location) { } // push
    default void method_15407() { } // pop
    default void method_15405(String location) { } // swap
}
