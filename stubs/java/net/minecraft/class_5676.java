// Stand-in for Minecraft's class_5676 (CyclingButtonWidget) and its builder: each press steps to the next
// value, wrapping, relabels the button "option: value" and calls back.
package net.minecraft;

import java.util.List;
import java.util.function.Function;

public class class_5676<T> extends class_339 {
	private final class_2561 optionText;
	private final class_5677<T> builder;
	private final class_5679<T> callback;
	private T value;

	private class_5676(int x, int y, int width, int height, class_2561 optionText, class_5677<T> builder, class_5679<T> callback) {
		super(x, y, width, height, null);
		this.optionText = optionText;
		this.builder = builder;
		this.callback = callback;
		value = builder.initial;
		method_25355(message());
	}

	public static <T> class_5677<T> method_32606(Function<T, class_2561> valueToText) {
		return new class_5677<>(valueToText);
	}

	public static class_5677<Boolean> method_32613(boolean initial) {
		return class_5676.<Boolean>method_32606(on -> class_2561.method_43471(on ? "options.on" : "options.off"))
				.method_32624(new Boolean[]{true, false})
				.method_32619(initial);
	}

	@Override
	public void method_25306() {
		// Always steps forward; the game steps back instead while Shift is held.
		value = builder.values.get((builder.values.indexOf(value) + 1) % builder.values.size());
		method_25355(message());
		callback.onValueChange(this, value);
	}

	private class_2561 message() {
		return class_2561.method_43469("options.generic_value", optionText, builder.valueToText.apply(value));
	}

	public static final class class_5677<T> {
		private final Function<T, class_2561> valueToText;
		private List<T> values = List.of();
		private T initial;

		private class_5677(Function<T, class_2561> valueToText) {
			this.valueToText = valueToText;
		}

		public class_5677<T> method_32624(T[] values) {
			this.values = List.of(values);
			return this;
		}

		public class_5677<T> method_32619(T initial) {
			this.initial = initial;
			return this;
		}

		public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText, class_5679<T> callback) {
			return new class_5676<>(x, y, width, height, optionText, this, callback);
		}
	}

	public interface class_5679<T> {
		void onValueChange(class_5676<T> button, T value);
	}
}
