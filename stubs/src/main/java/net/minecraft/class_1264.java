// Stand-in for Minecraft's util.ItemScatterer (class_1264): drops stacks into the world as item entities.
package net.minecraft;

public class class_1264 {
    public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) { // spawn
        while (!stack.method_7960()) {
            // Drops whole max-size stacks at the exact point, while the game splits randomly into
            // 10 to 30 items and scatters them.
            int count = Math.min(stack.method_7947(), stack.method_7914());
            class_1542 item = new class_1542(world, x, y, z, stack.method_46651(count));
            stack.method_7934(count);
            item.method_6988();
            world.method_8649(item);
        }
    }

    public static void method_5451(class_1937 world, class_2338 pos, Inventory inventory) { // spawn
        for (int i = 0; i < inventory.method_5439(); i++) method_5449(world, pos.method_10263(), pos.method_10264(), pos.method_10260(), inventory.method_5438(i));
    }
}
