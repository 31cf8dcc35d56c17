package com.aldelia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import paperstub.StubServer;

/**
 * Starts the stand-in server in a temporary folder, which loads the plug-in from plugin.yml,
 * and plays console lines as players would.
 */
abstract class ServerTest {

    @TempDir
    Path folder;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StubServer server;

    @BeforeEach
    void start() {
        server = new StubServer(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    void restart() {
        stop();
        start();
    }

    /** Plays the console lines and returns what the server printed. */
    String send(String... lines) {
        output.reset();
        for (String line : lines) {
            server.run(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    /** The admin clicks the main menu's button, then the first head of the list, and answers the prompts. */
    String punish(String admin, int button, String... answers) {
        List<String> lines = new ArrayList<>(List.of("say " + admin + " /mod", "click " + admin + " " + button,
                "click " + admin + " 0"));
        for (String answer : answers) {
            lines.add("say " + admin + " " + answer);
        }
        return send(lines.toArray(String[]::new));
    }

    Path dataFile(String name) {
        return folder.resolve("plugins/Moderation/" + name);
    }

    String data(String name) throws IOException {
        return Files.readString(dataFile(name));
    }
}
