// Stand-in for the Bukkit API's Plugin (the real server is not available here); a plain Plugin is
// a placeholder for a plugin named when the server starts, such as "My Worlds".
package org.bukkit.plugin;

public class Plugin {
    private final String name;
    boolean enabled;

    public Plugin(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
