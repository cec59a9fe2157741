package main;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import server.Console;

/** Drives the stand-in's console line by line, as a user types, on one server folder. */
public class Play {
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final File dir;
	Console console;

	Play(File dir) throws Exception {
		this.dir = dir;
		start();
	}

	/**
	 * Builds the console on dir, so config.yml must be in place before this runs.
	 */
	void start() throws Exception {
		// Autoflush puts each println into out before run reads it.
		console = new Console(dir, new PrintStream(out, true));
	}

	/** An op Ann, players Bo and Cy, the map arena for two players with its lobby, two spawn points, 2 lives, floor level 60 and
	 * return location; Ann's join sign at 5 64 5 shows it after the tick. */
	static final String[] ARENA = { "join Ann op", "join Bo", "join Cy", "Ann /egg add map arena", "Ann move 10 70 10", "Ann /egg add lobby arena",
			"Ann move 20 70 20", "Ann /egg add spawnpoint arena", "Ann move 24 70 20", "Ann /egg add spawnpoint arena", "Ann /egg set playerCount arena 2",
			"Ann /egg set life arena 2", "Ann /egg set floorLevel arena 60", "Ann move 0 70 0", "Ann /egg set returnLocation", "Ann sign 5 64 5 [EggSmash]|||",
			"tick 10" };

	/** What the lines printed. */
	String run(String... lines) {
		// Drops what earlier calls printed, so the result holds only these lines' output.
		out.reset();
		for (String line : lines) {
			console.exec(line);
		}
		return out.toString();
	}

	static File config(File dir) { return new File(dir, "plugins/EggSmash/config.yml"); }

	String config() throws IOException { return new String(Files.readAllBytes(config(dir).toPath())); }

	/** Writes config.yml before the server starts. */
	static void config(File dir, String yaml) throws IOException {
		// A fresh folder has no plugins/EggSmash yet.
		config(dir).getParentFile().mkdirs();
		Files.write(config(dir).toPath(), yaml.getBytes());
	}
}
