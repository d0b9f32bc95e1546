/*
 * Presents one trade as an EMI recipe in the cinder trade category, with price items as inputs and
 * reward items as outputs. addWidgets draws a 128-by-54 panel: centred price slots on top, an
 * arrow and info icon in the middle, and centred reward slots below, each row ending in a cinder
 * icon and count when that side's cinders are positive.
 */
package garbevan.prominentbase.emi;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.TextWidget;
import dev.emi.emi.api.widget.TextureWidget;
import dev.emi.emi.api.widget.WidgetHolder;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.client.gui.CinderTradeScreen;
import garbevan.prominentbase.data.trade.TradeData;

import java.util.List;

import net.minecraft.class_1856;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5684;

import org.jetbrains.annotations.Nullable;

public record EmiTradeRecipe(class_2960 id, TradeData tradeData, boolean past) implements EmiRecipe {
    private static final class_2960 DOWN_ARROW_TEXTURE = ProminentBase.id("textures/gui/down_arrow.png");
    private static final class_2960 INFO_TEXTURE = ProminentBase.id("textures/gui/info.png");

    @Override
    public EmiRecipeCategory getCategory() {
        return ProminentBaseEmiPlugin.CINDER_TRADE_CATEGORY;
    }

    @Nullable
    @Override
    public class_2960 getId() {
        return id;
    }

    @Override
    public List<EmiIngredient> getInputs() {
        // Each price stack is wrapped as an ingredient with the stack's count set as its amount.
        return tradeData.priceItems().stream()
                .<EmiIngredient>map(it -> EmiIngredient.of(class_1856.method_8101(it)).setAmount(it.method_7947()))
                .toList();
    }

    @Override
    public List<EmiStack> getOutputs() {
        return tradeData.rewardItems().stream()
                .map(EmiStack::of)
                .toList();
    }

    @Override
    public int getDisplayWidth() {
        return 128;
    }

    @Override
    public int getDisplayHeight() {
        // Three 18-pixel rows: price slots at y 0, arrow and info icon at y 19, reward slots at y
        // 36.
        return 18*3;
    }

    @Override
    public void addWidgets(WidgetHolder widgetHolder) {
        int x = 57;
        widgetHolder.add(new TextureWidget(DOWN_ARROW_TEXTURE, x, 19, 16, 16, 0, 0, 16, 16, 16, 16));
        widgetHolder.add(new TextureWidget(INFO_TEXTURE, x+16, 19, 16, 16, 0, 0, 16, 16, 16, 16) {
                    @Override
                    public List<class_5684> getTooltip(int mouseX, int mouseY) {
                        return List.of(
                                class_5684.method_32662(class_2561.method_43471(tradeData.traderDescriptionKey()).method_30937())
                        );
                    }
                }
        );

        // Row 1
        x = getInputs().size() * 18 + (tradeData().priceCinders() > 0 ? 18 : 0);
        // Centres the row: two inputs with cinders give 54 pixels, so x starts at 64 - 27 = 37.
        x = (128 / 2) - x / 2;
        for (EmiIngredient input : getInputs()) {
            widgetHolder.add(new SlotWidget(input, x, 0))
                    .recipeContext(this);
            x += 18;
        }
        if(tradeData.priceCinders() > 0) {
            widgetHolder.add(new TextureWidget(CinderTradeScreen.CINDERS_TEXTURE, x, 0, 16, 16, 0, 0, 16, 16, 16, 16));
            // The count is drawn 12 pixels right and 10 down from the icon, overlapping its
            // lower-right corner.
            widgetHolder.add(new TextWidget(class_2561.method_43470(tradeData.priceCinders() + "").method_30937(), x + 12, 10, 0xFFFFFF, true));
        }

        // Row 2
        x = getOutputs().size() * 18 + (tradeData.rewardCinders() > 0 ? 18 : 0);
        x = (128 / 2) - x / 2;
        for (EmiStack output : getOutputs()) {
            widgetHolder.add(new SlotWidget(output, x, 18*2))
                    .recipeContext(this);
            x += 18;
        }
        if(tradeData.rewardCinders() > 0) {
            widgetHolder.add(new TextureWidget(CinderTradeScreen.CINDERS_TEXTURE, x, 18*2, 16, 16, 0, 0, 16, 16, 16, 16));
            // Same offsets as row 1: 28 + 18 is the row's y of 36 plus 10.
            widgetHolder.add(new TextWidget(class_2561.method_43470(tradeData.rewardCinders() + "").method_30937(), x + 12, 28 + 18, 0xFFFFFF, true));
        }
    }

}
