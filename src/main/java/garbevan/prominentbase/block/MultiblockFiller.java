package garbevan.prominentbase.block;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * The invisible part of the Primordial Forge's footprint, placed and removed with
 * the forge. Using it uses the forge it belongs to.
 */
public class MultiblockFiller extends class_2248 {
    public MultiblockFiller(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        class_2338 forgePos = PrimordialForgeBlock.findForge(world, pos);
        return forgePos != null ? PrimordialForgeBlock.use(world, forgePos, player) : class_1269.field_5811;
    }
}
