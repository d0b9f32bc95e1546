// Stand-in for Minecraft's client.render.RenderLayer (class_1921): a named layer over a texture; nothing is drawn.
package net.minecraft;

public final class class_1921 {
    private final String name;
    private final class_2960 texture;

    private class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    @Override public String toString() { return name + "[" + texture + "]"; }

    /**
     * Each call builds a new layer that equals only itself, whereas Minecraft memoizes these
     * layers per texture, so repeated calls there return the same object.
     */
    public static class_1921 method_23028(class_2960 texture) { return new class_1921("text", texture); } // getText
    public static class_1921 method_23030(class_2960 texture) { return new class_1921("text_see_through", texture); } // getTextSeeThrough
    public static class_1921 method_23287(class_2960 texture) { return new class_1921("outline", texture); } // getOutline
    public static class_1921 method_23576(class_2960 texture) { return new class_1921("entity_cutout", texture); } // getEntityCutout
    public static class_1921 method_23578(class_2960 texture) { return new class_1921("entity_cutout_no_cull", texture); } // getEntityCutoutNoCull
    public static class_1921 method_42600(class_2960 texture) { return new class_1921("entity_translucent_emissive", texture); } // getEntityTranslucentEmissive
}
