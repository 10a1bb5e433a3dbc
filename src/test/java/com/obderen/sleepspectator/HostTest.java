package com.obderen.sleepspectator;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/**
 * Loads the mod in the stand-in host once per test class; each class runs in a JVM of its own, since the
 * mod keeps its state in statics.
 */
abstract class HostTest {
	@TempDir
	static Path runDirectory;
	static Host host;
	static String startup;

	@BeforeAll
	static void startHost() throws Exception {
		host = new Host(runDirectory.toFile());
		startup = host.run("");
	}

	/**
	 * Runs the commands as a user types them; none may fail.
	 */
	static String run(String... commands) {
		String printed = String.join("", Arrays.stream(commands).map(host::run).toList());
		assertFalse(printed.contains("error:"), printed);
		return printed;
	}

	static String render() {
		return run("render " + runDirectory.resolve("frame.png"));
	}

	/**
	 * The state line listing what the remote player received, the latest last.
	 */
	static String received(String name) {
		return run("state").lines().filter(line -> line.startsWith("  " + name + " received")).findFirst().orElseThrow();
	}
}
