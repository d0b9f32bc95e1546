/*
 * Registers an EMI recipe category for cinder trades, using the serkonid spawn egg stack as both
 * its icon and its workstation. When Owo reports a current server, it also reads every trade-data
 * list from that server's registry and adds an EMI recipe for each possible trade that has no
 * special price. On a client with no current server, only the category and workstation are
 * registered.
 */
package garbevan.prominentbase.emi;

import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.data.trade.TradeDataList;
import garbevan.prominentbase.registry.ProminentBaseEntities;
import garbevan.prominentbase.registry.ProminentBaseRegistries;

import io.wispforest.owo.Owo;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_2378;
import net.minecraft.server.MinecraftServer;

public class ProminentBaseEmiPlugin implements EmiPlugin {
    public static final EmiStack CINDER_TRADER_WORKSTATION = EmiStack.of(ProminentBaseEntities.SPAWN_EGGS.get(ProminentBaseEntities.SERKONID));
    public static final EmiRecipeCategory CINDER_TRADE_CATEGORY = new EmiRecipeCategory(ProminentBase.id("cinder_trade"),
            CINDER_TRADER_WORKSTATION);

    @Override
    public void register(EmiRegistry emiRegistry) {
        emiRegistry.addCategory(CINDER_TRADE_CATEGORY);
        emiRegistry.addWorkstation(CINDER_TRADE_CATEGORY, CINDER_TRADER_WORKSTATION);

        MinecraftServer server = Owo.currentServer();
        if (server == null)
            return;
        class_2378<TradeDataList> allTrades = server.method_30611()
                .method_30530(ProminentBaseRegistries.TRADE_DATA_LIST_KEY);
        allTrades.method_29722().forEach(entry -> {
            AtomicInteger i = new AtomicInteger();
            TradeDataList tradeList = entry.getValue();
            tradeList.trades().forEach(listEntry -> listEntry.getAllPossibleTrades().forEach(it -> {
                // Ids are numbered per list, for example /skellak_0, /skellak_1. The counter is
                // bumped before the special-price check, so a skipped trade still uses up its
                // number.
                String id = "/" + entry.getKey().method_29177().method_12832() + "_" + i;
                i.incrementAndGet();

                if (!it.specialPrice().isEmpty())
                    return;

                emiRegistry.addRecipe(new EmiTradeRecipe(
                        ProminentBase.id(id),
                            it,
                        id.startsWith("/past")
                    ));
            }));
        });
    }
}
