// Stand-in for the Bukkit API's OfflinePlayer (the real server is not available here).
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
