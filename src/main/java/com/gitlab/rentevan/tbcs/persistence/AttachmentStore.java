/*
 * Keeps a map from entity UUIDs to trainer id strings, written as a list of compound entries under
 * "attachments" and rebuilt by load. The of method fetches the instance through FACTORY under the
 * name "tbcs_attachments". The set and remove methods call method_80 only when the map actually
 * changes.
 */
package com.gitlab.rentevan.tbcs.persistence;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

public class AttachmentStore extends class_18 {
	private static final String NAME = "tbcs_attachments";
	private static final String KEY = "attachments";
	/**
	 * Holds at most one trainer per entity, so set replaces any earlier binding.
	 */
	private final Map<UUID, String> bindings = new HashMap<>();

	public String get(UUID entityId) {
		// Returns null when the entity has no binding.
		return bindings.get(entityId);
	}

	public void set(UUID entityId, String trainerId) {
		// A null trainerId throws here. Re-setting the same value skips method_80.
		if (!trainerId.equals(bindings.get(entityId))) {
			bindings.put(entityId, trainerId);
			this.method_80();
		}
	}

	public void remove(UUID entityId) {
		// Removing an unbound entity changes nothing and skips method_80.
		if (bindings.remove(entityId) != null) {
			this.method_80();
		}
	}

	@Override
	public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
		var list = new class_2499();
		// Iteration follows HashMap order, so the saved list order is unspecified.
		bindings.forEach((id, trainerId) -> {
			var entry = new class_2487();
			entry.method_25927("id", id);
			entry.method_10582("trainer", trainerId);
			list.add(entry);
		});
		tag.method_10566(KEY, list);
		return tag;
	}

	private static AttachmentStore load(class_2487 tag, class_7225.class_7874 registries) {
		var data = new AttachmentStore();
		// 10 is the compound tag type id
		var list = tag.method_10554(KEY, 10);
		for (int i = 0; i < list.size(); i++) {
			var entry = list.method_10602(i);
			// If two entries share an id, the later one wins.
			data.bindings.put(entry.method_25926("id"), entry.method_10558("trainer"));
		}
		return data;
	}

	/**
	 * The AttachmentStore::new constructor builds an empty store, and load rebuilds one from saved
	 * data.
	 */
	private static final class_18.class_8645<AttachmentStore> FACTORY = new class_18.class_8645<>(AttachmentStore::new,
			AttachmentStore::load, null);

	public static AttachmentStore of(MinecraftServer server) {
		return server.method_30002()
				.method_17983()
				.method_17924(FACTORY, NAME);
	}
}
