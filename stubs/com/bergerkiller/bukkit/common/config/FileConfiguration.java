// Stand-in for BKCommonLib's FileConfiguration (the library is not available here): the plugin's
// config.yml, written with its header lines and each key's header as YAML comments.
package com.bergerkiller.bukkit.common.config;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class FileConfiguration extends YamlConfiguration {
    private final File file;

    public FileConfiguration(JavaPlugin plugin) {
        this.file = new File(plugin.getDataFolder(), "config.yml");
    }

    public void load() {
        if (file.exists()) {
            try {
                load(file);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot load " + file, e);
            }
        }
    }

    public void save() {
        try {
            save(file);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save " + file, e);
        }
    }

    public void setHeader(String header) {
        this.header = comment(header);
    }

    public void addHeader(String header) {
        this.header += comment(header);
    }

    public void setHeader(String path, String header) {
        comments.put(path, comment(header));
    }

    /** The stored value, or def, which is then stored, where the key is missing. */
    @SuppressWarnings("unchecked")
    public <T> T get(String path, T def) {
        if (get(path) == null) {
            set(path, def);
        }
        return (T) get(path);
    }

    /** Each line becomes a comment line; an empty line stays blank. */
    private static String comment(String text) {
        StringBuilder lines = new StringBuilder();
        for (String line : text.split("\n", -1)) {
            lines.append(line.isEmpty() ? "" : "# " + line).append('\n');
        }
        return lines.toString();
    }
}
