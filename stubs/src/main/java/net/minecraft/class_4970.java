// Stand-in for Minecraft's block.AbstractBlock (class_4970), its Settings (class_2251) and AbstractBlockState
// (class_4971): the block behaviour hooks the world calls and the settings blocks are made from.
package net.minecraft;

import java.util.function.ToIntFunction;

public abstract class class_4970 {
    protected final class_4970.class_2251 field_23155; // settings

    public class_4970(class_4970.class_2251 settings) { this.field_23155 = settings; }

    public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; } // getRenderType
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) { return class_1269.field_5811; } // onUse
    public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) { } // onBlockAdded

    /** Drops the block entity when the block is replaced by another block. */
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) { // onStateReplaced
        if (state.method_31709() && !state.method_27852(newState.method_26204())) world.method_8544(pos);
    }

    public class_4970.class_2251 settings() { return field_23155; }

    public static class class_2251 { // Settings
        ToIntFunction<class_2680> luminance = state -> 0;
        boolean opaque = true, collidable = true, air, solid = true;
        float hardness, resistance;

        public static class_2251 method_9637() { return new class_2251(); } // create

        public static class_2251 method_9630(class_4970 block) { // copy
            class_2251 from = block.field_23155, s = new class_2251();
            s.luminance = from.luminance;
            s.opaque = from.opaque;
            s.collidable = from.collidable;
            s.solid = from.solid;
            s.hardness = from.hardness;
            s.resistance = from.resistance;
            return s;
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) { this.luminance = luminance; return this; } // luminance
        public class_2251 method_22488() { opaque = false; return this; } // nonOpaque
        public class_2251 method_9634() { collidable = false; opaque = false; return this; } // noCollision
        public class_2251 method_26250() { air = true; return this; } // air
        public class_2251 method_9632(float strength) { hardness = strength; resistance = strength; return this; } // strength
        public class_2251 method_9629(float hardness, float resistance) { this.hardness = hardness; this.resistance = Math.max(0.0F, resistance); return this; } // strength
        /**
         * Returns the settings unchanged in this stub, unlike Minecraft, which gives the block the
         * empty loot table so that breaking it drops nothing.
         */
        public class_2251 method_42327() { return this; } // dropsNothing
        public class_2251 notSolid() { solid = false; return this; }
    }

    public abstract static class class_4971 { // AbstractBlockState
        protected final class_2248 owner;

        protected class_4971(class_2248 block) { this.owner = block; }

        public class_2248 method_26204() { return owner; } // getBlock
        public boolean method_27852(class_2248 block) { return owner == block; } // isOf
        public boolean method_26215() { return owner.field_23155.air; } // isAir
        public boolean method_51367() { return owner.field_23155.solid && !owner.field_23155.air; } // isSolid
        public boolean method_26225() { return owner.field_23155.opaque; } // isOpaque
        public int method_26213() { return owner.field_23155.luminance.applyAsInt((class_2680) this); } // getLuminance
        public class_2464 method_26217() { return owner.method_9604((class_2680) this); } // getRenderType
        public boolean method_31709() { return owner instanceof class_2343; } // hasBlockEntity
        public float method_26214(class_1922 world, class_2338 pos) { return owner.field_23155.hardness; } // getHardness

        public class_1269 method_26174(class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) { // onUse
            return owner.method_9534((class_2680) this, world, hit.method_17777(), player, hand, hit);
        }
    }
}
