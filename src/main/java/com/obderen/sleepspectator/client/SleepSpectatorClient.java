/*
 * Connects the client side: each tick ends in SleepCameraController.onClientTick, each HUD render
 * calls onHudRender with the draw context, and watcher-name payloads feed setWatchingPlayerNames.
 * The receiver passes the update to the client's execute, so the static name list is changed as a
 * queued client task rather than inside the network callback.
 */
package com.obderen.sleepspectator.client;

import com.obderen.sleepspectator.network.SleepCameraWatchersPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public final class SleepSpectatorClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(SleepCameraController::onClientTick);
        HudRenderCallback.EVENT.register((drawContext, tickCounter) -> SleepCameraController.onHudRender(drawContext));
        ClientPlayNetworking.registerGlobalReceiver(SleepCameraWatchersPayload.ID, (payload, context) ->
                context.client().execute(() -> SleepCameraController.setWatchingPlayerNames(payload.watcherNames())));
    }
}
