// Stand-in for Minecraft's client.item.TooltipContext (class_1836): whether tooltips show advanced details.
package net.minecraft;

public interface class_1836 {
    class_1836 BASIC = () -> false;
    class_1836 ADVANCED = () -> true;

    boolean isAdvanced();
}
