/*
 * Loads a hand-written settings file with odd or out-of-range values and checks what the menu
 * shows for each. It then checks that single clicks step on from those loaded values and wrap
 * round at the ends.
 */
package com.obderen.sleepspectator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Starts with a hand-edited settings file.
 */
class LenientSettingsTest extends HostTest {
	@Test
	void oddValuesLoadLenientlyAndButtonsStepFromThemAndWrap() throws Exception {
		Files.createDirectories(runDirectory.resolve("config"));
		// Properties reads hudAnchor as " Top_Left ", keeping the escaped leading space and the
		// trailing one, and the menu still shows Top left. The values abc, 2 and yes show as 8, 5s
		// and OFF.
		Files.writeString(runDirectory.resolve("config/sleepspectator-client.properties"),
				"hudAnchor=\\ Top_Left \nhudYOffset=abc\nafkSeconds=2\ndisableSleepFade=yes\nhudXOffset=80\nwatcherXOffset=7\n");
		String menu = run("join Alice", "menu", "state");
		assertTrue(menu.contains("[Spectator HUD: Top left]") && menu.contains("[HUD Y offset: 8]") && menu.contains("[AFK delay: 5s]")
				&& menu.contains("[Hide sleep fade: OFF]"), menu);
		// One click takes 80 to -80, the far end of the range.
		assertTrue(run("click 60 75").contains("[HUD X offset: -80]"));
		assertTrue(run("click 210 75").contains("[Watcher X offset: 8]"));
		assertTrue(run("click 200 165").contains("[AFK delay: 120s]"));
		assertTrue(run("click 200 165", "click 200 165", "click 200 165", "click 200 165").contains("[AFK delay: 15s]"));
	}
}
