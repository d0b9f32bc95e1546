// Stand-in for Minecraft's entity.boss.ServerBossBar: a boss bar's name, progress and visibility (not drawn).
package net.minecraft;

public class ServerBossBar {
    private class_2561 name;
    private float percent = 1.0F;
    private boolean visible = true;

    public ServerBossBar(class_2561 name) { this.name = name; }

    public void method_14091(boolean visible) { this.visible = visible; } // setVisible
    public boolean method_14093() { return visible; } // isVisible
    /**
     * Stores only; Minecraft's also notifies players.
     */
    public void method_5408(float percent) { this.percent = percent; } // setPercent
    public float method_5412() { return percent; } // getPercent
    public void method_5413(class_2561 name) { this.name = name; } // setName
    public class_2561 method_5414() { return name; } // getName
}
