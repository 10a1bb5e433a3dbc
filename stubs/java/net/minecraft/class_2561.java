// Stand-in for Minecraft's class_2561 (Text): a translation key and its arguments, resolved from the lang
// files that the host loads into LANG. An unknown key shows as itself, as in the game.
package net.minecraft;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class class_2561 {
	public static final Map<String, String> LANG = new HashMap<>();

	private final String key;
	private final Object[] args;

	private class_2561(String key, Object[] args) {
		this.key = key;
		this.args = args;
	}

	public static class_2561 method_43471(String key) {
		return new class_2561(key, new Object[0]);
	}

	public static class_2561 method_43469(String key, Object... args) {
		return new class_2561(key, args);
	}

	public String getString() {
		Object[] resolved = Arrays.stream(args).map(arg -> arg instanceof class_2561 text ? text.getString() : arg).toArray();
		return String.format(LANG.getOrDefault(key, key), resolved);
	}
}
