/*
 * Carries the list of names watching a player to that player's client, encoded as a count followed
 * by that many strings of at most 32 characters each.
 */
package com.obderen.sleepspectator.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SleepCameraWatchersPayload(List<String> watcherNames) implements class_8710 {
	public static final class_8710.class_9154<SleepCameraWatchersPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("sleepspectator", "sleep_camera_watchers"));
	public static final class_9139<class_9129, SleepCameraWatchersPayload> CODEC = new class_9139<>() {
			@Override
			public SleepCameraWatchersPayload decode(class_9129 buf) {
				// Reads every name encode wrote; bytes left in the buffer would fail the packet.
				int count = buf.method_10816();
				List<String> names = new ArrayList<>(count);
				for (int i = 0; i < count; i++) {
					// The limit of 32 here must match the 32 used in encode, or longer names
					// written there would fail to decode.
					names.add(buf.method_10800(32));
				}
				return new SleepCameraWatchersPayload(names);
			}

			@Override
			public void encode(class_9129 buf, SleepCameraWatchersPayload payload) {
				// Writing the count first tells decode how many strings follow.
				buf.method_10804(payload.watcherNames().size());
				for (String watcherName : payload.watcherNames()) {
					buf.method_10788(watcherName, 32);
				}
			}
		};

	public SleepCameraWatchersPayload {
		// List.copyOf gives the record its own unmodifiable list and throws on a null list or a
		// null name, so every payload carries a fixed, null-free list.
		watcherNames = List.copyOf(watcherNames);
	}

	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
