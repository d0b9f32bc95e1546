// Stand-in for Minecraft's entity.damage.DamageType (class_8110): a damage kind's message id and exhaustion.
package net.minecraft;

public record class_8110(String comp_1242, float comp_1243) { // msgId, exhaustion
    public static final com.mojang.serialization.Codec<class_8110> field_42918 = com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group( // CODEC
            com.mojang.serialization.Codec.STRING.fieldOf("message_id").forGetter(class_8110::comp_1242),
            com.mojang.serialization.Codec.FLOAT.fieldOf("exhaustion").forGetter(class_8110::comp_1243)
    ).apply(i, class_8110::new));
}
