/*
 * Draws the forge upgrade menu for the client player's next forge stage: a background texture, a
 * title with progress, a grid of required items with counts, a build button and a cinders label.
 * Item availability is never cached. canUpgrade and the count labels both ask each required item
 * for countIn on the player's inventory, so they follow inventory changes live. build lays out the
 * panel, while method_37432 keeps the cinders label and the button tooltip current. A click sends
 * UpgradePrimordialForge to the screen handler only when every requirement is met.
 */
package garbevan.prominentbase.client.gui;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.client.gui.components.CindersDisplayComponent;
import garbevan.prominentbase.client.gui.components.HoverableButtonContainer;
import garbevan.prominentbase.data.primordialforge.PrimordialForgeProgressComponent;
import garbevan.prominentbase.data.primordialforge.PrimordialForgeStage;

import io.wispforest.owo.ui.base.BaseOwoHandledScreen;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.jetbrains.annotations.NotNull;

public class PrimordialForgeUpgradeScreen extends BaseOwoHandledScreen<FlowLayout, PrimordialForgeUpgradeScreenHandler> {
    private static final class_2960 TEXTURE = ProminentBase.id("textures/gui/primordial_forge.png");

    private static final int TITLE_STAGE_COLOR = 0xFFD700;
    private static final Color REQUIRES_COLOR = Color.ofRgb(0xAAAAAA);
    private static final Color HAS_ITEM_COLOR = Color.ofRgb(0xFFFFFF);
    private static final Color MISSING_ITEM_COLOR = Color.ofRgb(0xFF6060);
    private static final Color BUILD_TEXT_COLOR = Color.ofRgb(0xFFFFFF);
    private static final Color BUILD_TEXT_DISABLED_COLOR = Color.ofRgb(0x808080);

    private final class_1661 inventory;

    private LabelComponent cindersLabel;
    private HoverableButtonContainer buildButton;
    /**
     * The stage the panel was built for. Together with buildButton it stays null when there is no
     * next stage, which makes refreshBuildButton do nothing.
     */
    private PrimordialForgeStage displayedStage;

    public PrimordialForgeUpgradeScreen(PrimordialForgeUpgradeScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_25269 = 1000000;
        this.inventory = inventory;
    }

    @Override
    protected @NotNull OwoUIAdapter<FlowLayout> createAdapter() {
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        // On every call of this override, the cinders label is refreshed through
        // CindersDisplayComponent and the button tooltip is recomputed.
        CindersDisplayComponent.updateCinders(cindersLabel);
        refreshBuildButton();
    }

    @Override
    protected void build(FlowLayout root) {
        // Reset first, so a build that finds no next stage does not keep a button from an earlier
        // build.
        buildButton = null;
        displayedStage = null;

        root.surface(Surface.VANILLA_TRANSLUCENT);
        root.alignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER);

        var container = Containers.verticalFlow(Sizing.fixed(178), Sizing.fixed(224));
        // Overflow is allowed so the 244-pixel-tall texture region is not cut to the
        // 224-pixel-tall container.
        container.allowOverflow(true);
        container.child(Components.texture(TEXTURE, 0, 0, 178, 244, 512, 512)
                .positioning(Positioning.absolute(0, 0)));

        var player = class_310.method_1551().field_1724;
        assert player != null;
        // When getNextStage returns null, only the background and the cinders label are shown.
        var stage = PrimordialForgeProgressComponent.KEY.get(player)
                .getNextStage();
        if (stage != null) {
            buildStagePanel(container, stage);
        }

        root.child(container);

        cindersLabel = CindersDisplayComponent.addToScreen(root);
        // Sets the tooltip right away instead of waiting for the first method_37432 call.
        refreshBuildButton();
    }

    private void buildStagePanel(FlowLayout container, PrimordialForgeStage stage) {
        int stageIdx = PrimordialForgeStage.STAGES.indexOf(stage);
        displayedStage = stage;

        // The title names the stage before the one to be built, hence stageIdx - 1, while the
        // button label names stageIdx itself.
        var title = PrimordialForgeStage.currentStageNameWithProgress(stageIdx - 1)
                .method_27694(s -> s.method_36139(TITLE_STAGE_COLOR));
        container.child(Components.label(title)
                .shadow(true)
                .positioning(Positioning.absolute(14, 22)));

        container.child(Components.label(class_2561.method_43471("prominent.gui.primordial_forge.upgrade.requires"))
                .color(REQUIRES_COLOR)
                .shadow(true)
                .positioning(Positioning.absolute(14, 40)));

        int cols = 6;
        int i = 0;
        for (var requiredItem : stage.items()) {
            // Six cells per row, 25 pixels apart from x 18, with rows 22 apart from y 54; for
            // example, the eighth item (i = 7) lands in column 1, row 1, at (43, 76).
            int cellX = 18 + (i % cols) * 25;
            int cellY = 54 + (i / cols) * 22;
            container.child(Components.item(requiredItem.displayStack())
                    .setTooltipFromStack(true)
                    .positioning(Positioning.absolute(cellX, cellY)));
            // The count sits at the cell's lower right, and its color is re-evaluated on each
            // update: white when the inventory holds enough, red otherwise. The z index of 1000
            // keeps it above the item.
            container.child(new DynamicColorLabel(
                    class_2561.method_43470(requiredItem.count() + ""),
                    () -> requiredItem.countIn(inventory) >= requiredItem.count() ? HAS_ITEM_COLOR : MISSING_ITEM_COLOR)
                    .shadow(true)
                    .positioning(Positioning.absolute(cellX + 11, cellY + 8))
                    .zIndex(1000));
            i++;
        }

        var button = HoverableButtonContainer.createHorizontal(Sizing.fixed(160), Sizing.fixed(32), TEXTURE, 192, 0, 512, 512)
                .textureSelector(it -> {
                    // Texture variant 2 marks an unmet requirement and takes priority over hover;
                    // otherwise the variant is 1 when hovered and 0 when idle.
                    if (!canUpgrade(stage)) {
                        return 2;
                    }
                    return it.isHovered() ? 1 : 0;
                })
                .onClick(it -> {
                    // Requirements are checked again at click time, so a disabled button never
                    // sends a message.
                    if (canUpgrade(stage)) {
                        field_2797.sendMessage(new PrimordialForgeUpgradeScreenHandler.UpgradePrimordialForge());
                    }
                });

        button.alignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
        // The label's color follows canUpgrade, just as the button texture does.
        button.child(new DynamicColorLabel(
                class_2561.method_43469("prominent.gui.primordial_forge.upgrade.build",
                        PrimordialForgeStage.currentStageName(stageIdx)),
                () -> canUpgrade(stage) ? BUILD_TEXT_COLOR : BUILD_TEXT_DISABLED_COLOR)
                .shadow(true)
                .margins(Insets.bottom(2)));
        button.positioning(Positioning.absolute(9, 96));

        container.child(button);
        buildButton = button;
    }

    private void refreshBuildButton() {
        // Nothing to do before build has run, or when no stage was shown.
        if (buildButton == null || displayedStage == null) {
            return;
        }
        if (canUpgrade(displayedStage)) {
            // The raw List cast selects the list-taking tooltip overload for null, which clears
            // the tooltip.
            buildButton.tooltip((List) null);
        } else {
            // When any item is short, the tooltip shows the needs-materials text with field_1061
            // formatting.
            buildButton.tooltip(List.of(class_2561.method_43471("prominent.gui.primordial_forge.upgrade.needs_materials")
                    .method_27692(class_124.field_1061)));
        }
    }

    private boolean canUpgrade(PrimordialForgeStage stage) {
        // True only when every required item is present in at least its count; a stage with no
        // items counts as upgradable.
        for (var requiredItem : stage.items()) {
            if (requiredItem.countIn(inventory) < requiredItem.count()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A label whose color is recomputed live from a {@link Supplier} on every update
     * pass, so state changes (e.g. a missing ingredient being picked up) show without
     * re-running the screen's build.
     */
    private static class DynamicColorLabel extends LabelComponent {
        private final Supplier<Color> colorSupplier;

        DynamicColorLabel(class_2561 text, Supplier<Color> colorSupplier) {
            super(text);
            this.colorSupplier = colorSupplier;
            // The color is set once here so the first frame already shows the right one.
            this.color(colorSupplier.get());
        }

        @Override
        public void update(float delta, int mouseX, int mouseY) {
            super.update(delta, mouseX, mouseY);
            var newColor = colorSupplier.get();
            // The color is changed only when the supplier's answer differs, so an unchanged label
            // is not re-colored every frame.
            if (!this.color.get().equals(newColor)) {
                this.color(newColor);
            }
        }
    }
}
