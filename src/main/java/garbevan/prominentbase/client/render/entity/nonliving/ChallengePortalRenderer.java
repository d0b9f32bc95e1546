/*
 * Draws a challenge portal entity as an animated sprite 1.5 blocks above it, turned toward the
 * camera by their horizontal offset. Unless the tracked IS_EXIT flag is set, it also draws a
 * countdown number above the sprite. The sprite plays a 46-frame spawn sheet once and then loops a
 * second 46-frame sheet. Each part gets its own push/pop of the matrix stack, so neither part's
 * transforms carry into the other.
 */
package garbevan.prominentbase.client.render.entity.nonliving;

import garbevan.prominentbase.ProminentBase;
import garbevan.prominentbase.client.render.RenderUtil;
import garbevan.prominentbase.entity.nonliving.ChallengePortalEntity;

import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5250;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

public class ChallengePortalRenderer extends class_897<ChallengePortalEntity> {
    public static final class_2960 TEXTURE = ProminentBase.id("textures/entity/challenge_portal/portal_sheet.png");
    public static final class_2960 TEXTURE_SPAWN = ProminentBase.id("textures/entity/challenge_portal/portal_sheet_spawn.png");

    public ChallengePortalRenderer(class_5617.class_5618 ctx) {
        super(ctx);
    }

    @Override
    public void method_3936(ChallengePortalEntity entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
        class_243 cameraPos = class_310.method_1551().field_1773.method_19418().method_19326();
        // Horizontal angle from the entity to the camera, taken from the X and Z offsets; adding π
        // in the rotation below turns the sprite's face toward the camera.
        double rotY = Math.atan2(cameraPos.field_1352 - entity.method_23317(), cameraPos.field_1350 - entity.method_23321());
        matrices.method_22903();
        matrices.method_22904(0, 1.5F, 0);
        matrices.method_22907(class_7833.field_40716.rotation((float) rotY + (float) Math.PI));
        int frames = 46;
        // The spawn phase runs at two frames per tick, so at age 10 with tickDelta 0.5 v is 21.
        // The last spawn tick, age 22, reaches at most frame 45, so all 46 frames play before the
        // switch.
        int v = (int) ((entity.field_6012 + tickDelta) * 2);
        class_2960 texture = TEXTURE_SPAWN;
        // From age 23 on, the looping sheet advances one frame per tick and ignores tickDelta; for
        // example, age 70 gives (70 - 23) % 46 = 1.
        if (entity.field_6012 >= frames / 2) {
            v = (entity.field_6012 - frames / 2) % frames;
            texture = TEXTURE;
        }
        // Each draw samples one 1/46 slice of the sheet, so frame 10 spans 10/46 to 11/46. The
        // same quad goes to two render layers built from the same texture.
        RenderUtil.drawBillboard(vertexConsumers.getBuffer(class_1921.method_23576(texture)),
                matrices, 15728880, 3, 3, 1f, 0, (float) v / frames, ((float) v + 1) / frames, -1);

        RenderUtil.drawBillboard(vertexConsumers.getBuffer(class_1921.method_42600(texture)),
                matrices, 15728880, 3, 3, 1, 0, (float) v / frames, ((float) v + 1) / frames, -1);
        matrices.method_22909();

        if (!entity.method_5841().method_12789(ChallengePortalEntity.IS_EXIT)) {
            this.renderTimeText(entity, matrices, vertexConsumers, light);
        }
    }

    private void renderTimeText(ChallengePortalEntity entity, class_4587 matrices, class_4597 vertexConsumers, int light) {
        Integer ticksLeft = entity.method_5841().method_12789(ChallengePortalEntity.TICKS_LEFT);
        // Rounds up to whole seconds, so 41 ticks shows 3 and 40 shows 2. "%.0f" then prints the
        // value without a decimal part.
        double secondsLeft = Math.ceil(ticksLeft / 20.0f);
        class_5250 text = class_2561.method_43470(String.format("%.0f", secondsLeft));

        matrices.method_22903();
        matrices.method_22904(0.0D, 2.8D, 0.0D);
        class_243 cameraPos = class_310.method_1551().field_1773.method_19418().method_19326();
        double rotY = Math.atan2(cameraPos.field_1352 - entity.method_23317(), cameraPos.field_1350 - entity.method_23321());
        matrices.method_22907(class_7833.field_40716.rotation((float) rotY + (float)Math.PI));
        
        class_327 textRenderer = class_310.method_1551().field_1772;
        int width = textRenderer.method_27525(text);
        float scale = 0.05f;
        matrices.method_22905(scale, scale, -scale);
        // Shifting by half the text width before the 180° turn centres the number. Text drawn from
        // 0 to width ends up spanning +width/2 to -width/2.
        matrices.method_46416(width / 2F, 14.0F, 0.0F);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(180.0F)); 

        textRenderer.method_30882(text, 0.0f, 0.0f, 0xDAE260, true, matrices.method_23760().method_23761(), vertexConsumers, class_327.class_6415.field_33993, 0, light);
        matrices.method_22909();
    }

    @Override
    public class_2960 method_3931(ChallengePortalEntity entity) {
        return TEXTURE;
    }
}
