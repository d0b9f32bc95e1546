// Stand-in for Minecraft's entity.player.PlayerEntity (class_1657): game profile, inventory (hands and armour come
// from it), current screen handler, item giving/dropping, attacking and interacting, touching entities each tick.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;

public abstract class class_1657 extends class_1309 {
    private final GameProfile gameProfile;
    private final class_1661 inventory = new class_1661(this);
    public final class_1703 field_7498; // playerScreenHandler
    public class_1703 field_7512; // currentScreenHandler

    public class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile gameProfile) {
        super(class_1299.field_6097, world);
        this.gameProfile = gameProfile;
        this.method_5826(gameProfile.getId());
        this.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yaw, 0.0F);
        this.field_7498 = new class_1703(null, 0) {
            @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
            @Override public boolean method_7597(class_1657 player) { return true; }
        };
        this.field_7512 = field_7498;
    }

    public static class_5132.class_5133 method_7318() { // createPlayerAttributes
        return class_1309.method_26827().method_26868(class_5134.field_23721, 1.0).method_26868(class_5134.field_23719, 0.1F)
                .method_26867(class_5134.field_23723).method_26867(class_5134.field_23726);
    }

    public GameProfile method_7334() { return gameProfile; } // getGameProfile
    public class_1661 method_31548() { return inventory; } // getInventory
    @Override public boolean method_31747() { return true; } // isPlayer
    public boolean method_7337() { return false; } // isCreative
    @Override public boolean method_7325() { return false; } // isSpectator
    @Override public boolean method_5643(class_1282 source, float amount) { // damage: creative and spectator players are invulnerable
        // Both checks return false in this class, so this guard passes. The game instead checks
        // its invulnerable ability and also scales damage from mobs by difficulty.
        return (!(method_7337() || method_7325()) || source.bypassesInvulnerability()) && super.method_5643(source, amount);
    }
    public boolean method_7340() { return false; } // isMainPlayer
    @Override public float method_5751() { return 1.62F; } // getStandingEyeHeight
    @Override public class_2561 method_5477() { return class_2561.method_43470(gameProfile.getName()); } // getName
    @Override public String method_5820() { return gameProfile.getName(); } // getEntityName
    public class_269 method_7327() { return method_37908().method_8428(); } // getScoreboard
    @Override public boolean method_30948() { return false; }
    @Override public boolean method_5810() { return !method_7325(); }

    // region messages, sounds, screens
    public void method_7353(class_2561 message, boolean overlay) { } // sendMessage
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) { } // playSound
    public OptionalInt method_17355(class_3908 factory) { return OptionalInt.empty(); } // openHandledScreen
    public void method_7346() { field_7512 = field_7498; } // closeHandledScreen
    protected void method_7317() { field_7512 = field_7498; } // closeScreenHandler
    // endregion

    // region equipment through the inventory
    @Override
    public class_1799 method_6118(class_1304 slot) { // getEquippedStack
        return switch (slot) {
            case field_6173 -> inventory.method_7391();
            case field_6171 -> inventory.field_7544.get(0);
            default -> inventory.field_7548.get(slot.method_5927());
        };
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) { // equipStack
        switch (slot) {
            case field_6173 -> inventory.field_7547.set(inventory.field_7545, stack);
            case field_6171 -> inventory.field_7544.set(0, stack);
            default -> inventory.field_7548.set(slot.method_5927(), stack);
        }
    }
    // endregion

    // region items
    public boolean method_7270(class_1799 stack) { return inventory.method_7394(stack); } // giveItemStack

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) { return method_7329(stack, false, retainOwnership); } // dropItem

    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) { // dropItem
        if (stack.method_7960()) return null;
        // In this stub the dropped item gets no throw velocity, unlike in the game.
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack.method_7972());
        item.method_6982(40);
        if (retainOwnership) item.method_48350(method_5667());
        method_37908().method_8649(item);
        return item;
    }

    @Override
    protected void method_16078() { // dropInventory
        // Here, items with curse of vanishing drop like the rest. The game deletes them before
        // dropping the inventory.
        if (!method_37908().method_8450().method_8355(class_1928.field_19389)) inventory.method_7388();
    }
    // endregion

    // region interaction
    /** Uses the hand on an entity as the game does: interactAt, then interact, then the held item's useOnEntity. */
    public class_1269 method_7287(class_1297 entity, class_1268 hand) { // interact
        if (method_7325()) return class_1269.field_5811;
        class_1269 result = entity.method_5664(this, entity.method_19538(), hand);
        if (result.method_23665()) return result;
        result = entity.method_5688(this, hand);
        if (result.method_23665()) return result;
        class_1799 stack = method_5998(hand);
        if (!stack.method_7960() && entity instanceof class_1309 living) return stack.method_7909().method_7847(stack, this, living, hand);
        return class_1269.field_5811;
    }

    /** A melee hit with the attack damage attribute. */
    public void method_7324(class_1297 target) { // attack
        // This stub deals only the base attack damage. The game also applies the attack cooldown,
        // critical hits, enchantments, knockback and sweeping.
        if (method_7325()) return;
        float damage = (float) method_26825(class_5134.field_23721);
        if (damage > 0.0F) target.method_5643(method_48923().method_48802(this), damage);
    }
    // endregion

    @Override
    public void method_5773() { // tick
        super.method_5773();
        method_31548().method_7381();
        if (!method_37908().field_9236 && field_7512 != field_7498 && !field_7512.method_7597(this)) method_7346();
        if (method_6032() > 0.0F && !method_7325()) {
            class_238 box = method_5829().method_1009(1.0, 0.5, 1.0);
            for (class_1297 other : method_37908().method_8335(this, box, e -> !e.method_31481())) other.method_5694(this);
        }
    }

    @Override
    protected void method_6108() { // updatePostDeath: players stay until respawned
        field_6213++;
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10566("Inventory", inventory.method_7384(new class_2499()));
        nbt.method_10569("SelectedItemSlot", inventory.field_7545);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        inventory.method_7397(nbt.method_10554("Inventory", 10));
        inventory.field_7545 = nbt.method_10550("SelectedItemSlot");
    }
}
