// Stand-in for Minecraft's class_437 (Screen): lays out its widgets when shown, draws its background and
// widgets, and hands clicks and keys on; Escape closes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public abstract class class_437 {
	protected final class_2561 field_22785;
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;
	public final List<class_339> widgets = new ArrayList<>();

	protected class_437(class_2561 title) {
		field_22785 = title;
	}

	public void method_25423(class_310 client, int width, int height) {
		field_22793 = client.field_1772;
		field_22789 = width;
		field_22790 = height;
		widgets.clear();
		method_25426();
	}

	protected void method_25426() {
	}

	protected <T extends class_339> T method_37063(T widget) {
		widgets.add(widget);
		return widget;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		method_25420(context, mouseX, mouseY, delta);
		for (class_339 widget : widgets) {
			widget.method_25394(context, mouseX, mouseY, delta);
		}
	}

	/**
	 * Darkens the world behind the screen.
	 */
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		// A flat translucent fill; the game draws a gradient or blur.
		context.method_25294(0, 0, field_22789, field_22790, 0xA0101010);
	}

	public void method_25419() {
		class_310.method_1551().method_1507(null);
	}

	public boolean method_25402(double mouseX, double mouseY, int button) {
		for (class_339 widget : widgets) {
			if (widget.method_25402(mouseX, mouseY, button)) {
				return true;
			}
		}
		return false;
	}

	public boolean method_25404(int keyCode, int scanCode, int modifiers) {
		// Escape closes without asking shouldCloseOnEsc, unlike the game; Tab and arrows move no
		// focus.
		if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
			method_25419();
			return true;
		}
		return false;
	}

	public boolean method_25421() {
		return true;
	}
}
