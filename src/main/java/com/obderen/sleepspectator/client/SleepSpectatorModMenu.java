/*
 * Lets Mod Menu open SleepSpectatorConfigScreen, passing the current screen to it as the parent.
 */
package com.obderen.sleepspectator.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class SleepSpectatorModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return SleepSpectatorConfigScreen::new;
	}
}
