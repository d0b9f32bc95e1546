// Stand-in for Minecraft's client.render.model.json.ModelTransformationMode (class_811): how an item is held or shown.
package net.minecraft;

public enum class_811 {
    field_4319, // FIXED
    field_4320, // THIRD_PERSON_RIGHT_HAND
    field_4323; // THIRD_PERSON_LEFT_HAND
}
