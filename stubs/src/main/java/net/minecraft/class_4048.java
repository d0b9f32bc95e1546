// Stand-in for Minecraft's entity.EntityDimensions (class_4048): an entity's width and height.
package net.minecraft;

public class class_4048 {
    public final float field_18067; // width
    public final float field_18068; // height
    public final boolean field_18069; // fixed

    public class_4048(float width, float height, boolean fixed) {
        this.field_18067 = width;
        this.field_18068 = height;
        this.field_18069 = fixed;
    }

    public static class_4048 method_18385(float width, float height) { return new class_4048(width, height, true); } // fixed
    public static class_4048 method_18384(float width, float height) { return new class_4048(width, height, false); } // changing

    public class_4048 method_18383(float ratio) { return field_18069 || ratio == 1.0F ? this : new class_4048(field_18067 * ratio, field_18068 * ratio, false); } // scaled

    public class_238 method_30231(double x, double y, double z) { // getBoxAt
        float w = field_18067 / 2.0F;
        return new class_238(x - w, y, z - w, x + w, y + field_18068, z + w);
    }

    @Override public String toString() { return "EntityDimensions w=" + field_18067 + ", h=" + field_18068 + ", fixed=" + field_18069; }
}
