/*
 * Tracks which player each player is watching, in one static map keyed by watcher UUID, and keeps
 * each watched player informed of who is watching them. Clients send a target payload. The server
 * validates it, updates the map, then sends a fresh watcher-name list to every target whose set of
 * watchers may have changed. Join and disconnect hooks drop a player's stale entries, so the map
 * only changes through these paths.
 */
package com.obderen.sleepspectator.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ModNetworking {
	// Maps each watching player to the player they are watching.
	private static final Map<UUID, UUID> WATCH_TARGETS = new HashMap<>();

	private ModNetworking() {
	}

	public static void registerCommon() {
		PayloadTypeRegistry.playC2S().register(SleepCameraTargetPayload.ID, SleepCameraTargetPayload.CODEC);
		PayloadTypeRegistry.playS2C().register(SleepCameraWatchersPayload.ID, SleepCameraWatchersPayload.CODEC);

		// The handler is queued with server.execute, so the map update and the sends run as a task
		// on the server's executor rather than inside the receiver callback.
		ServerPlayNetworking.registerGlobalReceiver(SleepCameraTargetPayload.ID, (payload, context) ->
			context.server().execute(() -> handleTargetPayload(payload, context.player())));

		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			// A joining player starts with no target, and its client receives an empty watcher
			// list.
			WATCH_TARGETS.remove(handler.field_14140.method_5667());
			ServerPlayNetworking.send(handler.field_14140, new SleepCameraWatchersPayload(List.of()));
		});
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> clearPlayer(server, handler.field_14140));
	}

	/**
	 * The map is written before any send, so sendWatchersTo counts the watcher under its new
	 * target only. A null result from validTarget removes the entry, which covers stopping as well
	 * as a rejected request.
	 */
	private static void handleTargetPayload(SleepCameraTargetPayload payload, class_3222 watcher) {
		UUID watcherId = watcher.method_5667();
		UUID previousTarget = WATCH_TARGETS.get(watcherId);
		UUID nextTarget = validTarget(payload, watcher);

		if (nextTarget == null) {
			WATCH_TARGETS.remove(watcherId);
		} else {
			WATCH_TARGETS.put(watcherId, nextTarget);
		}

		// For example, switching from A to B sends A a list without this watcher, then sends B.
		// Re-sending the same target skips this step and refreshes only that target.
		if (previousTarget != null && !previousTarget.equals(nextTarget)) {
			sendWatchersTo(watcher.method_5682(), previousTarget);
		}

		if (nextTarget != null) {
			sendWatchersTo(watcher.method_5682(), nextTarget);
		}
	}

	/**
	 * Removes the player's own watch entry and every entry whose target is this player, collecting
	 * the affected target ids in a set so each is notified once.
	 */
	private static void clearPlayer(MinecraftServer server, class_3222 player) {
		UUID playerId = player.method_5667();
		Set<UUID> changedTargets = new HashSet<>();
		UUID oldTarget = WATCH_TARGETS.remove(playerId);
		if (oldTarget != null) {
			changedTargets.add(oldTarget);
		}
		WATCH_TARGETS.entrySet().removeIf(entry -> {
			boolean targetingPlayer = entry.getValue().equals(playerId);
			if (targetingPlayer) {
				changedTargets.add(playerId);
			}
			return targetingPlayer;
		});
		for (UUID changedTarget : changedTargets) {
			sendWatchersTo(server, changedTarget);
		}
	}

	// A target is valid only if both players are in the overworld and the target is another, awake player.
	private static UUID validTarget(SleepCameraTargetPayload payload, class_3222 watcher) {
		// A payload with watching false or no id means the watcher stopped watching.
		if (!payload.watching() || payload.targetId() == null || watcher.method_37908().method_27983() != class_1937.field_25179) {
			return null;
		}

		// A null lookup result, or a target that fails any check below, yields null and clears the
		// watch.
		class_3222 target = watcher.method_5682().method_3760().method_14602(payload.targetId());
		if (target == null
			|| target.method_5667().equals(watcher.method_5667())
			|| target.method_37908().method_27983() != class_1937.field_25179
			|| target.method_6113()) {
			return null;
		}
		return target.method_5667();
	}

	/**
	 * Scans every map entry for watchers of targetId. It skips watchers the lookup does not find
	 * or who are outside field_25179. An empty list is still sent, which clears the target's list.
	 */
	private static void sendWatchersTo(MinecraftServer server, UUID targetId) {
		class_3222 target = server.method_3760().method_14602(targetId);
		// Nothing is sent when the target cannot be found.
		if (target == null) {
			return;
		}

		List<String> watcherNames = new ArrayList<>();
		WATCH_TARGETS.forEach((watcherId, watchedId) -> {
			if (!watchedId.equals(targetId)) {
				return;
			}

			class_3222 watcher = server.method_3760().method_14602(watcherId);
			if (watcher != null && watcher.method_37908().method_27983() == class_1937.field_25179) {
				watcherNames.add(watcher.method_7334().getName());
			}
		});
		ServerPlayNetworking.send(target, new SleepCameraWatchersPayload(watcherNames));
	}
}
