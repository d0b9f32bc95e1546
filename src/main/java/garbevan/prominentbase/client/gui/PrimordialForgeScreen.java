/*
 * Drives a crafting screen where the player scrolls or clicks through a looping carousel of armor
 * sets, picks one of four armor pieces and asks the screen handler to craft it. Scroll and click
 * events move targetOffset, and render eases offset toward its rounded value and draws every
 * nearby column. The update step turns the rounded offset into selectedSet and the chosen piece
 * into craft conditions fetched from the handler. Those conditions and the updateTooltip flag are
 * shared with the inner CraftButton, which uses them to colour its label, rebuild its tooltip and
 * decide whether a click sends a TryCraft message.
 */
package garbevan.prominentbase.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.mim1q.gimm1q.interpolation.Easing;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.armors.ProminentArmorSet;
import garbevan.prominentbase.armors.ProminentArmorSetRecipes;
import garbevan.prominentbase.armors.ProminentArmorSets;
import garbevan.prominentbase.client.gui.components.CindersDisplayComponent;
import garbevan.prominentbase.client.gui.components.HoverableButtonContainer;
import garbevan.prominentbase.data.cinders.CindersComponent;

import io.wispforest.owo.ui.base.BaseOwoHandledScreen;
import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1304;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4587;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PrimordialForgeScreen extends BaseOwoHandledScreen<FlowLayout, PrimordialForgeScreenHandler> {

    private static final class_2960 TEXTURE = ProminentBase.id("textures/gui/primordial_forge.png");

    /**
     * Carousel order; a column index is wrapped onto this array, so after the last set the
     * carousel starts again with the first.
     */
    private static final ProminentArmorSet[] sets = {
            ProminentArmorSets.PALADIN,
            ProminentArmorSets.FROST_DK, ProminentArmorSets.BLOOD_DK, ProminentArmorSets.UNHOLY_DK,
            ProminentArmorSets.WARRIOR, ProminentArmorSets.JUGGERNAUT,
            ProminentArmorSets.MONK, ProminentArmorSets.ROGUE,
            ProminentArmorSets.PRIEST, ProminentArmorSets.FROST_MAGE, ProminentArmorSets.FIRE_MAGE, ProminentArmorSets.ARCANE_MAGE, ProminentArmorSets.ASTRAL_MAGE,
            ProminentArmorSets.BARD, ProminentArmorSets.ARCHER, ProminentArmorSets.FORGE_GUARD, ProminentArmorSets.VALKYRIE
    };
    /**
     * Built once per class load: row i holds set i's helmet, chestplate, leggings and boots
     * stacks, and render pairs entry j with PIECES.get(j).
     */
    private static final class_1799[][] stacks = Arrays.stream(sets)
            .map(it -> new class_1799[]{it.helmet.method_7854(), it.chestplate.method_7854(), it.leggings.method_7854(), it.boots.method_7854()})
            .toArray(class_1799[][]::new);

    private final class_1661 inventory;
    /**
     * Fractional carousel position eased toward the rounded targetOffset; its rounded value,
     * wrapped by sets.length, is the centered set, so it may grow past the array or go negative.
     */
    private double offset = 0.0;
    private double targetOffset = 0.0;
    private boolean scrolling = false;

    private PrimordialForgeScreenHandler.CraftConditions craftingConditions = PrimordialForgeScreenHandler.CraftConditions.EMPTY;
    /**
     * Starts different from the first entry of sets, so the first update sees a set change and
     * resets the slot, conditions and tooltip.
     */
    private ProminentArmorSet lastSelectedSet = ProminentArmorSets.PRIEST;
    private ProminentArmorSet selectedSet = ProminentArmorSets.PALADIN;
    private boolean updateTooltip = true;

    @Nullable
    private class_1304 hoveredSlot = null;
    /**
     * Snapshot of slotHoverProgress from the previous update; render blends the two with delta for
     * smooth animation between updates.
     */
    private final HashMap<class_1304, Float> lastSlotHoverProgress = new HashMap<>(Map.of(
            class_1304.field_6169, 0f,
            class_1304.field_6174, 0f,
            class_1304.field_6172, 0f,
            class_1304.field_6166, 0f
    ));
    private final HashMap<class_1304, Float> slotHoverProgress = new HashMap<>(Map.of(
            class_1304.field_6169, 0f,
            class_1304.field_6174, 0f,
            class_1304.field_6172, 0f,
            class_1304.field_6166, 0f
    ));

    @Nullable
    private class_1304 lastSelectedSlot = null;
    @Nullable
    private class_1304 selectedSlot = null;

    private LabelComponent cindersLabel;

    private static final List<class_1304> PIECES = List.of(class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166);

    public PrimordialForgeScreen(PrimordialForgeScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_25269 = 1000000;

        this.inventory = inventory;
    }

    @NotNull
    @Override
    protected OwoUIAdapter<FlowLayout> createAdapter() {
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Scrolling up (positive amount) moves the carousel left; targetOffset stays unbounded and
        // render rounds it before easing.
        targetOffset -= amount;
        scrolling = true;
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Click-to-select the armor set shown at this screen position.
        // Only consumes the event when a column other than the current one is under the cursor;
        // anything else falls through to the normal button handling.
        if (button == 0) {
            Integer column = carouselColumnAt(mouseX, mouseY);
            // Column indices are unwrapped, so they are compared with the rounded offset rather
            // than with a set index; clicking the already centered column falls through.
            if (column != null && column != (int) Math.round(offset)) {
                targetOffset = column;
                scrolling = true;
                return true;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    /** The carousel column index rendered at this cursor position, or null when the cursor is not over the carousel. */
    @Nullable
    private Integer carouselColumnAt(double mouseX, double mouseY) {
        var window = class_310.method_1551().method_22683();
        double centerX = window.method_4486() / 2.0;
        double centerY = window.method_4502() / 2.0;

        // The carousel band above the screen center (see render below).
        if (mouseY < centerY - 100 || mouseY > centerY - 4) {
            return null;
        }

        // Cursor distance has to be measured to the rendered x: render shifts each column
        // horizontally by 24 * clamp(distance, -1, 1), so the clickable
        // position of column `index` is NOT centerX + (index - offset) * 18.
        int base = (int) Math.floor(offset);
        Integer best = null;
        double bestDist = Double.MAX_VALUE;

        // Same 41-column window that render draws, so every drawn column is clickable.
        for (int i = base - 20; i <= base + 20; i++) {
            double distance = i - offset;
            double shift = 24 * class_3532.method_15350(distance, -1, 1);
            // Example with offset 2.0: column 2 sits at centerX, column 3 at centerX + 18 + 24 =
            // centerX + 42, column 4 at centerX + 60. A click at centerX + 30 is 12 pixels from
            // column 3 and 30 from column 2, so column 3 wins.
            double columnX = centerX + (i - offset) * 18 + shift;
            double dx = Math.abs(mouseX - columnX);
            if (dx < bestDist) {
                bestDist = dx;
                best = i;
            }
        }

        // Only a click within 24 pixels of a rendered column counts.
        return bestDist <= 24 ? best : null;
    }

    @Override
    protected void method_37432() {
        super.method_37432();

        // Wraps the rounded offset into the sets array's range, matching how render chooses the
        // set drawn in the middle.
        int idx = class_3532.method_15387((int) Math.round(offset), sets.length);
        selectedSet = sets[idx];
        // A new set drops the chosen piece and its conditions; the slot branch below then sees
        // selectedSlot change only if a piece had been chosen.
        if (!(selectedSet == lastSelectedSet)) {
            selectedSlot = null;
            lastSelectedSet = selectedSet;
            updateTooltip = true;
            craftingConditions = PrimordialForgeScreenHandler.CraftConditions.EMPTY;
        }
        if (selectedSlot != lastSelectedSlot) {
            lastSelectedSlot = selectedSlot;
            if (selectedSlot != null) {
                var recipe = ProminentArmorSetRecipes.getRecipe(selectedSet);
                // Conditions are fetched only when the selection changes, not on every update, so
                // they hold whatever the handler returned at that moment.
                craftingConditions = this.field_2797.getCraftConditions(recipe, selectedSlot);
            }
            else {
                craftingConditions = PrimordialForgeScreenHandler.CraftConditions.EMPTY;
            }
            updateTooltip = true;
        }

        PIECES.forEach(it -> {
            lastSlotHoverProgress.put(it, slotHoverProgress.get(it));
            if (hoveredSlot == it || selectedSlot == it) {
                // Grows toward 1 by 20% of the gap each step (0, 0.2, 0.36, ...) while the piece
                // is hovered or selected; the else branch shrinks it toward 0 faster, at 30% per
                // step.
                slotHoverProgress.put(it, class_3532.method_16439(0.2f, slotHoverProgress.get(it), 1f));
            }
            else {
                slotHoverProgress.put(it, class_3532.method_16439(0.3f, slotHoverProgress.get(it), 0f));
            }
        });

        CindersDisplayComponent.updateCinders(cindersLabel);
    }

    @Override
    public void method_25394(class_332 vanillaContext, int mouseX, int mouseY, float delta) {
        if (scrolling) {
            // Eases offset a fraction of the way to the rounded target each frame, scaled by
            // delta; the factor is 0.2 once any scroll or click has set scrolling, 0.5 before
            // that.
            offset = class_3532.method_16436(0.2 * delta, offset, Math.round(targetOffset));
        }
        else {
            offset = class_3532.method_16436(0.5*delta, offset, Math.round(targetOffset));
        }

        super.method_25394(vanillaContext, mouseX, mouseY, delta);

        var mc = class_310.method_1551();
        int centerX = mc.method_22683().method_4486() / 2;
        int centerY = mc.method_22683().method_4502() / 2;
        class_4587 matrices = vanillaContext.method_51448();

        int base = (int) Math.floor(offset);
        // Draws 20 columns on each side of the floor of offset; the wrapped setIndex lets the same
        // set appear again further along.
        for (int column = base - 20; column <= base + 20; column++) {
            int setIndex = class_3532.method_15387(column, stacks.length);

            double distance = column - offset;
            double shift = 24 * class_3532.method_15350(distance, -1, 1);
            var setStacks = stacks[setIndex];

            // The centered set is drawn larger than the others
            float globalScale = 1.5f - 0.5f*class_3532.method_15363((float)Math.abs(distance), 0f, 1f);
            for (int j = 0; j < 4; j++) {
                var piece = PIECES.get(j);
                // Both progress values drop with distance, for example distance 3 gives
                // alphaProgress 0.7 and scaleProgress 0.4, and are then eased so faraway columns
                // fade and shrink.
                float alphaProgress = 1.0f - Math.abs((float)distance * 0.1f);
                float scaleProgress = 1.0f - Math.abs((float)distance * 0.2f);
                float alpha = Easing.easeInCubic(0.0f, 1.0f, alphaProgress);
                float scale = globalScale * Easing.easeOutCubic(0, 1, scaleProgress);

                matrices.method_22903();
                // The y position stacks the four pieces 16 scaled pixels apart and lifts larger
                // columns by (scale - 1) * 32 to keep them centered in the band above the middle.
                matrices.method_22904(centerX + (column - offset) * 18 + shift, centerY + (j * 16 * scale) - 70 - (scale - 1) * 32, 0);

                float hoverProgress = class_3532.method_16439(delta, lastSlotHoverProgress.get(piece), slotHoverProgress.get(piece));
                // Off-center columns get a damped hover effect: at distance 0.5 the factor is 0.1
                // / 0.5 + 0.01 = 0.21; the exact center keeps the full value and avoids dividing
                // by near zero.
                if (Math.abs(distance) > 0.01) {
                    hoverProgress *= (float) class_3532.method_15350(Math.abs(0.1f/distance) + 0.01, 0, 1);
                }
                scale += hoverProgress * 0.3f;
                matrices.method_22905(scale, scale, scale);


                // Five enlarged copies are drawn behind the item at z -100, each 1.1 times the
                // previous one, with alpha 0.4 down to 0, so the halo fades outward; it is white
                // only for the selected piece of the centered set, black otherwise.
                matrices.method_22903();
                matrices.method_46416(0, 0, -100);
                int shadows = 5;
                for (int s = shadows-1; s >= 0; s--) {
                    matrices.method_22905(1.1f, 1.1f, 1.1f);
                    if (piece == selectedSlot && Math.abs(distance) < 0.01f) {
                        RenderSystem.setShaderColor(1, 1, 1, alpha * 0.1f * s);
                    }
                    else{
                        RenderSystem.setShaderColor(0, 0, 0, alpha * 0.1f * s);
                    }
                    vanillaContext.method_51427(setStacks[j], -8, -8);
                }
                matrices.method_22909();
                // The real item is drawn after the halo at full size with the column's alpha.
                RenderSystem.setShaderColor(1, 1, 1, alpha);
                vanillaContext.method_51427(setStacks[j], -8, -8);
                matrices.method_22909();
            }
        }

        // Resets the shader colour so later drawing is not tinted by the last carousel alpha.
        RenderSystem.setShaderColor(1, 1, 1, 1);
        matrices.method_46416(0, 0, 200);

        int idx = class_3532.method_15387((int)Math.round(offset), sets.length);
        var set = sets[idx];
        // A textColor of -1 selects an animated rainbow colour instead of a fixed one.
        var text = class_2561.method_43471(set.nameKey).method_27694(s -> s.method_36139(set.textColor == -1 ? ProminentArmorSets.getRainbowColor(1500) : set.textColor)).method_30937();
        // The set name is centered horizontally above the carousel, lifted to z 200 by the
        // translation above so it draws over the item icons.
        field_22793.method_37296(
                text,
                centerX - field_22793.method_30880(text) / 2f,
                centerY - 124, -1, 1073741824, matrices.method_23760().method_23761(), vanillaContext.method_51450(), 15728880
        );
    }

    @Override
    protected void build(FlowLayout rootComponent) {
        rootComponent.alignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER);
        rootComponent.surface(Surface.VANILLA_TRANSLUCENT);

        // Background panel drawn from a region of the 512 by 512 texture sheet.
        rootComponent.child(Components.texture(TEXTURE, 336, 256, 176, 256, 512, 512));

        var hoverableButton = new CraftButton();
        int windowWidth = class_310.method_1551().method_22683().method_4486();
        int windowHeight = class_310.method_1551().method_22683().method_4502();
        // Positions come from the window size at build time, matching the center-based coordinates
        // render uses for the carousel.
        hoverableButton.positioning(Positioning.absolute(windowWidth / 2 - 80, windowHeight / 2));

        // Holds four flat buttons, one per piece, laid out over the centered column; they carry no
        // text and only handle selection and hover.
        FlowLayout invisibleContainer = Containers.verticalFlow(Sizing.fixed(160), Sizing.fixed(128));
        invisibleContainer.positioning(Positioning.absolute(windowWidth / 2 - 80, windowHeight / 2 - 112));
        invisibleContainer.alignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER);

        PIECES.forEach(it -> {
            ButtonComponent button = Components.button(class_2561.method_43473(), e -> {
                // Clicking the selected piece again clears the selection; either way the update
                // step notices the change and refetches or clears the conditions.
                if (selectedSlot == it) {
                    selectedSlot = null;
                }
                else  {
                    selectedSlot = it;
                }
                updateTooltip = true;
            });

            button.sizing(Sizing.fixed(28), Sizing.fixed(24));
            button.mouseEnter().subscribe(() -> hoveredSlot = it);
            // Only clears hover if it still belongs to this button, so entering a neighbour before
            // this leave event is not undone.
            button.mouseLeave().subscribe(() -> { if (hoveredSlot == it) hoveredSlot = null; });
            button.renderer(ButtonComponent.Renderer.flat(0, 0, 0));
            invisibleContainer.child(button);
        });

        rootComponent.allowOverflow(true);
        invisibleContainer.allowOverflow(true);

        rootComponent.child(invisibleContainer);
        rootComponent.child(hoverableButton);

        cindersLabel = CindersDisplayComponent.addToScreen(rootComponent);
    }

    class CraftButton extends HoverableButtonContainer {
        public CraftButton() {
            super(Sizing.fixed(160), Sizing.fixed(32), FlowLayout.Algorithm.HORIZONTAL, TEXTURE, 192, 0, 512, 512);

            this.textureSelector(it -> {
                // Texture variant 2 whenever crafting is not possible, taking priority over hover,
                // which selects variant 1.
                if (!craftingConditions.canCraft()) return 2;
                if (it.isHovered()) return 1;
                return 0;
            });
            this.onClick(it -> {
                // Also checks selectedSlot, since the message needs the slot's id; after sending,
                // the screen calls method_25419.
                if (craftingConditions.canCraft() && selectedSlot != null) {
                    field_2797.sendMessage(new PrimordialForgeScreenHandler.TryCraft(selectedSet.name, selectedSlot.method_5927()));
                    method_25419();
                }
            });
        }

        @Override
        public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
            super.draw(context, mouseX, mouseY, partialTicks, delta);

            // Tooltip is rebuilt only after a selection or conditions change, not on every draw.
            if (updateTooltip) {
                if (craftingConditions.canCraft())
                    tooltip((List) null);
                else if (selectedSlot == null)
                    tooltip(List.of(class_2561.method_43471("prominent.gui.primordial_forge.craft.select_piece").method_27692(class_124.field_1080)));
                else {
                    ArrayList<class_2561> tooltips = new ArrayList<>();
                    tooltips.add(class_2561.method_43471("prominent.gui.primordial_forge.craft.missing_ingredients").method_27692(class_124.field_1061));

                    if (!craftingConditions.hasEnoughCinders()) {
                        // Shows the player's current cinders next to the amount the recipe
                        // requires.
                        int playerCinders = CindersComponent.KEY.get(field_2797.player()).getCinders();
                        tooltips.add(class_2561.method_43469("prominent.gui.primordial_forge.craft.missing_cinders", playerCinders, craftingConditions.requiredCinders()).method_27692(class_124.field_1061));
                    }

                    craftingConditions.hasIngredients().forEach((stack, has) -> {
                        if (!has) {
                            // Counts the matching item in the player inventory so the tooltip can
                            // show have versus need.
                            int playerAmount = inventory.method_18861(stack.method_7909());
                            tooltips.add(class_2561.method_43469("prominent.gui.primordial_forge.craft.missing_ingredient", stack.method_7909().method_7848(), playerAmount, stack.method_7947()).method_27692(class_124.field_1061));
                        }
                    });

                    tooltip(tooltips);
                }
                updateTooltip = false;
            }

            context.drawText(
                    class_2561.method_43471("prominent.gui.primordial_forge.craft.button"),
                    x() + 8, y() + 10, 1, craftingConditions.canCraft() ? -1 : 0xff808080
            );

            // Layout runs right to left: the cinder cost icon sits at x + 132 and ingredients
            // start 20 pixels further left.
            int xOffset = 132;
            if (selectedSlot != null) {
                context.method_25290(CinderTradeScreen.CINDERS_TEXTURE, x() + xOffset, y() + 6, 0, 0, 16, 16, 16, 16);

                context.method_51448().method_22903();
                context.method_51448().method_46416(0, 0, 200);
                // The cost number is green when there are enough cinders and red otherwise, drawn
                // at z 200 so it stays above the icon.
                context.method_27534(
                        class_310.method_1551().field_1772,
                        class_2561.method_43470(String.valueOf(craftingConditions.requiredCinders())),
                        x() + xOffset + 16, y() + 16,
                        craftingConditions.hasEnoughCinders() ? 0xFF00FF00 : 0xFFFF0000
                );
                context.method_51448().method_22909();
            }

            xOffset -= 20;

            // Sorted by display name in descending order and placed leftward, so reading left to
            // right they appear in ascending order: with Gold and Iron, Iron lands at x + 112 and
            // Gold at x + 94.
            var conditions = craftingConditions.hasIngredients().entrySet().stream()
                    .sorted(Map.Entry.comparingByKey((a, b) -> {
                        return b.method_7909().method_7848().getString().compareToIgnoreCase(a.method_7909().method_7848().getString());
                    }))
                    .toList();
            for (var condition : conditions) {
                var stack = condition.getKey();
                context.method_51427(stack, x() + xOffset, y() + 6);

                context.method_51448().method_22903();
                context.method_51448().method_46416(0, 0, 200);
                // Shows the required count for each ingredient, green when the player has it and
                // red when missing.
                context.method_27534(
                        class_310.method_1551().field_1772,
                        class_2561.method_43470(String.valueOf(stack.method_7947())),
                        x() + xOffset + 14, y() + 16,
                        condition.getValue() ? 0xFF00FF00 : 0xFFFF0000
                );
                context.method_51448().method_22909();
                // Each further ingredient moves 18 pixels left.
                xOffset -= 18;
            }
        }
    }
}
