// Stand-in for Minecraft's block.BlockState (class_2680): the stand-in's blocks have no properties, so each block
// has exactly one state.
package net.minecraft;

public class class_2680 extends class_4970.class_4971 {
    public class_2680(class_2248 block) { super(block); }

    @Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(owner) + "}"; }
}
