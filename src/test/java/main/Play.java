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

	void start() throws Exception {
		console = new Console(dir, new PrintStream(out, true));
	}

	/** What the lines printed. */
	String run(String... lines) {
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
		config(dir).getParentFile().mkdirs();
		Files.write(config(dir).toPath(), yaml.getBytes());
	}
}
