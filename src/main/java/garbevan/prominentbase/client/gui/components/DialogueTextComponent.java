/*
 * A label that reveals its text character by character over time, like a typewriter. draw repeats
 * the label's own layout (sizing offsets, vertical and horizontal alignment) and then walks each
 * wrapped line through a character visitor. The visitor stops drawing once a shared character
 * budget runs out. That budget is the elapsed time since construction divided by interval.
 */
package garbevan.prominentbase.client.gui.components;

import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.core.OwoUIDrawContext;

import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_327;

public class DialogueTextComponent extends LabelComponent {
    /**
     * Set at construction, so the reveal starts counting from creation, not from the first draw.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Milliseconds per revealed character; a zero value makes the division in draw throw
     * ArithmeticException.
     */
    private final long interval;
    private final class_2561 fullText;

    protected DialogueTextComponent(class_2561 text, long interval) {
        super(text);
        this.interval = interval;
        this.fullText = text;
    }

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
        var matrices = context.method_51448();
        matrices.method_22903();

        // Offset the text down by one screen pixel
        matrices.method_22904(0, 1d / class_310.method_1551().method_22683().method_4495(), 0);
        
        int x = this.x;
        int y = this.y;

        // With content-based sizing, its value is added to the origin, shifting the text inward by
        // that amount.
        if (this.horizontalSizing.get().isContent()) x += this.horizontalSizing.get().value;
        if (this.verticalSizing.get().isContent()) y += this.verticalSizing.get().value;

        switch (this.verticalTextAlignment) {
            // Lines are 2 pixels apart with no gap after the last; e.g. height 50, 2 lines of
            // height 9 gives a block of 2*11-2 = 20, so y moves down 15.
            case CENTER -> y += (this.height - (this.wrappedText.size() * (this.lineHeight() + 2) - 2)) / 2;
            case BOTTOM -> y += this.height - (this.wrappedText.size() * (this.lineHeight() + 2) - 2);
        }

        final int lambdaX = x;
        final int lambdaY = y;

        context.method_51741(() -> {
            // Number of characters revealed so far, shared across all lines
            AtomicLong count = new AtomicLong((System.currentTimeMillis()-startTime)/interval);
            for (int i = 0; i < this.wrappedText.size(); ++i) {
                var renderText = this.wrappedText.get(i);

                var renderX = lambdaX;
                switch (this.horizontalTextAlignment) {
                    case CENTER -> renderX += (this.width - this.textRenderer.method_30880(renderText)) / 2;
                    case RIGHT -> renderX += this.width - this.textRenderer.method_30880(renderText);
                }

                var renderY = lambdaY + i * (this.lineHeight() + 2);
                // Pads each line down by the difference between the label's line height and the
                // font height.
                renderY += this.lineHeight() - this.textRenderer.field_2000;

                // Stops drawing once the revealed character count is used up
                renderText.accept(this.textRenderer.new class_5232(
                    context.method_51450(),
                    renderX,
                    renderY,
                    this.color.get().argb(),
                    this.shadow,
                    matrices.method_23760().method_23761(),
                    class_327.class_6415.field_33993,
                    15728880) {
                    @Override
                    public boolean accept(int index, class_2583 style, int codePoint) {
                        // getAndDecrement returns the old value, so a budget of 3 draws three
                        // characters and the fourth returns false; later lines see a negative
                        // count and stop at once.
                        if (count.getAndDecrement() <= 0L) {
                            return false;
                        }
                        return super.accept(index, style, codePoint);
                    }
                });
            }
        });

        matrices.method_22909();
    }
    public static DialogueTextComponent of(class_2561 text,long interval) {
        return new DialogueTextComponent(text,interval);
    }
}
