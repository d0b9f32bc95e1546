package garbevan.prominentbase.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** A draw context that keeps the text drawn on it; {@link #draw} renders the in-game HUD (and so the mod's HUD callbacks) on one. */
final class HudRecorder extends class_332 {
    record Text(String text, int color) {}

    final List<Text> drawn = new ArrayList<>();

    /**
     * Only the text calls are overridden, so everything else is drawn as normal and only text is
     * recorded.
     */
    private HudRecorder() { super(class_310.method_1551(), null); }

    /** One HUD frame; with {@code settled}, a second one after rows had time to fade in. */
    static HudRecorder draw(boolean settled) throws InterruptedException {
        var client = class_310.method_1551();
        // The first frame goes to a throwaway recorder, so texts() lists one frame's rows and not
        // the same rows twice.
        if (settled) {
            client.field_1705.method_1753(new HudRecorder(), 0f);
            Thread.sleep(350);
        }
        var recorder = new HudRecorder();
        client.field_1705.method_1753(recorder, 0f);
        return recorder;
    }

    List<String> texts() { return drawn.stream().map(Text::text).toList(); }

    /**
     * Returns the colour of the first draw of that exact text; throws when the text was never
     * drawn.
     */
    int colorOf(String text) { return drawn.stream().filter(t -> t.text.equals(text)).findFirst().orElseThrow().color; }

    @Override
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Text(text, color));
        return super.method_51433(renderer, text, x, y, color, shadow);
    }

    @Override
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        // Text is flattened to a string and sent through the string overload, so each draw is
        // recorded once.
        return method_51433(renderer, text.getString(), x, y, color, shadow);
    }
}
