// Stand-in for the Bukkit API's World (the real server is not available here).
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
