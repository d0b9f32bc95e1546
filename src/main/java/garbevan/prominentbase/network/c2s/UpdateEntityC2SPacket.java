/*
 * Pairs an int entity id with an Action; Action.sendPacketToServer builds and sends it.
 */
package garbevan.prominentbase.network.c2s;

import garbevan.prominentbase.network.c2s.entityupdate.EntityUpdateAction;

public record UpdateEntityC2SPacket(
        int entityId,
        EntityUpdateAction.Action<?> action
) {}
