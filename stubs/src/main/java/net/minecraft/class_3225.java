// Stand-in for Minecraft's server.network.ServerPlayerInteractionManager (class_3225): a player using items, alone
// or on a block, as the game does (the block's onUse first unless sneaking with an item, then the item).
package net.minecraft;

public class class_3225 {
    protected final class_3222 field_14008; // player

    public class_3225(class_3222 player) { this.field_14008 = player; }

    public class_1269 method_14256(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand) { // interactItem
        if (player.method_7325() || stack.method_7960()) return class_1269.field_5811;
        int count = stack.method_7947();
        class_1271<class_1799> result = stack.method_7909().method_7836(world, player, hand);
        class_1799 after = result.method_5466();
        if (after != stack || after.method_7947() != count || result.method_5467().method_23665()) {
            player.method_6122(hand, after == null || after.method_7960() ? class_1799.field_8037 : after);
        }
        return result.method_5467();
    }

    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) { // interactBlock
        if (player.method_7325()) return class_1269.field_5811;
        boolean holding = !player.method_6047().method_7960() || !player.method_6079().method_7960();
        if (!(player.method_5715() && holding)) {
            class_1269 result = world.method_8320(hit.method_17777()).method_26174(world, player, hand, hit);
            if (result.method_23665()) return result;
        }
        if (stack.method_7960()) return class_1269.field_5811;
        int count = stack.method_7947(); // creative players keep what they use
        class_1269 result = stack.method_7909().method_7884(new class_1838(player, hand, hit));
        if (player.method_7337()) stack.method_7939(count);
        return result;
    }
}
