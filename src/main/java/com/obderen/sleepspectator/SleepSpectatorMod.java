/*
 * Common entry point: on initialization it only calls ModNetworking.registerCommon, and MOD_ID
 * holds the mod's identifier string.
 */
package com.obderen.sleepspectator;

import com.obderen.sleepspectator.network.ModNetworking;

import net.fabricmc.api.ModInitializer;

public final class SleepSpectatorMod implements ModInitializer {
    public static final String MOD_ID = "sleepspectator";

    @Override
    public void onInitialize() {
        ModNetworking.registerCommon();
    }
}
