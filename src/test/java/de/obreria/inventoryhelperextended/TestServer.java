package de.obreria.inventoryhelperextended;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.Server;

/**
 * The stand-in server started in a folder with the plugin loaded from plugin.yml; run feeds it
 * console lines and returns what they print.
 */
public final class TestServer {
    public final Server server;
    public final InventoryHelperExtended plugin;
    public final File data;

    public TestServer(Path root, String... placeholderPlugins) throws Exception {
        server = new Server(root.toFile(), placeholderPlugins);
        plugin = (InventoryHelperExtended) server.start();
        data = plugin.getDataFolder();
    }

    public String run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                server.run(line);
            }
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }
}
