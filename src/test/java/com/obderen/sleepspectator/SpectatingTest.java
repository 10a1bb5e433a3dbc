/*
 * Drives whole play sessions through the host's typed commands. It checks the camera, the open
 * screen, what is drawn into the rendered frame and the payloads each remote player got. The host
 * and the mod's static state outlive each test, so leaveWorld wakes and removes everyone
 * afterwards. Tests that change the shared settings object put the defaults back by hand.
 */
package com.obderen.sleepspectator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import com.obderen.sleepspectator.client.SleepSpectatorConfig;
import com.obderen.sleepspectator.client.SleepSpectatorConfig.Anchor;
import com.obderen.sleepspectator.network.SleepCameraTargetPayload;
import com.obderen.sleepspectator.network.SleepCameraWatchersPayload;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_3675;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * One world session a test: Alice is the local player, the others remote. Settings are changed after the
 * first tick, which loads them, and put back at the end.
 */
class SpectatingTest extends HostTest {
	private static final SleepSpectatorConfig CONFIG = SleepSpectatorConfig.INSTANCE;
	private static final int SKY = 0xFF7FA6D9;

	@AfterEach
	void leaveWorld() {
		// Keys still held from one test would count as input in the next. The host is called
		// directly rather than through run, so errors from removing players who never joined are
		// not checked.
		class_3675.PRESSED.clear();
		List.of("wake Alice", "tick", "leave Alice", "leave Bob", "leave Carol", "leave Dave", "tick").forEach(host::run);
	}

	private static int pixel(int x, int y) throws IOException {
		return ImageIO.read(runDirectory.resolve("frame.png").toFile()).getRGB(x, y);
	}

	@Test
	void loadsThroughItsEntrypoints() {
		assertTrue(startup.contains("loaded sleepspectator"), startup);
		run("join Alice", "join Bob");
		assertEquals("  Bob received [SleepCameraWatchersPayload[watcherNames=[]]]", received("Bob"));
		assertTrue(run("menu").contains("opened SleepSpectatorConfigScreen"));
		assertTrue(run("press ESCAPE", "press ESCAPE", "state").contains("screen none"));
	}

	@Test
	void sleepingFollowsTheFirstAwakePlayer() {
		run("join Alice", "join Bob", "join Carol", "sleep Alice");
		String state = run("tick", "state");
		// Bob joined before Carol, so he is the first awake player, and he is told that Alice
		// watches him.
		assertTrue(state.contains("camera Bob in third person, screen SleepSpectatorScreen") && state.contains("[Leave Bed]"), state);
		assertTrue(received("Bob").endsWith("[Alice]]]"));
		String frame = render();
		// The 2/3 counts the own view as the first of three views: own view, Bob, Carol.
		assertTrue(frame.contains("274,210 [ender_eye]") && frame.contains("294,214 Bob") && frame.contains("349,194 2/3"), frame);
	}

	@Test
	void keysAndArrowsCycleWithARing() {
		run("join Alice", "join Bob", "join Carol", "sleep Alice", "tick");
		assertTrue(run("press RIGHT", "state").contains("taken by SleepSpectatorScreen\ncamera Carol"));
		assertTrue(render().contains("192,112 [ender_eye]"));
		// These clicks land on the left and right arrows of the 400 by 240 scaled screen. Left
		// goes back to Bob, and right goes on to Carol.
		assertTrue(run("click 256 224").contains("camera Bob"));
		assertTrue(run("click 384 224").contains("camera Carol"));
		run("tick 10");
		assertFalse(render().contains("192,112"));
	}

	@Test
	void cyclingWrapsThroughTheOwnViewAndFallsBackWhenTheTargetSleeps() {
		// From Bob, two steps right reach Carol and then wrap to the own view.
		run("join Alice", "join Bob", "join Carol", "sleep Alice", "tick", "press RIGHT", "press RIGHT");
		assertTrue(run("state").contains("camera Alice in first person"));
		String frame = render();
		assertTrue(frame.contains("Own view") && frame.contains("349,194 1/3"), frame);
		assertTrue(run("press LEFT", "state").contains("camera Carol in third person"));
		// When Carol falls asleep, the camera moves to the remaining awake player, Bob.
		assertTrue(run("sleep Carol", "tick").contains("camera Bob"));
	}

	@Test
	void withNobodyAwakeTheArrowsAreGreyAndClicksFallThrough() throws IOException {
		run("join Alice", "join Bob", "sleep Bob", "sleep Alice");
		assertTrue(run("tick").contains("camera Alice in first person, screen SleepSpectatorScreen"));
		String frame = render();
		assertTrue(frame.contains("Everyone is asleep") && frame.contains("203,214 <"), frame);
		// The arrow text starts at 203,214, and each glyph block starts one row lower, so 203,215
		// is a pixel of the grey arrow.
		assertEquals(0xFF777777, pixel(203, 215));
		// Here the left arrow lies over Leave Bed, which takes the click.
		assertTrue(run("click 206 212").contains("clicked on [Leave Bed]"));
	}

	@Test
	void leaveBedOrEscapeWakesAndRestoresTheCamera() {
		run("join Alice", "join Bob", "sleep Alice", "tick");
		assertTrue(run("click 200 210").contains("clicked on [Leave Bed]"));
		assertTrue(run("tick").contains("camera Alice in first person, screen none"));
		assertTrue(received("Bob").endsWith("[Alice]], SleepCameraWatchersPayload[watcherNames=[]]]"));
		run("sleep Alice", "tick", "press ESCAPE");
		assertTrue(run("tick").contains("camera Alice in first person, screen none"));
	}

	@Test
	void afkSpectatingStartsWhenIdleCyclesAndEndsOnMovement() {
		run("join Alice", "join Bob", "join Carol", "press W", "tick", "release W");
		CONFIG.afkSpectating = true;
		CONFIG.afkSeconds = 5;
		// The switch to Bob comes on the 99th tick after the one with W held, with no screen
		// opened.
		assertTrue(run("tick 98").contains("camera Alice in first person, screen none"));
		assertTrue(run("tick").contains("camera Bob in third person, screen none"));
		assertTrue(run("press RIGHT", "tick", "release RIGHT").contains("camera Carol in third person"));
		assertTrue(run("press LEFT_SHIFT", "tick").contains("camera Alice in first person"));
		CONFIG.afkSpectating = false;
		CONFIG.afkSeconds = 120;
	}

	@Test
	void watchedPlayersSeeWhoWatchesThem() {
		run("join Alice", "join Bob", "join Carol", "watch Bob Alice");
		// The text is centred on the 400-pixel width: 19 characters of 6 pixels are 114 wide, and
		// 200 - 57 = 143.
		assertTrue(render().contains("143,10 Bob is watching you"));
		run("watch Carol Alice");
		assertTrue(render().contains("2 players are watching you"));
	}

	@Test
	void serverTakesOnlyAwakeOtherOverworldTargetsAndRefreshesLists() {
		// None of these watches is accepted, because the target is asleep, is the watcher, or one
		// of the two is out of the overworld. So neither list changes after the join.
		run("join Alice", "join Bob", "join Carol", "join Dave", "sleep Carol", "watch Bob Carol", "wake Carol",
				"watch Bob Bob", "dim Bob nether", "watch Bob Carol", "dim Bob overworld", "dim Carol nether", "watch Bob Carol",
				"dim Carol overworld");
		assertEquals("  Carol received [SleepCameraWatchersPayload[watcherNames=[]]]", received("Carol"));
		assertEquals("  Bob received [SleepCameraWatchersPayload[watcherNames=[]]]", received("Bob"));
		run("watch Bob Carol", "watch Bob Dave");
		// Switching from Carol to Dave sends Carol an empty list after the one naming Bob, and
		// sends Dave a list naming Bob.
		assertTrue(received("Carol").endsWith("[Bob]], SleepCameraWatchersPayload[watcherNames=[]]]"));
		assertTrue(received("Dave").endsWith("[]], SleepCameraWatchersPayload[watcherNames=[Bob]]]"));
		run("leave Bob");
		assertTrue(received("Dave").endsWith("[Bob]], SleepCameraWatchersPayload[watcherNames=[]]]"));
	}

	@Test
	void overlayAndWatcherBoxSitAtTheirAnchorsHeldOnScreen() {
		run("join Alice", "join Bob", "watch Bob Alice");
		CONFIG.watcherAnchor = Anchor.BOTTOM_LEFT;
		CONFIG.watcherXOffset = 4;
		CONFIG.watcherYOffset = 10;
		assertTrue(render().contains("10,218 Bob is watching you"));
		CONFIG.hudAnchor = Anchor.TOP_LEFT;
		CONFIG.hudXOffset = -40;
		CONFIG.hudYOffset = -40;
		run("sleep Alice", "tick");
		// Offsets of -40 from the top-left corner would push the HUD off screen, but it is held on
		// screen with its icon at 28,6.
		assertTrue(render().contains("28,6 [ender_eye]"));
		// These are the defaults that SettingsTest finds written on the first run.
		CONFIG.watcherAnchor = Anchor.TOP_CENTER;
		CONFIG.watcherXOffset = 0;
		CONFIG.watcherYOffset = 6;
		CONFIG.hudAnchor = Anchor.BOTTOM_RIGHT;
		CONFIG.hudXOffset = 8;
		CONFIG.hudYOffset = 8;
	}

	@Test
	void sleepFadeAndScreenBackgroundFollowTheSetting() throws IOException {
		run("join Alice", "sleep Alice", "tick");
		// With the fade on, the sleeping player's screen is darkened, so 5,100 differs from SKY.
		// With it off, that pixel stays SKY, so neither the fade nor a screen background covers
		// it.
		CONFIG.disableSleepFade = false;
		render();
		assertNotEquals(SKY, pixel(5, 100));
		CONFIG.disableSleepFade = true;
		render();
		assertEquals(SKY, pixel(5, 100));
	}

	@Test
	void leavingTheOverworldOrTheWorldStopsSpectating() {
		run("join Alice", "join Bob", "watch Bob Alice", "sleep Alice", "tick", "dim Alice nether");
		assertTrue(run("tick").contains("camera Alice in first person, screen none"));
		run("dim Alice overworld", "wake Alice", "tick");
		assertFalse(render().contains("is watching you"));
		run("sleep Alice", "tick", "leave Alice");
		assertTrue(run("tick").contains("camera none in third person, screen none"));
	}

	@Test
	void payloadsSurviveTheirCodecsWithEveryWatcherName() {
		for (SleepCameraTargetPayload payload : List.of(new SleepCameraTargetPayload(true, UUID.randomUUID()), new SleepCameraTargetPayload(false, null))) {
			// cross encodes and decodes through the registered codec and fails on unread bytes.
			// The second payload checks that a null UUID survives.
			assertEquals(payload, PayloadTypeRegistry.playC2S().cross(payload));
		}
		List<String> names = IntStream.range(0, 20).mapToObj(i -> "Player" + i).toList();
		assertEquals(names, PayloadTypeRegistry.playS2C().cross(new SleepCameraWatchersPayload(names)).watcherNames());
	}
}
