/*
 * Builds and refreshes a trading screen from the handler's synced trade list. The constructor
 * observes trade and trader-id updates. build lays out the background, cinder counter, three group
 * tabs, trader portrait, an optional countdown and a scroll list of the current group's trades,
 * and method_37432 does the periodic work. Tab clicks only set currentGroup and needsRebuild, so
 * the rebuild happens on the next method_37432 call rather than inside the click. Price labels and
 * cycling items add themselves to labels and cyclingItems when mounted and remove themselves when
 * dismounted, so only components on screen get ticked.
 */
package garbevan.prominentbase.client.gui;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.client.gui.components.AlignedEntityComponent;
import garbevan.prominentbase.client.gui.components.HoverableButtonContainer;
import garbevan.prominentbase.client.gui.components.ProgressBarComponent;
import garbevan.prominentbase.data.cinders.CindersHelper;
import garbevan.prominentbase.data.trade.BakedTradeList;
import garbevan.prominentbase.data.trade.SpecialPrice;
import garbevan.prominentbase.data.trade.SpecialPrices;
import garbevan.prominentbase.data.trade.TradeData;
import garbevan.prominentbase.data.trade.TradeDataListEntryType;

import io.wispforest.owo.ui.base.BaseOwoHandledScreen;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.ItemComponent;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.container.ScrollContainer;
import io.wispforest.owo.ui.core.AnimatableProperty;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.CursorStyle;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.ParentComponent;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CinderTradeScreen extends BaseOwoHandledScreen<FlowLayout, CinderTraderScreenHandler> {
    /**
     * Sampled as a 512x512 atlas: the background comes from (0,0), the tab strips from u 240, 304
     * and 368, trade rows from v 224 and the reward cover from v 304.
     */
    public static final class_2960 SCREEN_TEXTURE = ProminentBase.id("textures/gui/trader_screen.png");
    public static final class_2960 CINDERS_TEXTURE = ProminentBase.id("textures/gui/cinders.png");
    private BakedTradeList trades;
    private FlowLayout rootComponent = null;
    /**
     * Set from each trade update's timestamp and reduced by 50 per method_37432 call; both the
     * countdown label and the progress bar read it.
     */
    private long remainingTime = 0;
    private final static float PORTRAIT_BASE_SCALE = 0.125f;
    /**
     * Entities up to this height are drawn at the base scale, and taller ones are scaled by this
     * height divided by theirs; for example, a height of 4.3 gives 0.125 * 0.5 = 0.0625.
     */
    private final static float PORTRAIT_REFERENCE_HEIGHT = 2.15f;

    private LabelComponent nextChangeLabel = null;
    private LabelComponent cindersLabel = null;
    private AlignedEntityComponent<class_1309> traderDisplay = null;
    private TradeData.TradeGroup currentGroup = TradeData.TradeGroup.BUY;
    /**
     * Filled only by the trades observer, so until the first update arrives every tab draws frame
     * 3 and ignores clicks.
     */
    private EnumSet<TradeData.TradeGroup> availableGroups = EnumSet.noneOf(TradeData.TradeGroup.class);
    /**
     * Set by a tab click and cleared once method_37432 has rebuilt the layout.
     */
    private boolean needsRebuild = false;

    public CinderTradeScreen(CinderTraderScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, class_2561.method_43473());

        trades = handler.trades.get();
        // Each update replaces the list, recomputes the groups that have trades, moves off a group
        // that has none, rebuilds the layout and restarts the countdown.
        handler.trades.observe(it -> {
            trades = it;
            // Recomputed each time trades are updated in case available trades change
            availableGroups = EnumSet.noneOf(TradeData.TradeGroup.class);
            for (TradeData trade : it.trades()) {
                availableGroups.add(trade.group());
            }
            // Steps through groups in ordinal order, wrapping to the first. For example, if the
            // current group is the last one and only the first has trades, one step lands on the
            // first. The emptiness check runs before each step, so an empty set closes the screen
            // instead of looping forever.
            while (currentGroup != null && !availableGroups.contains(currentGroup)) {
                // Move on to the next trade group that has trades, wrapping around
                // If no group has trades, close the screen
                int nextIdx = (currentGroup.ordinal() + 1) % TradeData.TradeGroup.values().length;
                if (availableGroups.isEmpty()) {
                    this.method_25419();
                    return;
                }
                currentGroup = TradeData.TradeGroup.values()[nextIdx];
            }
            rootComponent.clearChildren();
            build(rootComponent);
            // Set after build, which is harmless because the progress bar reads remainingTime
            // lazily through its supplier.
            remainingTime = it.timestamp();
        });
        handler.serkonidId.observe(it -> {
            // Looks the synced id up in field_1687; setPortraitEntity ignores results that are not
            // class_1309.
            var entity = class_310.method_1551().field_1687.method_8469(it);
            setPortraitEntity(entity);
        });

        // Move the player inventory title out of view
        this.field_25269 = 1_000_000;
    }

    @NotNull
    protected OwoUIAdapter<FlowLayout> createAdapter() {
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    protected void method_37432() {
        if (needsRebuild) {
            // Cleared before rebuilding so that the rebuilt labels, which register themselves on
            // mount, are not ticked alongside old ones.
            labels.clear();
            rootComponent.clearChildren();
            build(rootComponent);
            needsRebuild = false;
        }

        if (nextChangeLabel != null) {
            // At zero or below, the label is blanked. Otherwise the formatter gets remainingTime +
            // 1000, so 3000 is shown as 4000, and the counter then drops to 2950.
            if (remainingTime <= 0) {
                nextChangeLabel.text(class_2561.method_43473());
            } else {
                var time = TradeDataListEntryType.Timed.formatTimeHumanReadable(remainingTime + 1_000);
                remainingTime -= 50;

                nextChangeLabel.text(class_2561.method_43469("prominent.gui.cinder_trade.update_in", time));
            }
        }

        // Cinders label
        var cinders = CindersHelper.getCinders(class_310.method_1551().field_1724);
        if (cindersLabel != null) {
            cindersLabel.text(class_2561.method_43470(cinders + ""));
        }

        // Highlight updates
        if (class_310.method_1551().field_1687.method_8510() % 10 == 0) {
            for (var label : labels) {
                label.tick();
            }
        }

        // Item cycles
        if (class_310.method_1551().field_1687.method_8510() % 20 == 0) {
            for (var item : cyclingItems) {
                item.cycle();
            }
        }
    }

    @Override
    protected void build(FlowLayout rootComponent) {
        this.rootComponent = rootComponent;
        rootComponent.surface(Surface.VANILLA_TRANSLUCENT);

        // Every position is an offset from this anchor; with a 400x300 screen, x = 112 and y =
        // 179, so the background sits at (48, 45).
        var x = this.field_22789 / 2 - 88;
        var y = this.field_22790 / 2 + 29;

        var mainScreen = Components.texture(SCREEN_TEXTURE, 0, 0, 240, 224, 512, 512).positioning(Positioning.absolute(x - 64, y - 134));
        rootComponent.child(mainScreen);

        // Reward title cover
        var rewardCover = Components.texture(SCREEN_TEXTURE, 0, 304, 80, 96, 512, 512).positioning(Positioning.absolute(x - 64, y - 100)).zIndex(1000);
        rootComponent.child(rewardCover);

        // Cinders
        var cinders = CindersHelper.getCinders(class_310.method_1551().field_1724);
        this.cindersLabel = Components.label(class_2561.method_43470(cinders + "")).shadow(true);
        rootComponent.child(cindersLabel.positioning(Positioning.absolute(x - 35, y - 116)));

        // Trade group buttons
        addGroupButton(rootComponent, x - 3,   y - 140, 240, TradeData.TradeGroup.BUY);
        addGroupButton(rootComponent, x + 57,  y - 140, 304, TradeData.TradeGroup.SELL);
        addGroupButton(rootComponent, x + 117, y - 140, 368, TradeData.TradeGroup.TRADE);

        // Trader display
        traderDisplay = AlignedEntityComponent.create(Sizing.fixed(200), null, 60f);
        rootComponent.child(traderDisplay.scale(PORTRAIT_BASE_SCALE).positioning(Positioning.absolute(x - 130, y - 160)).zIndex(100));
        // Reads the current synced id so the portrait is filled even if no serkonidId update
        // arrives after this build.
        setPortraitEntity(class_310.method_1551().field_1687.method_8469(this.field_2797.serkonidId.get()));

        // The countdown label and progress bar exist only while the list has a scheduled next
        // change.
        if (trades.nextScheduledChange().isPresent()) {
            nextChangeLabel = Components.label(class_2561.method_43473());
            nextChangeLabel.positioning(Positioning.absolute(4, 4));
            nextChangeLabel.shadow(true);
            rootComponent.child(nextChangeLabel);

            // Fill is 1 - remaining / (next - previous), with previous defaulting to 0. For
            // example, next 10000, previous 4000 and remaining 1500 give 1 - 1500/6000 = 0.75.
            var progressBar = ProgressBarComponent.create(Color.ofArgb(0xff000000), Color.ofArgb(0xffffffff), () -> {
                var nextChange = trades.nextScheduledChange().get();
                var prevChange = trades.previousChange().orElse(0L);
                return 1f - ((float) remainingTime / (nextChange - prevChange));
            }).sizing(Sizing.fixed(100), Sizing.fixed(4)).positioning(Positioning.absolute(8, 16));
            rootComponent.child(progressBar);
        }

        if (trades.timestamp() == 0) {
            // We don't have real data yet
            return;
        }

        // A 172x110 scroll window whose inner flow fills the width and grows with its rows.
        var container = Containers.verticalScroll(Sizing.fixed(172), Sizing.fixed(110), Containers.verticalFlow(Sizing.fill(100), Sizing.content()));
        container.scrollbar(ScrollContainer.Scrollbar.vanillaFlat());
        container.positioning(Positioning.absolute(x - 2, y - 110));
        container.child().alignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER);

        // Trades
        trades.trades().forEach(it -> addTrade(container.child(), it));
        rootComponent.child(container);
    }

    private void setPortraitEntity(class_1297 entity) {
        // Does nothing before build has created the portrait or when the entity is missing or not
        // a class_1309.
        if (traderDisplay == null || !(entity instanceof class_1309 living)) return;

        traderDisplay.entity(living);

        // Shrink the portrait for entities taller than the reference height
        var scale = PORTRAIT_BASE_SCALE * Math.min(1, PORTRAIT_REFERENCE_HEIGHT / living.method_17682());
        traderDisplay.scale(scale);
    }

    private void addGroupButton(FlowLayout root, int x, int y, int u, TradeData.TradeGroup group) {
        var button = HoverableButtonContainer.createHorizontal(Sizing.fixed(61), Sizing.fixed(32), SCREEN_TEXTURE, u, 0, 512, 512)
                .textureSelector(it -> {
                    if (!availableGroups.contains(group)) {
                        return 3;
                    }
                    if (currentGroup == group) return 2;
                    return it.isHovered() ? 1 : 0;
                })
                .onClick(it -> {
                    if (!availableGroups.contains(group)) {
                        return;
                    } // No-op
                    currentGroup = group;
                    needsRebuild = true;
                });
        button.cursorStyle(CursorStyle.HAND);

        root.child(button.positioning(Positioning.absolute(x, y)));
    }

    private void addTrade(FlowLayout root, TradeData trade) {
        if (trade.group() != currentGroup) {
            return;
        }

        var button = HoverableButtonContainer.createHorizontal(Sizing.fixed(158), Sizing.fixed(25), SCREEN_TEXTURE, 0, 224, 512, 512)
                .textureSelector(it -> {
                    return it.isHovered() ? 1 : 2;
                })
                .onClick(it -> {
                    // The index is looked up in the list held at click time, and the checksum lets
                    // the handler reject the request if its list holds a different trade at that
                    // index.
                    var tradeIndex = trades.trades().indexOf(trade);
                    field_2797.sendMessage(new CinderTraderScreenHandler.Trade(tradeIndex, CinderTraderScreenHandler.getChecksum(trade)));
                });
        button.cursorStyle(CursorStyle.HAND);

        // Price icons start at x 6 and reward icons at x 90, all on row y 4.
        int x = 6;
        int y = 4;

        // Prices
        if (trade.priceCinders() > 0) {
            // The amount turns reddish while the player holds fewer cinders than the price.
            addCinders(button, x, y, trade.priceCinders(), () -> CindersHelper.getCinders(class_310.method_1551().field_1724) < trade.priceCinders());
            x += 20;
        }
        SpecialPrice specialPrice = SpecialPrices.get(trade);
        var specialStacks = specialPrice != null ? specialPrice.displayStacks() : List.<class_1799>of();
        // A special price takes one slot. Above three slots, the spacing shrinks by 2 per extra
        // slot, so four items plus a special price give 5 slots and 16 - 4 = 12.
        var priceSlots = trade.priceItems().size() + (specialStacks.isEmpty() ? 0 : 1);
        var itemSpacing = 16;
        if (priceSlots > 3) itemSpacing -= (priceSlots - 3) * 2;

        // Add special price
        if (!specialStacks.isEmpty()) {
            button.child(new CyclingItemComponent(specialStacks, specialPrice.priceTooltip()).positioning(Positioning.absolute(x, y)));
            x += itemSpacing;
        }

        // Add items
        for (var item : trade.priceItems()) {
            // The count turns reddish while the inventory holds fewer of this item than the stack
            // count.
            addItem(button, x, y, item, () -> field_2797.player().method_31548().method_18861(item.method_7909()) < item.method_7947());
            x += itemSpacing;
        }

        // Rewards
        x = 90;
        if (trade.rewardCinders() > 0) {
            // Rewards are never marked as unavailable.
            addCinders(button, x, y, trade.rewardCinders(), () -> false);
            x += 20;
        }

        // Items
        itemSpacing = 16;
        // Adjust size to fit
        if (trade.rewardItems().size() > 3) {
            itemSpacing -= (trade.rewardItems().size() - 3) * 2;
        }

        for (var item : trade.rewardItems()) {
            addItem(button, x, y, item, () -> false);
            x += itemSpacing;
        }

        root.child(button);
    }

    private void addCinders(FlowLayout root, int x, int y, int cinders, Supplier<Boolean> unavailable) {
        // The 16x16 icon goes at (x, y), and the amount is centred in a 30-wide label 10 pixels
        // lower.
        root.child(Components.texture(CINDERS_TEXTURE, 0, 0, 16, 16, 16, 16).positioning(Positioning.absolute(x, y)));
        root.child(new DynamicColorLabel(class_2561.method_43470(cinders + ""), () -> unavailable.get() ? Color.ofRgb(0xd09681) : Color.WHITE)
                .horizontalTextAlignment(HorizontalAlignment.CENTER)
                .shadow(true)
                .horizontalSizing(Sizing.fixed(30))
                .positioning(Positioning.absolute(x + 2, y + 10)));
    }

    private void addItem(FlowLayout root, int x, int y, class_1799 item, Supplier<Boolean> unavailable) {
        root.child(Components.item(item).setTooltipFromStack(true).positioning(Positioning.absolute(x, y)));
        // Stacks of one get no count label.
        if (item.method_7947() == 1) return;
        root.child(new DynamicColorLabel(class_2561.method_43470(item.method_7947() + ""), () -> unavailable.get() ? Color.ofRgb(0xd09681) : Color.WHITE)
                .horizontalTextAlignment(HorizontalAlignment.CENTER)
                .shadow(true)
                .horizontalSizing(Sizing.fixed(30))
                .zIndex(200)
                .positioning(Positioning.absolute(x, y + 10)));
    }

    /**
     * Kept current by the mount and dismount overrides below and walked by method_37432.
     */
    private final List<DynamicColorLabel> labels = new ArrayList<>();
    private final List<CyclingItemComponent> cyclingItems = new ArrayList<>();

    /**
     * Shows a list of stacks in turn. The list must not be empty, because the constructor reads
     * its first element; addTrade only creates one for a non-empty list.
     */
    private class CyclingItemComponent extends ItemComponent {
        private final List<class_1799> stacks;
        private int index = 0;

        private CyclingItemComponent(List<class_1799> stacks, @Nullable class_2561 tooltip) {
            super(stacks.get(0));
            this.stacks = stacks;
            if (tooltip != null) {
                tooltip(tooltip);
            } else {
                setTooltipFromStack(true);
            }
        }

        private void cycle() {
            if (stacks.size() < 2) return;
            // Wraps around; with 3 stacks, index 2 goes to 0. Lists of fewer than two stacks never
            // change.
            index = (index + 1) % stacks.size();
            stack(stacks.get(index));
        }

        @Override
        public void dismount(Component.DismountReason reason) {
            super.dismount(reason);
            cyclingItems.remove(this);
        }

        @Override
        public void mount(ParentComponent parent, int x, int y) {
            super.mount(parent, x, y);
            cyclingItems.add(this);
        }
    }

    /**
     * A label whose colour is recomputed from a supplier each time method_37432 ticks it.
     */
    private class DynamicColorLabel extends LabelComponent {
        private final Supplier<Color> colorSupplier;

        protected DynamicColorLabel(class_2561 text, Supplier<Color> color) {
            super(text);
            this.colorSupplier = color;
            this.color(color.get());
        }

        private void tick() {
            var newColor = colorSupplier.get();
            // Compares the current and new colour by reference, so the colour is reapplied only
            // when the supplier returns a different object.
            if (color.get() != newColor) {
                color(newColor);
            }
        }

        @Override
        public void dismount(Component.DismountReason reason) {
            super.dismount(reason);
            labels.remove(this);
        }

        @Override
        public void mount(ParentComponent parent, int x, int y) {
            super.mount(parent, x, y);
            labels.add(this);
        }

        @Override
        public AnimatableProperty<Color> color() {
            return super.color();
        }
    }
}
