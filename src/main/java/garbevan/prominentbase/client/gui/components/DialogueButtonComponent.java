/*
 * A full-width button that draws a nine-slice frame from a 104-pixel square texture and switches
 * texture on hover. The 13-pixel corners are drawn once, while the edges and centre are repeated
 * in 78-pixel tiles rather than stretched. The label is word-wrapped to the space inside the
 * border, padding and optional icon, and the icon and text block are centred together. Height
 * comes from the wrapped line count. The hovered flag set in draw is what onMouseDown reads to
 * fire the callback and play a click sound.
 */
package garbevan.prominentbase.client.gui.components;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.CursorStyle;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Size;
import io.wispforest.owo.ui.core.Sizing;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1109;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5481;

public class DialogueButtonComponent extends BaseComponent {

    /**
     * Both textures must share the same 104x104 layout, because the same UVs are used for each.
     */
    private static final class_2960 NORMAL =
        new class_2960("prominent", "textures/gui/dialogue_button/normal.png");
    private static final class_2960 HOVERED =
        new class_2960("prominent", "textures/gui/dialogue_button/hovered.png");

    /**
     * Passed as both texture width and height, so every u/v below is in texture pixels.
     */
    private static final int TEXTURE_SIZE = 104;
    private static final int BORDER       = 13;
    private static final int CENTER       = TEXTURE_SIZE - BORDER * 2; // 78
    private static final int TEXT_PADDING = 4;
    private static final int ICON_SIZE    = 16;
    private static final int ICON_TEXT_GAP = 4;

    private final class_2561 label;
    private final class_1799 icon;
    private final Consumer<DialogueButtonComponent> onClick;
    /**
     * Rebuilt on inflate and again on every draw, so it follows the current width.
     */
    private List<class_5481> wrappedLines = new ArrayList<>();
    /**
     * Written only by draw and read by onMouseDown, so a click acts on the hover state from the
     * last drawn frame.
     */
    private boolean hovered = false;

    protected DialogueButtonComponent(class_2561 label, class_1799 icon,
                                      Consumer<DialogueButtonComponent> onClick) {
        this.label = label;
        this.icon  = icon;
        this.onClick = onClick;
        // The button fills its parent's width, and its height is worked out by
        // determineVerticalContentSize.
        this.horizontalSizing.set(Sizing.fill(100));
        this.verticalSizing.set(Sizing.content());
        this.cursorStyle(CursorStyle.HAND);
    }

    private int iconSpace() {
        // Gives 16 + 4 = 20 pixels when an icon is present, and 0 when method_7960() is true.
        return icon.method_7960() ? 0 : ICON_SIZE + ICON_TEXT_GAP;
    }

    @Override
    protected int determineVerticalContentSize(Sizing sizing) {
        var tr = class_310.method_1551().field_1772;
        // Example: width 200 with no icon gives 200 - 26 - 8 = 166; Math.max keeps the wrap width
        // at least 1 for very narrow buttons.
        int wrapWidth = Math.max(1, width - BORDER * 2 - TEXT_PADDING * 2 - iconSpace());
        List<class_5481> lines = tr.method_1728(label, wrapWidth);
        // Each line takes field_2000 + 2 pixels, and the last gap is dropped; one line gives
        // field_2000, and zero lines give a negative value that is clamped below.
        int textHeight = lines.size() * (tr.field_2000 + 2) - 2;
        // 26 for the borders, minus 12, leaves 14 plus the text height; with no lines the result
        // is 14.
        return BORDER * 2 + Math.max(0, textHeight) - 12;
    }

    @Override
    public void inflate(Size space) {
        super.inflate(space);
        // Rewrapping after super.inflate means the width that layout just assigned is used.
        wrapLines();
    }

    private void wrapLines() {
        var tr = class_310.method_1551().field_1772;
        int wrapWidth = Math.max(1, width - BORDER * 2 - TEXT_PADDING * 2 - iconSpace());
        wrappedLines = tr.method_1728(label, wrapWidth);
    }

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
        // Also requiring the parent's bounds keeps parts of the button outside its parent from
        // counting as hovered.
        hovered = isInBoundingBox(mouseX, mouseY);
        if (this.parent != null) {
            hovered = hovered && parent.isInBoundingBox(mouseX, mouseY);
        }
        class_2960 tex = hovered ? HOVERED : NORMAL;

        int x = this.x, y = this.y, w = this.width, h = this.height;

        // These are zero or negative when the button is smaller than 26 pixels, and then the edge
        // and centre passes are skipped.
        int innerW = w - BORDER * 2;
        int innerH = h - BORDER * 2;

        // ── Corners (always fixed 13×13) ──────────────────────────────────────
        context.method_25290(tex, x,                   y,                   0f,                     0f,                     BORDER, BORDER, TEXTURE_SIZE, TEXTURE_SIZE);
        // The right and bottom pieces sample from u or v = 78 + 13 = 91, the last 13 texture
        // pixels.
        context.method_25290(tex, x + w - BORDER,      y,                   CENTER + BORDER,         0f,                     BORDER, BORDER, TEXTURE_SIZE, TEXTURE_SIZE);
        context.method_25290(tex, x,                   y + h - BORDER,      0f,                     CENTER + BORDER,         BORDER, BORDER, TEXTURE_SIZE, TEXTURE_SIZE);
        context.method_25290(tex, x + w - BORDER,      y + h - BORDER,      CENTER + BORDER,         CENTER + BORDER,         BORDER, BORDER, TEXTURE_SIZE, TEXTURE_SIZE);

        // ── Edges (tiled along their length) ──────────────────────────────────
        if (innerW > 0) drawTiledHorizontal(context, tex, x + BORDER, y,              innerW, BORDER, BORDER,         0,          TEXTURE_SIZE);
        // Edge strips sample only the 78-pixel middle of the texture, so repeated tiles never
        // repeat a corner.
        if (innerW > 0) drawTiledHorizontal(context, tex, x + BORDER, y + h - BORDER, innerW, BORDER, BORDER,         CENTER + BORDER, TEXTURE_SIZE);
        if (innerH > 0) drawTiledVertical  (context, tex, x,          y + BORDER,     BORDER, innerH, 0,               BORDER,    TEXTURE_SIZE);
        if (innerH > 0) drawTiledVertical  (context, tex, x + w - BORDER, y + BORDER, BORDER, innerH, CENTER + BORDER, BORDER,    TEXTURE_SIZE);

        // ── Center (tiled in both axes) ───────────────────────────────────────
        if (innerW > 0 && innerH > 0) drawTiledBoth(context, tex, x + BORDER, y + BORDER, innerW, innerH, BORDER, BORDER, TEXTURE_SIZE);

        // Wrapping here again keeps the lines in step with the width even when the size changed
        // without a new inflate.
        wrapLines();
        class_327 tr = class_310.method_1551().field_1772;

        // ── Content width (icon + gap + text block) ───────────────────────────
        int blockWidth = 0;
        for (class_5481 line : wrappedLines) {
            blockWidth = Math.max(blockWidth, tr.method_30880(line));
        }
        int iSpace = iconSpace();
        // Centres the icon and the widest line as one block; for example, w 200, icon 20 and text
        // 100 give a left offset of 40.
        int blockLeft = x + (w - iSpace - blockWidth) / 2;

        if (iSpace > 0) {
            context.method_51427(icon, blockLeft, y + (h - ICON_SIZE) / 2);
        }

        // ── Text ──────────────────────────────────────────────────────────────
        int lineHeight    = tr.field_2000 + 2;
        int totalTextH    = wrappedLines.size() * lineHeight - 2;
        // The text block is centred vertically and then raised 3 pixels.
        int firstLineY    = y + (h - totalTextH) / 2 - 3;
        int textColor     = hovered ? 0xFFFFA0 : 0xFFFFFF;
        int textCenterX   = blockLeft + iSpace + blockWidth / 2;

        for (int i = 0; i < wrappedLines.size(); i++) {
            // Each line starts 2 pixels below the top of its slot, the extra spacing added in
            // lineHeight.
            int lineY = firstLineY + i * lineHeight + (lineHeight - tr.field_2000);
            // textCenterX is the horizontal middle of the text block, to the right of the icon
            // space.
            context.method_35719(tr, wrappedLines.get(i), textCenterX, lineY, textColor);
        }
    }

    private static void drawTiledHorizontal(OwoUIDrawContext context, class_2960 tex,
                                            int x, int y, int areaW, int areaH,
                                            int u, int v, int texSize) {
        // Example: areaW 174 draws two full 78-pixel tiles and then an 18-pixel piece at x + 156,
        // cut from the same u/v start.
        int fullTiles = areaW / CENTER;
        int remaining = areaW % CENTER;
        for (int i = 0; i < fullTiles; i++)
            context.method_25290(tex, x + i * CENTER, y, u, v, CENTER, areaH, texSize, texSize);
        if (remaining > 0)
            context.method_25290(tex, x + fullTiles * CENTER, y, u, v, remaining, areaH, texSize, texSize);
    }

    private static void drawTiledVertical(OwoUIDrawContext context, class_2960 tex,
                                          int x, int y, int areaW, int areaH,
                                          int u, int v, int texSize) {
        // The same scheme as drawTiledHorizontal, along the height.
        int fullTiles = areaH / CENTER;
        int remaining = areaH % CENTER;
        for (int i = 0; i < fullTiles; i++)
            context.method_25290(tex, x, y + i * CENTER, u, v, areaW, CENTER, texSize, texSize);
        if (remaining > 0)
            context.method_25290(tex, x, y + fullTiles * CENTER, u, v, areaW, remaining, texSize, texSize);
    }

    private static void drawTiledBoth(OwoUIDrawContext context, class_2960 tex,
                                      int x, int y, int areaW, int areaH,
                                      int u, int v, int texSize) {
        // Full rows are drawn with a partial column at the end of each; a final partial row
        // follows, with a partial corner piece when both remainders exist.
        int fullCols = areaW / CENTER;
        int remW     = areaW % CENTER;
        int fullRows = areaH / CENTER;
        int remH     = areaH % CENTER;

        for (int row = 0; row < fullRows; row++) {
            for (int col = 0; col < fullCols; col++)
                context.method_25290(tex, x + col * CENTER, y + row * CENTER, u, v, CENTER, CENTER, texSize, texSize);
            if (remW > 0)
                context.method_25290(tex, x + fullCols * CENTER, y + row * CENTER, u, v, remW, CENTER, texSize, texSize);
        }
        if (remH > 0) {
            for (int col = 0; col < fullCols; col++)
                context.method_25290(tex, x + col * CENTER, y + fullRows * CENTER, u, v, CENTER, remH, texSize, texSize);
            if (remW > 0)
                context.method_25290(tex, x + fullCols * CENTER, y + fullRows * CENTER, u, v, remW, remH, texSize, texSize);
        }
    }

    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        // The callback runs before the sound; both dereference the client's field_1687 and
        // field_1724, which must therefore be set when the button is clicked.
        if (hovered) {
            onClick.accept(this);
            class_310.method_1551().method_1483().method_4873(
                new class_1109(
                    class_3417.field_15015.comp_349(),
                    class_3419.field_15250,
                    0.3f, 1f,
                    class_310.method_1551().field_1687.field_9229,
                    class_310.method_1551().field_1724.method_24515()
                )
            );
        }
        // The super result is always returned, so a hovered click is not reported as handled by
        // this method itself.
        return super.onMouseDown(mouseX, mouseY, button);
    }

    public static DialogueButtonComponent create(class_2561 label, Consumer<DialogueButtonComponent> onClick) {
        // Without an icon, field_8037 is stored, and iconSpace then decides from method_7960()
        // whether any icon room is reserved.
        return new DialogueButtonComponent(label, class_1799.field_8037, onClick);
    }

    public static DialogueButtonComponent create(class_2561 label, class_1799 icon,
                                                  Consumer<DialogueButtonComponent> onClick) {
        return new DialogueButtonComponent(label, icon, onClick);
    }
}
