// Stand-in for Minecraft's class_332 (DrawContext): draws into an image, and keeps a list of the texts and
// items drawn with their positions.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_332 {
	public final BufferedImage image;
	public final List<String> drawn = new ArrayList<>();

	public class_332(BufferedImage image) {
		this.image = image;
	}

	/**
	 * Blends the ARGB colour over the rectangle between the two corners, the second one left out.
	 */
	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		int alpha = color >>> 24;
		for (int y = Math.max(0, Math.min(y1, y2)); y < Math.min(image.getHeight(), Math.max(y1, y2)); y++) {
			for (int x = Math.max(0, Math.min(x1, x2)); x < Math.min(image.getWidth(), Math.max(x1, x2)); x++) {
				int under = image.getRGB(x, y);
				int blended = 0xFF000000;
				for (int shift = 0; shift < 24; shift += 8) {
					blended |= ((color >> shift & 0xFF) * alpha + (under >> shift & 0xFF) * (255 - alpha)) / 255 << shift;
				}
				image.setRGB(x, y, blended);
			}
		}
	}

	/**
	 * An item's icon is a 16-pixel square in its colour.
	 */
	public void method_51427(class_1799 stack, int x, int y) {
		method_25294(x, y, x + 16, y + 16, stack.item.color);
		drawn.add(x + "," + y + " [" + stack.item.name + "]");
	}

	/**
	 * Each character is a 5 by 7 block; a colour with no alpha is drawn opaque, as in the game. Returns
	 * the x after the text.
	 */
	public int method_25303(class_327 textRenderer, String text, int x, int y, int color) {
		if ((color & 0xFC000000) == 0) {
			color |= 0xFF000000;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isWhitespace(text.charAt(i))) {
				method_25294(x + i * 6, y + 1, x + i * 6 + 5, y + 8, color);
			}
		}
		drawn.add(x + "," + y + " " + text);
		return x + textRenderer.method_1727(text);
	}

	public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
		String string = text.getString();
		method_25303(textRenderer, string, centerX - textRenderer.method_1727(string) / 2, y, color);
	}
}
