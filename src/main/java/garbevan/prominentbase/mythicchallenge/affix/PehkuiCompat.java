package garbevan.prominentbase.mythicchallenge.affix;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1309;

import virtuoel.pehkui.api.ScaleData;
import virtuoel.pehkui.api.ScaleTypes;

/**
 * Soft-loaded Pehkui bridge for resizing entities. All Pehkui touchpoints
 * sit behind an {@link FabricLoader#isModLoaded} guard so Prominent Base
 * still loads and runs without Pehkui installed.
 *
 * <p>Only {@code ScaleTypes.BASE.getScaleData(entity).setScale(scale)} and
 * {@code .setTargetScale(scale)} are used.</p>
 */
public final class PehkuiCompat {

    private PehkuiCompat() {}

    public static void trySetScale(class_1309 entity, float scale) {
        if (!FabricLoader.getInstance().isModLoaded("pehkui")) return;
        Impl.setScale(entity, scale);
    }

    // Kept in a nested class so Pehkui types are only loaded when the mod is present.
    private static final class Impl {
        static void setScale(class_1309 entity, float scale) {
            ScaleData data = ScaleTypes.BASE.getScaleData(entity);
            data.setScale(scale);
            data.setTargetScale(scale);
        }
    }
}
