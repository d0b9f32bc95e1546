// Stand-in for Minecraft's world.border.WorldBorder: a square centred on (x, z) with a side length.
package net.minecraft;

public class WorldBorder {
    public static final double field_33643 = 5.999997E7; // MAX_CENTER_COORDINATES (default size)
    private double centerX, centerZ;
    private double size = field_33643;
    private double damagePerBlock = 0.2, safeZone = 5.0;
    private int warningBlocks = 5, warningTime = 15;

    /**
     * The setters here only store the value, whereas Minecraft's border also notifies its
     * listeners of each change.
     */
    public void method_11978(double x, double z) { centerX = x; centerZ = z; } // setCenter
    public void method_11969(double size) { this.size = size; } // setSize
    public double method_11964() { return centerX; } // getCenterX
    public double method_11980() { return centerZ; } // getCenterZ
    public double method_11965() { return size; } // getSize
    public double method_11976() { return Math.max(centerX - size / 2.0, -field_33643); } // getBoundWest
    public double method_11963() { return Math.max(centerZ - size / 2.0, -field_33643); } // getBoundNorth
    public double method_11977() { return Math.min(centerX + size / 2.0, field_33643); } // getBoundEast
    public double method_11958() { return Math.min(centerZ + size / 2.0, field_33643); } // getBoundSouth

    public boolean method_11951(double x, double z) { return x >= method_11976() && x < method_11977() && z >= method_11963() && z < method_11958(); } // contains
    public boolean method_11952(class_2338 pos) { return method_11951(pos.method_10263() + 0.5, pos.method_10260() + 0.5); } // contains
    public boolean method_11966(class_1923 pos) { return pos.method_8327() > method_11976() && pos.method_8326() < method_11977() && pos.method_8329() > method_11963() && pos.method_8328() < method_11958(); } // contains

    public double method_11961(double x, double z) { // getDistanceInsideBorder
        return Math.min(Math.min(z - method_11963(), method_11958() - z), Math.min(x - method_11976(), method_11977() - x));
    }

    public double method_11953() { return damagePerBlock; } // getDamagePerBlock
    public void method_11955(double v) { damagePerBlock = v; } // setDamagePerBlock
    public double method_11971() { return safeZone; } // getSafeZone
    public void method_11981(double v) { safeZone = v; } // setSafeZone
    public int method_11956() { return warningBlocks; } // getWarningBlocks
    public void method_11967(int v) { warningBlocks = v; } // setWarningBlocks
    public int method_11972() { return warningTime; } // getWarningTime
    public void method_11975(int v) { warningTime = v; } // setWarningTime
}
