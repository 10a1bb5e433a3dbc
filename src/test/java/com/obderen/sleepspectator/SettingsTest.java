/*
 * Checks the settings file written on the first join, and that each menu click saves its change to
 * that file at once. Both tests share the host, the session and the file, so they run in the
 * stated order: the second opens the menu with Alice still joined.
 */
package com.obderen.sleepspectator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Properties;
import java.util.TreeMap;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Starts with no settings file.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsTest extends HostTest {
	/**
	 * Sorting through a TreeMap lists the keys alphabetically, whatever order the file was written
	 * in.
	 */
	private static String settings() throws IOException {
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(runDirectory.resolve("config/sleepspectator-client.properties"))) {
			properties.load(reader);
		}
		return new TreeMap<>(properties).toString();
	}

	@Test
	@Order(1)
	void firstRunWritesTheDefaults() throws IOException {
		run("join Alice");
		assertEquals("{afkSeconds=120, afkSpectating=false, disableSleepFade=true, hudAnchor=bottom_right, hudXOffset=8, hudYOffset=8, "
				+ "simpleVoiceChatCompatibility=true, watcherAnchor=top_center, watcherXOffset=0, watcherYOffset=6}", settings());
	}

	@Test
	@Order(2)
	void menuButtonsStepAndSaveEachSettingAndDoneReturns() throws IOException {
		run("menu", "click 60 50");
		assertTrue(settings().contains("hudAnchor=top_left"));
		// Each of the other eight buttons is clicked once. The file afterwards shows each value
		// one step on, for example afkSeconds 120 to 180 and both booleans flipped.
		run("click 210 50", "click 60 75", "click 210 75", "click 60 100", "click 210 100", "click 60 137", "click 210 137", "click 200 165");
		assertEquals("{afkSeconds=180, afkSpectating=true, disableSleepFade=false, hudAnchor=top_left, hudXOffset=12, hudYOffset=12, "
				+ "simpleVoiceChatCompatibility=true, watcherAnchor=top_right, watcherXOffset=6, watcherYOffset=8}", settings());
		// Five more clicks take the anchor from top_left round to bottom_right. The printed menus
		// give the order: Top center before Top right, and Bottom center before Bottom right.
		String anchors = run("click 60 50", "click 60 50", "click 60 50", "click 60 50", "click 60 50");
		assertTrue(anchors.indexOf("Top center") < anchors.indexOf("Top right") && anchors.indexOf("Bottom center") < anchors.indexOf("Bottom right"), anchors);
		assertTrue(settings().contains("hudAnchor=bottom_right"));
		assertTrue(run("click 200 215").contains("screen ModsScreen"));
	}
}
