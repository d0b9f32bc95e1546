package garbevan.prominentbase.data.trade;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * Pluggable policy for how a trade costs the player. A trade refers to a
 * SpecialPrice by registry id (see {@link SpecialPrices}).
 */
public interface SpecialPrice {
    /**
     *  Item(s) shown as the price of the trade.
     */
    List<class_1799> displayStacks();

    /** Optional tooltip for the price. Return {@code null} to omit. */
    @Nullable
    default class_2561 priceTooltip() { return null; }

    /** Whether the player can pay this price right now. */
    boolean canPay(class_1657 player);

    /**
     * Consume the price from the player. Returns whether the payment succeeded.
     */
    boolean takePayment(class_3222 player);

    /**
     * Optional hook for the reward side. Default returns the stack as-is.
     */
    default class_1799 processReward(class_3222 player, class_1799 reward) { return reward; }
}
