package com.dorterix.handitem;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_310;

/** Starts the stand-in game with the mod loaded, as the README's start command does, and types commands into it. */
public final class Game {

    private Game() {
    }

    /** Starts the game in a new game dir, whose config/handitem.json holds {@code config} (none if null). */
    public static Path start(String config) throws Exception {
        // A fresh directory per start, so a config written by an earlier start never shows
        // through.
        Path gameDir = Files.createTempDirectory("handitem");
        if (config != null) {
            Files.createDirectories(gameDir.resolve("config"));
            Files.writeString(gameDir.resolve("config/handitem.json"), config);
        }
        class_310.start(gameDir);
        return gameDir;
    }

    /** Runs the commands and returns what the game printed. */
    public static String run(String... commands) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush, so each print reaches the buffer even when a later command throws.
        System.setOut(new PrintStream(printed, true));
        try {
            for (String command : commands) class_310.method_1551().execute(command);
        } finally {
            // Restored even when a command throws, or all later output would be swallowed.
            System.setOut(console);
        }
        return printed.toString();
    }
}
