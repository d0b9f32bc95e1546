// Stand-in for Minecraft's world.dimension.DimensionType (class_2874): a dimension's height range and flags.
package net.minecraft;

/**
 * The game's record has many more components; this one keeps four.
 */
public record class_2874(int comp_651, int comp_652, boolean comp_642, boolean comp_643) { // minY, height, hasSkyLight, hasCeiling
}
