// Stand-in host: plays Fabric Loader's and Minecraft's part for the mods on the class path, with an
// integrated server and a client in one JVM, driven by commands read one a line from standard input.
package standin;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.obderen.sleepspectator.network.SleepCameraTargetPayload;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_5498;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Host {
	private static final Map<String, List<Injection>> HEAD_INJECTIONS = new HashMap<>();
	private static final Map<String, Integer> ARGUMENTS = Map.of("join", 1, "leave", 1, "sleep", 1, "wake", 1, "dim", 2,
			"watch", 2, "press", 1, "release", 1, "click", 2, "render", 1);

	private final class_310 client;
	private final MinecraftServer server = new MinecraftServer();
	private final class_1937 overworld = new class_1937(class_1937.field_25179);
	private final class_1937 nether = new class_1937(class_1937.field_25180);
	private final class_329 hud = new class_329();
	private final Map<String, class_742> clientPlayers = new HashMap<>();
	private final List<ModMenuApi> modMenus = new ArrayList<>();
	private final StringBuilder out = new StringBuilder();

	/**
	 * Loads each mod as Fabric Loader would: its lang file and mixins, then every "main" entrypoint, then
	 * every "client" one; "modmenu" entrypoints are kept for the menu command.
	 */
	public Host(File runDirectory) throws Exception {
		client = new class_310(runDirectory);
		lang("minecraft");
		List<JsonObject> mods = new ArrayList<>();
		for (URL url : Collections.list(Host.class.getClassLoader().getResources("fabric.mod.json"))) {
			mods.add(json(url.openStream()));
		}
		for (JsonObject mod : mods) {
			lang(mod.get("id").getAsString());
			// Each mod needs a mixins list of plain config names here; Fabric also accepts a mod
			// without one, and entries as objects naming a config and an environment.
			for (JsonElement config : mod.getAsJsonArray("mixins")) {
				applyMixins(config.getAsString());
			}
			print("loaded " + mod.get("id").getAsString());
		}
		for (JsonObject mod : mods) {
			for (Object entrypoint : entrypoints(mod, "main")) {
				((ModInitializer) entrypoint).onInitialize();
			}
		}
		for (JsonObject mod : mods) {
			for (Object entrypoint : entrypoints(mod, "client")) {
				((ClientModInitializer) entrypoint).onInitializeClient();
			}
			for (Object entrypoint : entrypoints(mod, "modmenu")) {
				modMenus.add((ModMenuApi) entrypoint);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Host host = new Host(new File("run"));
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		System.out.print(host.run(""));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			System.out.print(host.run(line));
			System.out.flush();
		}
	}

	/**
	 * Called first thing in a stand-in method that mixins may target: runs the handlers injected at its
	 * head with its arguments and a fresh CallbackInfo. True when one cancelled, and the method returns.
	 */
	public static boolean cancelledAtHead(Object target, String method, Object... args) {
		// Handlers are found by the runtime class of target, so a subclass calling an inherited
		// target method runs none; with Mixin the injected code sits in the target method itself
		// and runs for subclasses too.
		for (Injection injection : HEAD_INJECTIONS.getOrDefault(target.getClass().getName() + "." + method, List.of())) {
			CallbackInfo callbackInfo = new CallbackInfo(method, true);
			Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
			handlerArgs[args.length] = callbackInfo;
			try {
				injection.handler().invoke(injection.mixin(), handlerArgs);
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			if (callbackInfo.isCancelled()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs one command line and returns what it printed.
	 */
	public String run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words.length <= ARGUMENTS.getOrDefault(words[0], 0)) {
				throw new IllegalArgumentException(words[0] + " needs " + ARGUMENTS.get(words[0]) + " argument(s)");
			}
			switch (words[0]) {
				case "" -> {
				}
				case "join" -> join(words[1]);
				case "leave" -> leave(player(words[1]));
				case "sleep", "wake" -> {
					player(words[1]).sleeping = words[0].equals("sleep");
					print(words[1] + (words[0].equals("sleep") ? " lies down in bed" : " wakes up"));
				}
				case "dim" -> {
					player(words[1]).world = switch (words[2]) {
						case "overworld" -> overworld;
						case "nether" -> nether;
						default -> throw new IllegalArgumentException("no dimension " + words[2] + " (overworld, nether)");
					};
					print(words[1] + " is in the " + words[2]);
				}
				case "watch" -> watch(player(words[1]), words[2]);
				case "tick" -> {
					tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
					print("ticked " + (words.length > 1 ? words[1] : "1") + ": " + view());
				}
				case "press", "release" -> key(words[0].equals("press"), words[1]);
				case "click" -> click(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
				case "menu" -> menu();
				case "render" -> render(words[1]);
				case "state" -> state();
				default -> throw new IllegalArgumentException("unknown command " + words[0]
						+ " (join, leave, sleep, wake, dim, watch, tick, press, release, click, menu, render, state)");
			}
		} catch (RuntimeException | IOException e) {
			print("error: " + e.getMessage());
		}
		sync();
		String printed = out.toString();
		out.setLength(0);
		return printed;
	}

	private void join(String name) {
		if (clientPlayers.containsKey(name)) {
			throw new IllegalArgumentException(name + " is already playing");
		}
		GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
		class_3222 player = new class_3222(server, overworld, profile);
		server.method_3760().players.add(player);
		boolean local = client.field_1724 == null;
		if (local) {
			client.field_1724 = new class_746(profile, new class_634(player));
			client.method_1504(client.field_1724);
		}
		clientPlayers.put(name, local ? client.field_1724 : new class_742(profile));
		sync();
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() {
		}, server);
		if (local) {
			// The game's client ticks as soon as it is in the world, before anyone can watch its player.
			tick(1);
		}
		print(name + " joined" + (local ? " as the local player" : ""));
	}

	private void leave(class_3222 player) {
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
		server.method_3760().players.remove(player);
		clientPlayers.remove(player.method_7334().getName());
		if (isLocal(player)) {
			client.field_1724 = null;
			client.method_1504(null);
		}
		print(player.method_7334().getName() + " left");
	}

	/**
	 * A remote player's copy of the mod tells the server whom that player watches.
	 */
	private void watch(class_3222 watcher, String target) {
		if (isLocal(watcher)) {
			throw new IllegalArgumentException(watcher.method_7334().getName() + " is the local player, whose own client reports its target");
		}
		UUID targetId = target.equals("none") ? null : player(target).method_5667();
		ServerPlayNetworking.receive(watcher, new SleepCameraTargetPayload(targetId != null, targetId));
		print(watcher.method_7334().getName() + " reports " + (targetId == null ? "no target" : "watching " + target));
	}

	private void tick(int count) {
		for (int i = 0; i < count; i++) {
			sync();
			// Only the end-of-tick event fires; START_CLIENT_TICK and the rest of the game's
			// client tick do not run.
			ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
		}
	}

	/**
	 * Holds a key down or lets it go; a press goes to the open screen as well.
	 */
	private void key(boolean press, String name) {
		int code;
		try {
			code = GLFW.class.getField("GLFW_KEY_" + name.toUpperCase(Locale.ROOT)).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("unknown key " + name + " (GLFW names: LEFT, RIGHT, W, SPACE, LEFT_SHIFT, ESCAPE...)");
		}
		class_437 screen = client.field_1755;
		boolean handled = false;
		if (press) {
			class_3675.PRESSED.add(code);
			handled = screen != null && screen.method_25404(code, 0, 0);
		} else {
			// A release reaches no screen here, whereas the game passes it to the open screen's
			// keyReleased.
			class_3675.PRESSED.remove(code);
		}
		print((press ? "pressed " : "released ") + name + (handled ? ", taken by " + screenName(screen) : ""));
	}

	private void click(double x, double y) {
		class_437 screen = client.field_1755;
		if (screen == null) {
			throw new IllegalStateException("no screen is open");
		}
		class_339 widget = screen.widgets.stream()
				.filter(w -> x >= w.x && y >= w.y && x < w.x + w.width && y < w.y + w.height).findFirst().orElse(null);
		boolean handled = screen.method_25402(x, y, 0);
		print((handled ? "clicked" : "nothing took the click")
				+ (widget != null ? " on [" + widget.method_25369().getString() + "]" : "") + "; " + view());
	}

	/**
	 * Mod Menu opens the first mod's settings screen over its list of mods.
	 */
	private void menu() {
		if (modMenus.isEmpty()) {
			throw new IllegalStateException("no mod has a modmenu entrypoint");
		}
		class_437 parent = new ModsScreen();
		client.method_1507(parent);
		client.method_1507(modMenus.getFirst().getModConfigScreenFactory().create(parent));
		print("Mod Menu opened " + screenName(client.field_1755));
	}

	/**
	 * One frame: the world (plain sky here), the HUD, then the open screen.
	 */
	private void render(String file) throws IOException {
		int width = client.method_22683().method_4486();
		int height = client.method_22683().method_4502();
		class_332 context = new class_332(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB));
		context.method_25294(0, 0, width, height, 0xFF7FA6D9);
		hud.method_1753(context, new class_9779());
		if (client.field_1755 != null) {
			client.field_1755.method_25394(context, 0, 0, 0);
		}
		ImageIO.write(context.image, "png", new File(file));
		print("rendered " + file + ", texts at x,y:");
		context.drawn.forEach(text -> print("  " + text));
	}

	private void state() {
		print(view());
		if (client.field_1755 != null) {
			for (class_339 widget : client.field_1755.widgets) {
				print("  button [" + widget.method_25369().getString() + "] at " + widget.x + "," + widget.y + " size " + widget.width + "x" + widget.height);
			}
		}
		for (class_3222 player : server.method_3760().players) {
			if (!isLocal(player)) {
				print("  " + player.method_7334().getName() + " received " + player.field_13987.received);
			}
		}
	}

	/**
	 * The client learns what the server knows: who sleeps, and who is in the local player's world.
	 */
	private void sync() {
		List<class_742> seen = new ArrayList<>();
		for (class_3222 player : server.method_3760().players) {
			class_742 entity = clientPlayers.get(player.method_7334().getName());
			entity.sleeping = player.sleeping;
			if (client.field_1724 != null && player.world == client.field_1724.field_3944.player.world) {
				seen.add(entity);
			}
		}
		client.field_1687 = client.field_1724 == null ? null : new class_638(client.field_1724.field_3944.player.world.method_27983(), seen);
	}

	private String view() {
		return "camera " + (client.method_1560() instanceof class_1657 player ? player.method_7334().getName() : "none")
				+ " in " + (client.field_1690.method_31044() == class_5498.field_26664 ? "first" : "third") + " person, screen "
				+ screenName(client.field_1755);
	}

	private static String screenName(class_437 screen) {
		return screen == null ? "none" : screen.getClass().getSimpleName();
	}

	private class_3222 player(String name) {
		for (class_3222 player : server.method_3760().players) {
			if (player.method_7334().getName().equals(name)) {
				return player;
			}
		}
		throw new IllegalArgumentException("no player named " + name);
	}

	private boolean isLocal(class_3222 player) {
		return client.field_1724 != null && client.field_1724.field_3944.player == player;
	}

	private void print(String line) {
		out.append(line).append('\n');
	}

	private static void lang(String modId) throws IOException {
		InputStream input = Host.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json");
		if (input != null) {
			json(input).entrySet().forEach(entry -> class_2561.LANG.put(entry.getKey(), entry.getValue().getAsString()));
		}
	}

	private static JsonObject json(InputStream input) throws IOException {
		try (input) {
			return JsonParser.parseString(new String(input.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	private static List<Object> entrypoints(JsonObject mod, String name) throws ReflectiveOperationException {
		List<Object> entrypoints = new ArrayList<>();
		JsonObject all = mod.getAsJsonObject("entrypoints");
		if (all != null && all.has(name)) {
			for (JsonElement className : all.getAsJsonArray(name)) {
				// Only plain class names with a no-argument constructor work here; Fabric also
				// accepts entries as objects with a language adapter, and Class::member
				// references.
				entrypoints.add(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance());
			}
		}
		return entrypoints;
	}

	/**
	 * Reads a mixin config and registers each @Inject at HEAD of its common and client mixins. As with
	 * defaultRequire 1, a target method that does not exist is an error.
	 */
	@SuppressWarnings("unchecked")
	private static void applyMixins(String configPath) throws Exception {
		JsonObject config = json(Host.class.getClassLoader().getResourceAsStream(configPath));
		for (String side : List.of("mixins", "client")) {
			for (JsonElement name : config.has(side) ? config.getAsJsonArray(side) : List.<JsonElement>of()) {
				Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
				ClassNode node = new ClassNode();
				try (InputStream input = Host.class.getClassLoader().getResourceAsStream(Type.getInternalName(mixin) + ".class")) {
					new ClassReader(input).accept(node, ClassReader.SKIP_CODE);
				}
				// @Mixin is kept in the class file only, so it is read with ASM.
				AnnotationNode annotation = node.invisibleAnnotations.stream()
						.filter(a -> a.desc.equals(Type.getDescriptor(Mixin.class))).findFirst().orElseThrow();
				List<Type> targets = (List<Type>) annotation.values.get(annotation.values.indexOf("value") + 1);
				// Mixin merges a handler into its target, where this is the target object; here
				// each handler runs on one shared instance of a subclass of the mixin, so this and
				// the mixin's fields are never the target's.
				Object instance = concreteSubclass(mixin);
				for (Method handler : mixin.getDeclaredMethods()) {
					Inject inject = handler.getAnnotation(Inject.class);
					if (inject == null) {
						continue;
					}
					if (!inject.at()[0].value().equals("HEAD")) {
						throw new IllegalStateException("the stand-in host applies @Inject at HEAD only: " + handler);
					}
					handler.setAccessible(true);
					for (Type target : targets) {
						Class<?> targetClass = Class.forName(target.getClassName());
						for (String method : inject.method()) {
							// Only the method name is checked; Mixin also rejects a handler whose
							// parameters do not fit the target method.
							if (Arrays.stream(targetClass.getDeclaredMethods()).noneMatch(m -> m.getName().equals(method))) {
								throw new IllegalStateException("@Inject of " + mixin.getName() + " found no method " + method + " in " + targetClass.getName());
							}
							HEAD_INJECTIONS.computeIfAbsent(targetClass.getName() + "." + method, key -> new ArrayList<>()).add(new Injection(instance, handler));
						}
					}
				}
			}
		}
	}

	/**
	 * Mixin classes are abstract; their handlers run on an instance of a subclass made here.
	 */
	private static Object concreteSubclass(Class<?> mixin) throws ReflectiveOperationException {
		String superName = Type.getInternalName(mixin);
		ClassWriter writer = new ClassWriter(0);
		writer.visit(Opcodes.V21, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, superName + "$Applied", null, superName, null);
		MethodVisitor constructor = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
		constructor.visitVarInsn(Opcodes.ALOAD, 0);
		constructor.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, "<init>", "()V", false);
		constructor.visitInsn(Opcodes.RETURN);
		constructor.visitMaxs(1, 1);
		constructor.visitEnd();
		writer.visitEnd();
		return MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(writer.toByteArray())
				.getDeclaredConstructor().newInstance();
	}

	private record Injection(Object mixin, Method handler) {
	}

	/**
	 * Mod Menu's list of mods: a plain screen to return to.
	 */
	private static final class ModsScreen extends class_437 {
		private ModsScreen() {
			super(class_2561.method_43471("modmenu.title"));
		}
	}
}
