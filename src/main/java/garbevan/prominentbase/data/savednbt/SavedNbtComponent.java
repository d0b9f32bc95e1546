package garbevan.prominentbase.data.savednbt;

import dev.onyxstudios.cca.api.v3.component.Component;
import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import dev.onyxstudios.cca.api.v3.component.ComponentRegistry;
import dev.onyxstudios.cca.api.v3.component.tick.ServerTickingComponent;

import garbevan.prominentbase.ProminentBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_2487;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class SavedNbtComponent implements Component, ServerTickingComponent {
	/** Cadence at which entries whose owning entity is no longer loaded are
	 *  swept out of the store. The store is not bounded, so it is pruned on
	 *  a timer instead. */
	private static final int PRUNE_INTERVAL_TICKS = 600;
	/** Separates a dimension id from an entity UUID in a store key. Dimension
	 *  ids are [namespace:]path and UUID strings are hex + dashes, so neither
	 *  can contain this character and parsing it back out is exact. */
	private static final String KEY_SEPARATOR = "|";

	private final Map<String, class_2487> data = new HashMap<>();
	public static final ComponentKey<SavedNbtComponent> KEY = ComponentRegistry.getOrCreate(ProminentBase.id("saved_nbt"), SavedNbtComponent.class);

	private final class_269 provider;
	private final MinecraftServer server;
	private int ticksUntilPrune = PRUNE_INTERVAL_TICKS;

	public SavedNbtComponent(class_269 scoreboard, MinecraftServer server) {
		this.provider = scoreboard;
		this.server = server;
	}

	@Override
	public void readFromNbt(class_2487 nbtCompound) {
		data.clear();
		nbtCompound.method_10541().forEach(key -> data.put(key, nbtCompound.method_10562(key)));
	}

	@Override
	public void writeToNbt(class_2487 nbtCompound) {
		data.forEach((key, nbt) -> nbtCompound.method_10566(key, nbt));
	}

	@Override
	public void serverTick() {
		if (data.isEmpty()) {
			ticksUntilPrune = PRUNE_INTERVAL_TICKS;
			return;
		}
		if (--ticksUntilPrune > 0) {
			return;
		}
		ticksUntilPrune = PRUNE_INTERVAL_TICKS;
		// Only entries whose owning entity can no longer be found are swept.
		data.keySet().removeIf(key -> !isEntityLoaded(key));
	}

	/**
	 *  Removes and returns the NBT saved for this entity, looking first under
	 *  the dimension-scoped key and then under the plain UUID key.
	 *
	 *  @return The retrieved NBT compound, or null if the data could not be found.
	 * */
	public static class_2487 restoreNbt(class_1297 entity) {
		if (entity.method_37908().field_9236) {
			throw new IllegalStateException("Cannot restore the SavedNbt component on the client");
		}

		var component = KEY.get(entity.method_37908().method_8428());
		var scoped = component.data.remove(scopedKey(entity));
		if (scoped != null) {
			return scoped;
		}
		// Fall back to the unscoped key format
		return component.data.remove(entity.method_5845());
	}

	public static void saveNbt(class_1297 entity, class_2487 nbt) {
		if (entity.method_37908().field_9236) {
			throw new IllegalStateException("Cannot save the SavedNbt component on the client");
		}

		var component = KEY.get(entity.method_37908().method_8428());
		component.data.put(scopedKey(entity), nbt.method_10553());
		KEY.sync(component.provider);
	}

	/**
	 * Builds the store key from the entity's dimension id and its UUID.
	 */
	private static String scopedKey(class_1297 entity) {
		return entity.method_37908().method_27983().method_29177() + KEY_SEPARATOR + entity.method_5845();
	}

	/**
	 *  Whether the entity the store entry at this key belongs to is currently loaded.
	 */
	private boolean isEntityLoaded(String key) {
		int separator = key.lastIndexOf(KEY_SEPARATOR);
		if (separator < 0) {
			// Unscoped key: look for the entity in every world
			var uuid = parseUuid(key);
			if (uuid == null) {
				return false;
			}
			for (var world : server.method_3738()) {
				if (world.method_14190(uuid) != null) {
					return true;
				}
			}
			return false;
		}
		var dimensionId = class_2960.method_12829(key.substring(0, separator));
		var uuid = parseUuid(key.substring(separator + 1));
		if (dimensionId == null || uuid == null) {
			return false;
		}
		class_3218 world = server.method_3847(class_5321.method_29179(class_7924.field_41223, dimensionId));
		return world != null && world.method_14190(uuid) != null;
	}

	private static UUID parseUuid(String value) {
		try {
			return UUID.fromString(value);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
