/*
 * Holds an int id, an EntityStyles value and a tradeId identifier, without logic.
 */
package garbevan.prominentbase.network.c2s;

import garbevan.prominentbase.entity.serkonid.EntityStyles;

import net.minecraft.class_2960;

public record UpdateSerkonidStylesC2SPacket(
        int serkonidId,
        EntityStyles styles,
        class_2960 tradeId
) {}
