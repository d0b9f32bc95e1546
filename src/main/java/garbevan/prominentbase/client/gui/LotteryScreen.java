/*
 * Shows a lottery on the client from two properties the handler syncs: the lottery itself and the
 * won entry. Each update to either property stores the new value and rebuilds the whole UI from
 * scratch. The screen shows a rarity header, then a scrolling list of entries with their chances.
 * Below that comes the won entry once there is one, or else a roll button that sends a single Roll
 * message to the handler. The cinders label is recreated on each rebuild and refreshed every
 * screen tick.
 */
package garbevan.prominentbase.client.gui;

import garbevan.prominentbase.client.gui.components.CindersDisplayComponent;
import garbevan.prominentbase.data.lottery.LotteryData;

import io.wispforest.owo.ui.base.BaseOwoHandledScreen;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.container.ScrollContainer;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.Objects;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;

public class LotteryScreen extends BaseOwoHandledScreen<FlowLayout, LotteryScreenHandler> {
    private static final int PANEL_WIDTH = 220;

    /**
     * Never null after the constructor, since a null lottery is replaced with LotteryData.EMPTY.
     */
    private LotteryData lottery;
    /**
     * Can be null. isRolled treats null the same as LotteryEntry.EMPTY.
     */
    private LotteryData.LotteryEntry result;
    /**
     * Kept across rebuilds, so a rebuilt roll button stays disabled once a roll has been sent.
     */
    private boolean rollSent = false;

    /**
     * Null until build runs. An update that arrives before then only stores its value, and the
     * first build picks it up.
     */
    private FlowLayout rootComponent = null;
    private LabelComponent cindersLabel;

    public LotteryScreen(LotteryScreenHandler handler, class_1661 inventory, class_2561 title) {
        // Passes an empty title whatever title is given.
        super(handler, inventory, class_2561.method_43473());

        // An unknown lottery (not in the datapack) shows as the empty one
        lottery = Objects.requireNonNullElse(handler.lottery.get(), LotteryData.EMPTY);
        result = handler.result.get();
        handler.lottery.observe(it -> {
            lottery = Objects.requireNonNullElse(it, LotteryData.EMPTY);
            rebuild();
        });
        handler.result.observe(it -> {
            result = it;
            rebuild();
        });

        // Move the player inventory title out of view
        this.field_25269 = 1_000_000;
    }

    @Override
    protected @NotNull OwoUIAdapter<FlowLayout> createAdapter() {
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        // Refreshes the cinders shown each screen tick, using the label from the latest build.
        CindersDisplayComponent.updateCinders(cindersLabel);
    }

    private void rebuild() {
        if (rootComponent != null) {
            // Clears the old children first, so each rebuild replaces the UI instead of adding a
            // second copy.
            rootComponent.clearChildren();
            build(rootComponent);
        }
    }

    private boolean isRolled() {
        // Only a non-null entry other than EMPTY counts as rolled.
        return result != null && !result.equals(LotteryData.LotteryEntry.EMPTY);
    }

    @Override
    protected void build(FlowLayout rootComponent) {
        this.rootComponent = rootComponent;
        rootComponent.surface(Surface.VANILLA_TRANSLUCENT);
        rootComponent.alignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER);

        var panel = Containers.verticalFlow(Sizing.fixed(PANEL_WIDTH), Sizing.content());
        panel.surface(Surface.DARK_PANEL);
        panel.padding(Insets.of(10));
        panel.gap(4);
        panel.alignment(HorizontalAlignment.CENTER, VerticalAlignment.TOP);

        var rarity = lottery.rarity();
        panel.child(Components.label(class_2561.method_43471("prominent.gui.lottery.rarity." + rarity.method_15434())
                        .method_27694(it -> it.method_36139(rarity.getColor())))
                .shadow(true)
                .margins(Insets.bottom(4)));

        // Entries with their chances, most likely first
        var scroller = Containers.verticalScroll(Sizing.fill(100), Sizing.fixed(110), Containers.verticalFlow(Sizing.fill(100), Sizing.content()));
        scroller.scrollbar(ScrollContainer.Scrollbar.vanillaFlat());
        // Each element pairs an entry with its chance; the loop reads the entry from one side and
        // the chance from the other.
        for (var entry : lottery.entries().getElementsWithPercentages()) {
            var lotteryEntry = entry.method_15442();
            // Entries with no items and no positive cinders have nothing to show and are left out
            // of the list.
            if (lotteryEntry.items().isEmpty() && lotteryEntry.cinders() <= 0) {
                continue;
            }
            scroller.child().child(entryRow(lotteryEntry, entry.method_15441()));
        }
        panel.child(scroller);

        if (isRolled()) {
            panel.child(Components.label(class_2561.method_43471("prominent.gui.lottery.won"))
                    .shadow(true)
                    .margins(Insets.top(6)));
            // A won entry with no reward shows the "nothing" line in that entry's rarity color.
            if (result.items().isEmpty() && result.cinders() <= 0) {
                panel.child(Components.label(class_2561.method_43471("prominent.gui.lottery.nothing")
                                .method_27694(it -> it.method_36139(result.rarity().getColor())))
                        .shadow(true));
            } else {
                // The chance is weight divided by the total weight. Weight 5 out of 20 gives 0.25,
                // shown as 25.00. A total of 0 gives 0 instead of dividing by zero.
                var total = lottery.entries().getTotalWeights();
                panel.child(entryRow(result, total > 0 ? (float) result.weight() / total : 0f));
            }
        } else {
            var rollButton = Components.button(class_2561.method_43471("prominent.gui.lottery.roll"), button -> {
                // Ignores further clicks once the message has been sent, so at most one Roll
                // message leaves this screen.
                if (rollSent) {
                    return;
                }
                rollSent = true;
                button.active(false);
                this.field_2797.sendMessage(new LotteryScreenHandler.Roll());
            });
            // Also disabled when the total weight is 0, since such a lottery has nothing to roll.
            rollButton.active(!rollSent && lottery.entries().getTotalWeights() > 0);
            panel.child(rollButton.margins(Insets.top(6)));
        }

        rootComponent.child(panel);

        // Reassigned on every build, so the tick update always writes to the label that is
        // currently shown.
        cindersLabel = CindersDisplayComponent.addToScreen(rootComponent);
    }

    /**
     * Puts an icon for every item, then a cinders icon when cinders are positive, then the text
     * line.
     */
    private static FlowLayout entryRow(LotteryData.LotteryEntry entry, float chance) {
        var row = Containers.horizontalFlow(Sizing.fill(100), Sizing.content());
        row.gap(4);
        row.alignment(HorizontalAlignment.LEFT, VerticalAlignment.CENTER);

        for (class_1799 item : entry.items()) {
            row.child(Components.item(item).setTooltipFromStack(true));
        }
        if (entry.cinders() > 0) {
            row.child(Components.texture(CindersDisplayComponent.CINDERS_TEXTURE, 0, 0, 16, 16, 16, 16));
        }

        row.child(Components.label(entryText(entry, chance)).shadow(true));
        return row;
    }

    /** The same lines as the loot box's tooltip. */
    private static class_5250 entryText(LotteryData.LotteryEntry entry, float chance) {
        // Two decimal places in the default locale: a chance of 0.125 becomes 12.50.
        var percent = "%.2f".formatted(chance * 100f);
        class_5250 text;
        // Chooses among three keys. A row with items names only its first item. Both the list and
        // the won row skip entries with neither items nor positive cinders, so the cinders-only
        // key always has a positive count there.
        if (!entry.items().isEmpty() && entry.cinders() > 0) {
            text = class_2561.method_43469("prominent.tooltip.loot_box.entry_with_cinders",
                    entry.items().get(0).method_7964(), entry.cinders(), percent);
        } else if (!entry.items().isEmpty()) {
            text = class_2561.method_43469("prominent.tooltip.loot_box.entry",
                    entry.items().get(0).method_7964(), percent);
        } else {
            text = class_2561.method_43469("prominent.tooltip.loot_box.entry_cinders_only",
                    entry.cinders(), percent);
        }
        // Colors the whole line with the entry's own rarity, which can differ from the lottery's
        // rarity in the header.
        return text.method_27694(it -> it.method_36139(entry.rarity().getColor()));
    }
}
