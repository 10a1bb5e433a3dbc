/*
 * Keeps the client settings in one shared instance with public mutable fields, backed by a
 * properties file in the config folder under class_310.method_1551().field_1697. load starts from
 * hard-coded default strings and overlays the file if it exists, or writes the defaults out if it
 * does not. It then parses each key into its field and keeps the field's current value when a key
 * is malformed. save rebuilds all ten keys from the fields and overwrites the file, so callers
 * change fields first and then call save.
 */
package com.obderen.sleepspectator.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.minecraft.class_310;

public final class SleepSpectatorConfig {
	/**
	 * Sole instance, since the constructor is private; the config screen and every other reader
	 * share these fields.
	 */
	public static final SleepSpectatorConfig INSTANCE = new SleepSpectatorConfig();

	private static final String FILE_NAME = "sleepspectator-client.properties";

	/**
	 * These initializers match the strings in defaults() and also act as parse fallbacks in load,
	 * so a changed default has to be edited in both places.
	 */
	public Anchor hudAnchor = Anchor.BOTTOM_RIGHT;
	public int hudXOffset = 8;
	public int hudYOffset = 8;

	public Anchor watcherAnchor = Anchor.TOP_CENTER;
	public int watcherXOffset = 0;
	public int watcherYOffset = 6;

	public boolean disableSleepFade = true;
	public boolean afkSpectating = false;
	public int afkSeconds = 120;
	public boolean simpleVoiceChatCompatibility = true;

	/**
	 * Makes load run at most once per instance; later calls return at once even if the file
	 * changed on disk, and save never resets this flag.
	 */
	private boolean loaded;

	private SleepSpectatorConfig() {
	}

	public void load() {
		if (loaded) {
			return;
		}
		loaded = true;

		Path path = class_310.method_1551().field_1697.toPath().resolve("config").resolve(FILE_NAME);
		Properties properties = defaults();
		// Keys present in the file replace the default entries, and missing keys keep their
		// default strings; a read error is swallowed, leaving defaults plus any keys read before
		// the failure.
		if (Files.exists(path)) {
			try (InputStream input = Files.newInputStream(path)) {
				properties.load(input);
			} catch (IOException ignored) {
			}
		} else {
			// First run: write the defaults so the file can be edited by hand
			try {
				// Creates the config folder if needed before writing the defaults; any write
				// failure is ignored and the in-memory defaults still apply.
				Files.createDirectories(path.getParent());
				try (OutputStream output = Files.newOutputStream(path)) {
					properties.store(output, "Sleep Spectator client config");
				}
			} catch (IOException ignored) {
			}
		}

		// Each reader falls back to the field's current value, which at this point is its
		// initializer.
		hudAnchor = readAnchor(properties, "hudAnchor", hudAnchor);
		hudXOffset = readInt(properties, "hudXOffset", hudXOffset);
		hudYOffset = readInt(properties, "hudYOffset", hudYOffset);
		watcherAnchor = readAnchor(properties, "watcherAnchor", watcherAnchor);
		watcherXOffset = readInt(properties, "watcherXOffset", watcherXOffset);
		watcherYOffset = readInt(properties, "watcherYOffset", watcherYOffset);
		disableSleepFade = readBoolean(properties, "disableSleepFade", disableSleepFade);
		afkSpectating = readBoolean(properties, "afkSpectating", afkSpectating);
		// Clamped to at least 5 seconds: a file value of 0 or -10 becomes 5, while 120 stays 120.
		afkSeconds = Math.max(5, readInt(properties, "afkSeconds", afkSeconds));
		simpleVoiceChatCompatibility = readBoolean(properties, "simpleVoiceChatCompatibility", simpleVoiceChatCompatibility);
	}

	public void save() {
		// Starts from an empty Properties rather than the loaded one, so keys the file held beyond
		// these ten are dropped on write; IO failures are silently ignored.
		Path path = class_310.method_1551().field_1697.toPath().resolve("config").resolve(FILE_NAME);
		Properties properties = new Properties();
		properties.setProperty("hudAnchor", hudAnchor.configName());
		properties.setProperty("hudXOffset", Integer.toString(hudXOffset));
		properties.setProperty("hudYOffset", Integer.toString(hudYOffset));
		properties.setProperty("watcherAnchor", watcherAnchor.configName());
		properties.setProperty("watcherXOffset", Integer.toString(watcherXOffset));
		properties.setProperty("watcherYOffset", Integer.toString(watcherYOffset));
		properties.setProperty("disableSleepFade", Boolean.toString(disableSleepFade));
		properties.setProperty("afkSpectating", Boolean.toString(afkSpectating));
		properties.setProperty("afkSeconds", Integer.toString(afkSeconds));
		properties.setProperty("simpleVoiceChatCompatibility", Boolean.toString(simpleVoiceChatCompatibility));

		try {
			Files.createDirectories(path.getParent());
			try (OutputStream output = Files.newOutputStream(path)) {
				properties.store(output, "Sleep Spectator client config");
			}
		} catch (IOException ignored) {
		}
	}

	private static Properties defaults() {
		Properties properties = new Properties();
		properties.setProperty("hudAnchor", "bottom_right");
		properties.setProperty("hudXOffset", "8");
		properties.setProperty("hudYOffset", "8");
		properties.setProperty("watcherAnchor", "top_center");
		properties.setProperty("watcherXOffset", "0");
		properties.setProperty("watcherYOffset", "6");
		properties.setProperty("disableSleepFade", "true");
		properties.setProperty("afkSpectating", "false");
		properties.setProperty("afkSeconds", "120");
		properties.setProperty("simpleVoiceChatCompatibility", "true");
		return properties;
	}

	private static Anchor readAnchor(Properties properties, String key, Anchor fallback) {
		try {
			// Accepts the lower-case configName form, trimmed and case-insensitive: " Top_Left "
			// becomes TOP_LEFT, and an unknown name makes valueOf throw, which returns the
			// fallback.
			return Anchor.valueOf(properties.getProperty(key, fallback.configName()).trim().toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException ignored) {
			return fallback;
		}
	}

	private static int readInt(Properties properties, String key, int fallback) {
		try {
			// Trims before parsing; text that is not a number, or is outside the int range,
			// returns the fallback.
			return Integer.parseInt(properties.getProperty(key, Integer.toString(fallback)).trim());
		} catch (NumberFormatException ignored) {
			return fallback;
		}
	}

	private static boolean readBoolean(Properties properties, String key, boolean fallback) {
		// Boolean.parseBoolean is true only for "true" ignoring case, so any other text such as
		// "yes" reads as false, not as the fallback.
		return Boolean.parseBoolean(properties.getProperty(key, Boolean.toString(fallback)).trim());
	}

	public enum Anchor {
		TOP_LEFT,
		TOP_CENTER,
		TOP_RIGHT,
		BOTTOM_LEFT,
		BOTTOM_CENTER,
		BOTTOM_RIGHT;

		public String configName() {
			// Lower-cases the constant name, e.g. BOTTOM_RIGHT becomes bottom_right; this is both
			// the stored value and the suffix of the translation key.
			return name().toLowerCase(Locale.ROOT);
		}

		public String translationKey() {
			return "config.sleepspectator.anchor." + configName();
		}
	}
}
