// Stand-in for Minecraft's entity.ai.goal.Goal: a mob behaviour the goal selector starts, ticks and stops.
package net.minecraft;

public abstract class Goal {
    public abstract boolean method_6264(); // canStart
    public boolean method_6266() { return method_6264(); } // shouldContinue
    public boolean method_6267() { return true; } // canStop
    public void method_6269() { } // start
    public void method_6270() { } // stop
    public void method_6268() { } // tick
}
