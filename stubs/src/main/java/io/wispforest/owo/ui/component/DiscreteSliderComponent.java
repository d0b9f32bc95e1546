// Stand-in for owo-lib's DiscreteSliderComponent: a slider between min and max, rounded to a
// number of decimal places. A click sets it from the click's x position and ends the slide;
// slideTo(value) does the same from code. onChanged listeners get the new discrete value, slideEnd
// listeners are told when a slide ends. message() is the text shown on the slider.
package io.wispforest.owo.ui.component;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.Function;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.util.EventSource;

import net.minecraft.class_2561;

public class DiscreteSliderComponent extends BaseComponent {
    protected final double min, max;
    protected double value = 0; // progress from 0 to 1
    protected int decimalPlaces = 0;
    protected Function<String, class_2561> messageProvider = class_2561::method_43470;
    protected final EventSource<OnChanged> changedEvents = new EventSource<>();
    protected final EventSource<SlideEnd> slideEndEvents = new EventSource<>();

    protected DiscreteSliderComponent(Sizing horizontalSizing, double min, double max) {
        this.min = min;
        this.max = max;
        this.horizontalSizing.set(horizontalSizing);
        this.verticalSizing.set(Sizing.fixed(20));
    }

    public DiscreteSliderComponent decimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
        return this;
    }

    public int decimalPlaces() { return decimalPlaces; }

    public DiscreteSliderComponent message(Function<String, class_2561> messageProvider) {
        this.messageProvider = messageProvider;
        return this;
    }

    public class_2561 message() { return messageProvider.apply(formattedValue()); }

    /** Sets the progress (0 to 1) and tells the onChanged listeners. */
    public DiscreteSliderComponent value(double progress) {
        this.value = Math.max(0, Math.min(1, progress));
        for (OnChanged listener : changedEvents.listeners()) listener.onChanged(discreteValue());
        return this;
    }

    public double value() { return value; }

    public DiscreteSliderComponent setFromDiscreteValue(double discreteValue) {
        return value(max == min ? 0 : (discreteValue - min) / (max - min));
    }

    public double discreteValue() {
        return BigDecimal.valueOf(min + value * (max - min)).setScale(decimalPlaces, RoundingMode.HALF_UP).doubleValue();
    }

    public String formattedValue() {
        return BigDecimal.valueOf(discreteValue()).setScale(decimalPlaces, RoundingMode.HALF_UP).toPlainString();
    }

    /** Moves the slider to the value and ends the slide, as a user would. */
    public void slideTo(double discreteValue) {
        setFromDiscreteValue(discreteValue);
        for (SlideEnd listener : slideEndEvents.listeners()) listener.onSlideEnd();
    }

    public EventSource<OnChanged> onChanged() { return changedEvents; }

    public EventSource<SlideEnd> slideEnd() { return slideEndEvents; }

    @Override
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        super.onMouseDown(mouseX, mouseY, button);
        if (button != 0 || width() <= 0) return false;
        value(mouseX / width());
        for (SlideEnd listener : slideEndEvents.listeners()) listener.onSlideEnd();
        return true;
    }

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {}

    @FunctionalInterface
    public interface OnChanged {
        void onChanged(double value);
    }

    @FunctionalInterface
    public interface SlideEnd {
        void onSlideEnd();
    }
}
