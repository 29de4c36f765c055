// Stand-in for the Bukkit API's YamlConfiguration (the real server is not available here), through
// snakeyaml. Dotted paths are nested sections; the comment lines above each top-level key are kept
// from load to save.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration {
    private final Map<String, Object> root = new LinkedHashMap<>();
    /** The comment and blank lines above each top-level key. */
    protected final Map<String, String> comments = new HashMap<>();
    protected String header = "";

    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        // A null value is stored as an entry here, unlike Bukkit, whose set removes the key when
        // the value is null.
        section.put(keys[keys.length - 1], value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /** The maps in the list at path; empty when there is no list. */
    public List<Map<?, ?>> getMapList(String path) {
        List<Map<?, ?>> maps = new ArrayList<>();
        Object list = get(path);
        if (list instanceof List) {
            for (Object item : (List<?>) list) {
                if (item instanceof Map) {
                    maps.add((Map<?, ?>) item);
                }
            }
        }
        return maps;
    }

    public void load(File file) throws IOException {
        String text = Files.readString(file.toPath());
        StringBuilder above = new StringBuilder();
        for (String line : text.split("\n")) {
            if (line.isBlank() || line.startsWith("#")) {
                above.append(line).append('\n');
                continue;
            }
            if (above.length() > 0 && !line.startsWith(" ") && !line.startsWith("-") && line.contains(":")) {
                comments.put(line.substring(0, line.indexOf(':')), above.toString());
            }
            above.setLength(0);
        }
        Map<String, Object> map = new Yaml().load(text);
        if (map != null) {
            root.putAll(map);
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Yaml yaml = new Yaml(options);
        StringBuilder text = new StringBuilder(header);
        for (Map.Entry<String, Object> entry : root.entrySet()) {
            text.append(comments.getOrDefault(entry.getKey(), ""));
            text.append(yaml.dump(Collections.singletonMap(entry.getKey(), entry.getValue())));
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /** A missing file gives an empty configuration; an unreadable one is logged and gives one too. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.load(file);
            } catch (IOException | YAMLException | ClassCastException e) {
                Logger.getLogger("Server").severe("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }
}
