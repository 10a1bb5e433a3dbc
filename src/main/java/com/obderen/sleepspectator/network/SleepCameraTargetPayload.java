/*
 * Carries a client's watch request, a watching flag plus an optional target UUID, through a codec
 * that writes and reads the same fields in the same order.
 */
package com.obderen.sleepspectator.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SleepCameraTargetPayload(boolean watching, UUID targetId) implements class_8710 {
	public static final class_8710.class_9154<SleepCameraTargetPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("sleepspectator", "sleep_camera_target"));
	public static final class_9139<class_9129, SleepCameraTargetPayload> CODEC = new class_9139<>() {
			@Override
			public SleepCameraTargetPayload decode(class_9129 buf) {
				boolean watching = buf.readBoolean();
				// The UUID is written behind a presence flag: watching true with no target encodes
				// as true, false and no UUID bytes, and decodes back to a null targetId.
				UUID targetId = buf.readBoolean() ? buf.method_10790() : null;
				return new SleepCameraTargetPayload(watching, targetId);
			}

			@Override
			public void encode(class_9129 buf, SleepCameraTargetPayload payload) {
				buf.method_52964(payload.watching());
				buf.method_52964(payload.targetId() != null);
				if (payload.targetId() != null) {
					buf.method_10797(payload.targetId());
				}
			}
		};

	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
