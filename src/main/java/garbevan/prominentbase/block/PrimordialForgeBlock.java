/*
 * Places a forge block with a block entity and a 3x3x2 footprint of filler blocks around it. When
 * placed, the forge fills the free air positions of that footprint. When it is replaced by a
 * different block, it clears the fillers. findForge walks the same offsets in reverse, so a filler
 * can route a click back to the forge. use decides what a click does from the clicking player's
 * forge progress component, not from anything stored in the block. The result is a lock message,
 * nothing while a stage is building, the upgrade menu, or the forging menu with this forge's block
 * entity.
 */
package garbevan.prominentbase.block;

import garbevan.prominentbase.block.blockentity.PrimordialForgeBlockEntity;
import garbevan.prominentbase.client.gui.PrimordialForgeScreenHandler;
import garbevan.prominentbase.client.gui.PrimordialForgeUpgradeScreenHandler;
import garbevan.prominentbase.data.primordialforge.PrimordialForgeProgressComponent;
import garbevan.prominentbase.registry.ProminentBaseBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * The Primordial Forge. Its model is drawn by the block entity's renderer; the rest
 * of its footprint is filled with invisible {@link MultiblockFiller} blocks.
 * Using it opens the upgrade screen while a stage is left to build, and the
 * armor forging screen once the forge is done.
 */
public class PrimordialForgeBlock extends class_2237 {
    // Footprint around the forge: 3x3 wide, 2 high
    private static final int RADIUS = 1;
    /**
     * The footprint covers y offsets 0 and 1 and x and z from -RADIUS to RADIUS: 3 × 3 × 2 = 18
     * positions, 17 of them fillers.
     */
    private static final int HEIGHT = 2;

    public PrimordialForgeBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new PrimordialForgeBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // Only the client gets a ticker. The server receives null, so clientTick and its animation
        // restart never run there.
        return world.method_8608() ? method_31618(type, ProminentBaseBlocks.PRIMORDIAL_FORGE_BLOCK_ENTITY, PrimordialForgeBlockEntity::clientTick) : null;
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        // Shares its logic with MultiblockFiller, so a click anywhere on the footprint behaves the
        // same.
        return use(world, pos, player);
    }

    /** Opens the screen the player's forge progress calls for. */
    static class_1269 use(class_1937 world, class_2338 pos, class_1657 player) {
        // The client side returns here without checking progress; the lock message and the screen
        // come from the server side below.
        if (world.method_8608()) {
            return class_1269.field_5812;
        }

        // Progress belongs to the player, so two players using the same forge can get different
        // screens.
        PrimordialForgeProgressComponent component = PrimordialForgeProgressComponent.KEY.get(player);
        if (!component.isAvailable()) {
            player.method_7353(class_2561.method_43471("primordial_forge.locked"), true);
            return class_1269.field_21466;
        }
        // Recorded for every unlocked player, including one whose click stops at the building
        // check below.
        component.markInteracted();

        // The next stage is being built: the renderer shows its progress
        if (component.isBuilding()) {
            return class_1269.field_21466;
        }

        // Null when no forge block entity is at pos; the value is passed to the forging screen
        // handler as is.
        PrimordialForgeBlockEntity blockEntity = world.method_8321(pos) instanceof PrimordialForgeBlockEntity forge ? forge : null;
        // Read once here, so the menu built later in createMenu uses the state at the time of the
        // click.
        boolean done = component.isDone();
        player.method_17355(new class_3908() {
            @Override
            public class_2561 method_5476() {
                return class_2561.method_43473();
            }

            @Override
            public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
                return done
                        ? new PrimordialForgeScreenHandler(syncId, playerInventory, blockEntity)
                        : new PrimordialForgeUpgradeScreenHandler(syncId, playerInventory);
            }
        });
        return class_1269.field_21466;
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 itemStack) {
        super.method_9567(world, pos, state, placer, itemStack);

        // For a forge at (0, 64, 0), this covers (-1, 64, -1) through (1, 65, 1). Positions that
        // are not air keep their block and get no filler.
        for (class_2338 part : footprint(pos)) {
            if (world.method_22347(part)) {
                world.method_8501(part, ProminentBaseBlocks.FORGE_MULTIBLOCK_FILLER.method_9564());
            }
        }
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // A state change that keeps this block leaves the footprint alone. Only blocks that are
        // actually fillers are removed, so blocks that were skipped at placement stay.
        if (newState.method_26204() != this) {
            for (class_2338 part : footprint(pos)) {
                if (world.method_8320(part).method_26204() == ProminentBaseBlocks.FORGE_MULTIBLOCK_FILLER) {
                    world.method_8650(part, false);
                }
            }
        }
        super.method_9536(state, world, pos, newState, moved);
    }

    /** The positions of the forge's footprint other than the forge itself. */
    private static List<class_2338> footprint(class_2338 pos) {
        List<class_2338> parts = new ArrayList<>();
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = -RADIUS; x <= RADIUS; x++) {
                for (int z = -RADIUS; z <= RADIUS; z++) {
                    // Skips offset (0, 0, 0), the forge itself.
                    if (x != 0 || y != 0 || z != 0) {
                        parts.add(pos.method_10069(x, y, z));
                    }
                }
            }
        }
        return parts;
    }

    /** The forge whose footprint holds the given position, or null when there is none. */
    @Nullable
    static class_2338 findForge(class_1937 world, class_2338 partPos) {
        // Tries every footprint offset in turn and returns the first forge it finds. Where
        // footprints of two forges overlap, the order y, then x, then z from -1 decides which one
        // wins.
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = -RADIUS; x <= RADIUS; x++) {
                for (int z = -RADIUS; z <= RADIUS; z++) {
                    // Subtracts the offset that footprint() adds. A filler at (1, 65, 0) finds a
                    // forge at (0, 64, 0) when y = 1, x = 1, z = 0.
                    class_2338 forgePos = partPos.method_10069(-x, -y, -z);
                    if (world.method_8320(forgePos).method_26204() == ProminentBaseBlocks.PRIMORDIAL_FORGE) {
                        return forgePos;
                    }
                }
            }
        }
        return null;
    }
}
