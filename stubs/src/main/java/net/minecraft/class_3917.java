// Stand-in for Minecraft's screen.ScreenHandlerType (class_3917) and its Factory (class_3918): how either side makes
// the handler of a screen kind (the client side makes its own copy from the sync id).
package net.minecraft;

public class class_3917<T extends class_1703> {
    private final class_3918<T> factory;
    private final FeatureSet requiredFeatures;

    public class_3917(class_3918<T> factory, FeatureSet requiredFeatures) {
        this.factory = factory;
        this.requiredFeatures = requiredFeatures;
    }

    /** Makes a handler of this type for {@code playerInventory}'s player (the client's copy of an opened screen). */
    public T method_17359(int syncId, class_1661 playerInventory) { return factory.create(syncId, playerInventory); } // create
    public T create(int syncId, class_1661 playerInventory) { return method_17359(syncId, playerInventory); }

    public FeatureSet method_45382() { return requiredFeatures; } // getRequiredFeatures

    @Override public String toString() { return String.valueOf(class_7923.field_41187.method_10221(this)); }

    @FunctionalInterface
    public interface class_3918<T extends class_1703> { // Factory
        T create(int syncId, class_1661 playerInventory);
    }
}
