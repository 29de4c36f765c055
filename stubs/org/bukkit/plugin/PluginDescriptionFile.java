// Stand-in for the Bukkit API's PluginDescriptionFile (the real server is not available here): the
// keys of plugin.yml.
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, Object> yml;

    public PluginDescriptionFile(Map<String, Object> yml) {
        this.yml = yml;
    }

    public String getName() {
        return (String) yml.get("name");
    }

    public String getVersion() {
        return String.valueOf(yml.get("version"));
    }

    public String getFullName() {
        return getName() + " v" + getVersion();
    }

    public String getMain() {
        return (String) yml.get("main");
    }

    /**
     * Reads only author, unlike Bukkit, which also reads authors; with neither, this lists "null".
     */
    public List<String> getAuthors() {
        return List.of(String.valueOf(yml.get("author")));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
    }
}
