// Stand-in for AzureLib's Color: an ARGB colour.
package mod.azure.azurelib.core.object;

public record Color(int argb) {
    public static final Color WHITE = new Color(0xFFFFFFFF);

    public static Color ofOpaque(int rgb) { return new Color(0xFF000000 | rgb); }

    public int getColor() { return argb; }
}
