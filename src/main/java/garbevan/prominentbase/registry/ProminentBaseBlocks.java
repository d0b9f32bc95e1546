/*
 * Registers the forge block, its block item, a filler block and the forge's block entity type, all
 * inside the static initializer. Nothing happens until the class is initialized, which is what
 * calling registerBlocks does. The order inside the static block matters: the item and the block
 * entity type both refer to the forge block, so it has to be registered before either of them.
 */
package garbevan.prominentbase.registry;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.block.MultiblockFiller;
import garbevan.prominentbase.block.PrimordialForgeBlock;
import garbevan.prominentbase.block.blockentity.PrimordialForgeBlockEntity;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1747;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public class ProminentBaseBlocks {
    public static final class_2248 PRIMORDIAL_FORGE;
    public static final class_1747 PRIMORDIAL_FORGE_ITEM;

    public static final MultiblockFiller FORGE_MULTIBLOCK_FILLER;

    public static final class_2591<PrimordialForgeBlockEntity> PRIMORDIAL_FORGE_BLOCK_ENTITY;

    /**
     * The body is empty; calling this forces class initialization, which runs the static block
     * below, and that work happens once per class load.
     */
    public static void registerBlocks() {
    }

    private static <T extends class_2248> T register(String name, T block) {
        return class_2378.method_10230(class_7923.field_41175, ProminentBase.id(name), block);
    }

    /**
     * The item takes the block's existing registry id instead of a name of its own, so the block
     * must already be registered or the lookup has nothing to return.
     */
    private static <T extends class_2248> class_1747 registerItem(T block) {
        class_2960 id = class_7923.field_41175.method_10221(block);

        return class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new FabricItemSettings()));
    }

    /**
     * The block entity type is valid only on the blocks passed in, so a forge variant added later
     * needs to be listed here as well.
     */
    private static <T extends class_2586> class_2591<T> registerBlockEntity(String name, FabricBlockEntityTypeBuilder.Factory<T> factory, class_2248... blocks) {
        return class_2378.method_10230(class_7923.field_41181, ProminentBase.id(name), FabricBlockEntityTypeBuilder.create(factory, blocks).build());
    }

    static {
        // Settings are copied from an existing vanilla block, and the lambda returns 15 for every
        // block state regardless of its properties.
        PRIMORDIAL_FORGE = register("primordial_forge", new PrimordialForgeBlock(class_4970.class_2251.method_9630(class_2246.field_9987).method_9631((state) -> 15).method_22488()));
        PRIMORDIAL_FORGE_ITEM = registerItem(PRIMORDIAL_FORGE);

        // Only the block itself is registered here; no item is created for the filler, unlike the
        // forge.
        FORGE_MULTIBLOCK_FILLER = register("forge_multiblock_filler", new MultiblockFiller(class_4970.class_2251.method_9630(class_2246.field_10499)));

        PRIMORDIAL_FORGE_BLOCK_ENTITY = registerBlockEntity("primordial_forge", PrimordialForgeBlockEntity::new, PRIMORDIAL_FORGE);
    }
}
