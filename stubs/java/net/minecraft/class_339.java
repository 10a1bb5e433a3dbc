// Stand-in for Minecraft's class_339 (ClickableWidget): a labelled box that is pressed by a left click inside it.
package net.minecraft;

public abstract class class_339 {
	public final int x;
	public final int y;
	public final int width;
	public final int height;
	private class_2561 message;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public class_2561 method_25369() {
		return message;
	}

	public abstract void method_25306();

	/**
	 * Unlike the game, this checks neither active nor visible and plays no click sound; any left
	 * click inside the box presses it.
	 */
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
			return false;
		}
		method_25306();
		return true;
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(x, y, x + width, y + height, 0xFF6F6F6F);
		context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
	}
}
