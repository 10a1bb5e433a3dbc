/*
 * Builds a settings screen whose widgets edit SleepSpectatorConfig.INSTANCE directly and call save
 * after every change, so there is no cancel step. method_25426 loads the config, then lays out two
 * 150-pixel columns around the centre while moving y down one row at a time. The rows hold anchor
 * cycle buttons, X offset buttons, Y offset buttons, two on/off toggles and a centred AFK-delay
 * button. Offset and delay buttons step through fixed preset lists and relabel themselves from the
 * static text helpers, which read the shared instance. The done button and method_25419 switch
 * back to the parent passed in.
 */
package com.obderen.sleepspectator.client;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

public final class SleepSpectatorConfigScreen extends class_437 {
	/**
	 * Screen to return to when this one closes.
	 */
	private final class_437 parent;

	/**
	 * Kept so each click handler can relabel its own button after changing the value; they are
	 * assigned before any click can reach the handlers.
	 */
	private class_4185 hudXButton;
	private class_4185 hudYButton;
	private class_4185 watcherXButton;
	private class_4185 watcherYButton;
	private class_4185 afkSecondsButton;

	public SleepSpectatorConfigScreen(class_437 parent) {
		super(class_2561.method_43471("config.sleepspectator.title"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		SleepSpectatorConfig config = SleepSpectatorConfig.INSTANCE;
		// load does nothing after its first call, so reopening the screen shows the in-memory
		// values rather than rereading the file.
		config.load();
		int centerX = this.field_22789 / 2;
		// Left column starts 155 left of centre and right column 5 right of it, each 150 wide,
		// leaving a 10-pixel gap; a width of 400 gives leftX 45 and rightX 205.
		int leftX = centerX - 155;
		int rightX = centerX + 5;
		int y = 42;

		// Cycles through all six anchors, labelled from each one's translation key, starting at
		// the current value.
		this.method_37063(class_5676.method_32606((SleepSpectatorConfig.Anchor value) -> class_2561.method_43471(value.translationKey()))
				.method_32624(SleepSpectatorConfig.Anchor.values())
				.method_32619(config.hudAnchor)
				.method_32617(leftX, y, 150, 20, class_2561.method_43471("config.sleepspectator.hud_anchor"), (button, value) -> {
					config.hudAnchor = value;
					config.save();
				}));
		this.method_37063(class_5676.method_32606((SleepSpectatorConfig.Anchor value) -> class_2561.method_43471(value.translationKey()))
				.method_32624(SleepSpectatorConfig.Anchor.values())
				.method_32619(config.watcherAnchor)
				.method_32617(rightX, y, 150, 20, class_2561.method_43471("config.sleepspectator.watcher_anchor"), (button, value) -> {
					config.watcherAnchor = value;
					config.save();
				}));
		y += 28;

		// Each offset handler advances the value, then rebuilds the label from the new value, then
		// saves.
		hudXButton = this.method_37063(class_4185.method_46430(hudXText(), button -> {
			config.hudXOffset = nextOffset(config.hudXOffset);
			hudXButton.method_25355(hudXText());
			config.save();
		}).method_46434(leftX, y, 150, 20).method_46431());
		watcherXButton = this.method_37063(class_4185.method_46430(watcherXText(), button -> {
			config.watcherXOffset = nextOffset(config.watcherXOffset);
			watcherXButton.method_25355(watcherXText());
			config.save();
		}).method_46434(rightX, y, 150, 20).method_46431());
		y += 28;

		hudYButton = this.method_37063(class_4185.method_46430(hudYText(), button -> {
			config.hudYOffset = nextOffset(config.hudYOffset);
			hudYButton.method_25355(hudYText());
			config.save();
		}).method_46434(leftX, y, 150, 20).method_46431());
		watcherYButton = this.method_37063(class_4185.method_46430(watcherYText(), button -> {
			config.watcherYOffset = nextOffset(config.watcherYOffset);
			watcherYButton.method_25355(watcherYText());
			config.save();
		}).method_46434(rightX, y, 150, 20).method_46431());
		// A larger 34-pixel step separates the offset rows from the toggle rows below.
		y += 34;

		this.method_37063(class_5676.method_32613(config.disableSleepFade)
				.method_32617(leftX, y, 150, 20, class_2561.method_43471("config.sleepspectator.disable_sleep_fade"), (button, value) -> {
					config.disableSleepFade = value;
					config.save();
				}));
		this.method_37063(class_5676.method_32613(config.afkSpectating)
				.method_32617(rightX, y, 150, 20, class_2561.method_43471("config.sleepspectator.afk_spectating"), (button, value) -> {
					config.afkSpectating = value;
					config.save();
				}));
		y += 28;

		afkSecondsButton = this.method_37063(class_4185.method_46430(afkSecondsText(), button -> {
			config.afkSeconds = nextAfkSeconds(config.afkSeconds);
			afkSecondsButton.method_25355(afkSecondsText());
			config.save();
		}).method_46434(centerX - 75, y, 150, 20).method_46431());

		// Placed 30 pixels above the bottom edge given by field_22790, regardless of how far the
		// rows above reach.
		this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> method_25419())
				.method_46434(centerX - 100, this.field_22790 - 30, 200, 20)
				.method_46431());
	}

	@Override
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
		super.method_25394(graphics, mouseX, mouseY, partialTick);
		// Title drawn after super so it sits on top, centred horizontally at y 16.
		graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFF);
	}

	@Override
	public void method_25419() {
		class_310.method_1551().method_1507(parent);
	}

	// Steps through the preset offsets; unknown values reset to 8
	private static int nextOffset(int current) {
		// For example, 6 steps to 8, and 80 wraps to -80 through the modulo.
		int[] values = {-80, -40, -20, 0, 6, 8, 12, 20, 40, 80};
		for (int i = 0; i < values.length; i++) {
			if (values[i] == current) {
				return values[(i + 1) % values.length];
			}
		}
		return 8;
	}

	// Steps through the preset AFK delays; unknown values reset to 120
	private static int nextAfkSeconds(int current) {
		// 15 steps to 30 and 600 wraps to 15; a value of 5, the lowest load allows, is not listed
		// and becomes 120.
		int[] values = {15, 30, 60, 120, 180, 300, 600};
		for (int i = 0; i < values.length; i++) {
			if (values[i] == current) {
				return values[(i + 1) % values.length];
			}
		}
		return 120;
	}

	private static class_2561 hudXText() {
		// Reads the shared instance at call time, so a handler calling this after changing the
		// value gets a label with the new number.
		return class_2561.method_43469("config.sleepspectator.hud_x", SleepSpectatorConfig.INSTANCE.hudXOffset);
	}

	private static class_2561 hudYText() {
		return class_2561.method_43469("config.sleepspectator.hud_y", SleepSpectatorConfig.INSTANCE.hudYOffset);
	}

	private static class_2561 watcherXText() {
		return class_2561.method_43469("config.sleepspectator.watcher_x", SleepSpectatorConfig.INSTANCE.watcherXOffset);
	}

	private static class_2561 watcherYText() {
		return class_2561.method_43469("config.sleepspectator.watcher_y", SleepSpectatorConfig.INSTANCE.watcherYOffset);
	}

	private static class_2561 afkSecondsText() {
		return class_2561.method_43469("config.sleepspectator.afk_seconds", SleepSpectatorConfig.INSTANCE.afkSeconds);
	}
}
