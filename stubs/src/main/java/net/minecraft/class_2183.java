// Stand-in for Minecraft's command.argument.EntityAnchorArgumentType (class_2183) and its EntityAnchor (class_2184).
package net.minecraft;

public class class_2183 {
    public static enum class_2184 { // EntityAnchor
        field_9853("feet"), // FEET
        field_9851("eyes"); // EYES

        private final String id;

        class_2184(String id) { this.id = id; }

        /** The anchor's position on {@code entity}. */
        public class_243 method_9302(class_1297 entity) { // positionAt
            return this == field_9851 ? entity.method_33571() : entity.method_19538();
        }
    }
}
