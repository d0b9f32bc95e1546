/*
 * Shows the client player's weekly quests as a scrolling column of buttons, each with a
 * description, progress, a cinder reward and a claim action. Quests are read from
 * WeeklyQuestsProgressComponent when build runs and are numbered in list order. That number goes
 * into ClaimQuestMessage together with the quest's hashCode. A button sends a claim only when its
 * quest is completed and not yet claimed, and it marks itself claimed at once. The cinders label
 * sits on the root and is refreshed on each method_037432 call.
 */
package garbevan.prominentbase.client.gui;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.client.gui.components.CindersDisplayComponent;
import garbevan.prominentbase.client.gui.components.HoverableButtonContainer;
import garbevan.prominentbase.weeklyquests.WeeklyQuest;
import garbevan.prominentbase.weeklyquests.WeeklyQuestsComponent;
import garbevan.prominentbase.weeklyquests.WeeklyQuestsProgressComponent;

import io.wispforest.owo.ui.base.BaseOwoHandledScreen;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.container.ScrollContainer;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;
import io.wispforest.owo.ui.util.CommandOpenedScreen;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.jetbrains.annotations.NotNull;

public class WeeklyQuestScreen extends BaseOwoHandledScreen<FlowLayout, WeeklyQuestScreenHandler> implements CommandOpenedScreen {

    private static final class_2960 TEXTURE = ProminentBase.id("textures/gui/weekly_quests.png");

    private LabelComponent cindersLabel;

    public WeeklyQuestScreen(WeeklyQuestScreenHandler handler, class_1661 inventory, class_2561 title) {
        // The given title is replaced by class_2561.method_43473().
        super(handler, inventory, class_2561.method_43473());
        this.field_25269 = 1000000; // offscreen the vanilla gui
    }

    @Override
    protected @NotNull OwoUIAdapter<FlowLayout> createAdapter() {
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    protected void method_37432() {
        super.method_37432();
        CindersDisplayComponent.updateCinders(cindersLabel);
    }

    @Override
    protected void build(FlowLayout rootComponent) {
        rootComponent.surface(Surface.VANILLA_TRANSLUCENT);
        rootComponent.alignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER);

        var container = Containers.verticalFlow(Sizing.fixed(192), Sizing.fixed(208));
        // The background is the 192 by 208 region at u 208 of the 512 by 512 sheet; the quest
        // button art comes from u 0 of the same sheet.
        container.child(Components.texture(TEXTURE, 208, 0, 192, 208, 512, 512)
                .sizing(Sizing.fixed(192), Sizing.fixed(208))
                .positioning(Positioning.absolute(0, 0)));

        // The inner flow fills the scroller's width and grows with its content, so the
        // 170-pixel-high scroller scrolls once the buttons exceed that height.
        var scroller = Containers.verticalScroll(Sizing.fixed(172), Sizing.fixed(170), Containers.verticalFlow(Sizing.fill(100), Sizing.content()));
        scroller.scrollbar(ScrollContainer.Scrollbar.vanillaFlat());
        scroller.positioning(Positioning.absolute(8, 20));
        scroller.alignment(HorizontalAlignment.CENTER, VerticalAlignment.CENTER);

        var currentQuests = WeeklyQuestsProgressComponent.KEY.get(class_310.method_1551().field_1724);
        // A counter the lambda can change; each quest's index is its position in quests, and the
        // claim message relies on that order.
        final var i = new AtomicInteger(0);
        currentQuests.quests.forEach(questProgress -> {
            var idx = i.getAndIncrement();
            var questButton = new QuestButton(idx, questProgress);
            scroller.child().child(questButton);
        });

        container.child(scroller);
        rootComponent.child(container);

        cindersLabel = CindersDisplayComponent.addToScreen(rootComponent);
    }

    public class QuestButton extends HoverableButtonContainer {
        /**
         * Set on click so the button shows as claimed and ignores further clicks before
         * progress.claimed is updated.
         */
        private boolean claimed = false;
        
        protected QuestButton(int questIdx, WeeklyQuestsComponent.WeeklyQuestProgress progress) {
            super(Sizing.fixed(160), Sizing.fixed(40), FlowLayout.Algorithm.VERTICAL, TEXTURE, 0, 0, 512, 512);

            // For quest types other than the two handled, max stays 0 and the description text
            // stays empty.
            var max = 0;
            if (progress.quest instanceof WeeklyQuest.MobKillWeeklyQuest mobKillQuest) {
                max = mobKillQuest.target;
            } else if (progress.quest instanceof WeeklyQuest.ItemCollectionWeeklyQuest itemCollectionQuest) {
                max = itemCollectionQuest.target;
            }

            var text = class_2561.method_43473();
            if (progress.quest instanceof WeeklyQuest.MobKillWeeklyQuest mobKillQuest) {
                text = class_2561.method_43469("prominent.gui.weekly_quest.kill", mobKillQuest.target, mobKillQuest.entityType.method_5897());
            } else if (progress.quest instanceof WeeklyQuest.ItemCollectionWeeklyQuest itemCollectionQuest) {
                text = class_2561.method_43469("prominent.gui.weekly_quest.collect", itemCollectionQuest.target, itemCollectionQuest.item.method_7848());
            }

            // Progress is capped at the target, so 12 kills against a target of 10 shows as 10 of
            // 10.
            var progressText = class_2561.method_43469("prominent.gui.weekly_quest.progress", Math.min(progress.currentAmount, max), max);
            var textWidth = class_310.method_1551().field_1772.method_27525(progressText);
            // Right-aligned: a text 30 pixels wide starts at x 124 and ends at 154, 6 pixels
            // inside the 160-pixel-wide button.
            this.child(Components.label(progressText)
                    .shadow(true)
                    .positioning(Positioning.absolute(154 - textWidth, 6)));
            this.child(Components.label(text)
                    .shadow(true)
                    .positioning(Positioning.absolute(6, 6)));

            // Cinder icon, 16 by 16, taken from CinderTradeScreen, with the reward amount drawn to
            // its right.
            this.child(Components.texture(CinderTradeScreen.CINDERS_TEXTURE, 0, 0, 16, 16, 16, 16)
                    .positioning(Positioning.absolute(64, 16)));
            this.child(Components.label(class_2561.method_43470(String.valueOf(progress.quest.cinderReward)))
                    .shadow(true)
                    .positioning(Positioning.absolute(84, 20)));

            this.textureSelector(b -> {
                // Variant 2 for claimed takes priority; a completed quest shows 1 when hovered and
                // 3 otherwise, and an unfinished quest shows 0.
                if (progress.claimed || this.claimed) {
                    return 2;
                }
                if (progress.completed) {
                    if (b.isHovered()) {
                        return 1;
                    }
                    return 3;
                }
                return 0;
            });
            this.onClick(b -> {
                // Incomplete or already-claimed quests do nothing, so each button sends at most
                // one claim.
                if (!progress.completed || progress.claimed || this.claimed) {
                    return;
                }
                this.claimed = true;
                // The message carries the list index and the quest's hashCode.
                WeeklyQuestScreen.this.field_2797.sendMessage(new WeeklyQuestScreenHandler.ClaimQuestMessage(questIdx, progress.quest.hashCode()));
            });
        }
    }
}
