// Stand-in for the Bukkit API's JavaPlugin (the real server is not available here). The server,
// description and data folder are set before the main class's own field initialisers run.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin extends Plugin {
    private static Server nextServer;
    private static PluginDescriptionFile nextDescription;
    private static File nextDataFolder;

    private final Server server = nextServer;
    private final PluginDescriptionFile description = nextDescription;
    private final File dataFolder = nextDataFolder;
    private final Logger logger = Logger.getAnonymousLogger();
    private YamlConfiguration config;

    protected JavaPlugin() {
        super(nextDescription.getName());
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Prints the level and raw message, without Bukkit's plugin-name prefix, parameter
                // formatting or stack trace.
                System.out.println("[" + record.getLevel() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Creates the plugin's main class as the server loads it. */
    public static JavaPlugin create(Server server, PluginDescriptionFile description, File dataFolder)
            throws ReflectiveOperationException {
        nextServer = server;
        nextDescription = description;
        nextDataFolder = dataFolder;
        return (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public Command getCommand(String name) {
        // Unlike Bukkit, this also returns commands owned by other plugins.
        return server.getCommand(name);
    }

    /** Reads config.yml on first use. */
    public YamlConfiguration getConfig() {
        if (config == null) {
            // Unlike Bukkit, this adds no defaults from the jar's config.yml.
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }
}
