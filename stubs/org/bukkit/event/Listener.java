// Stand-in for the Bukkit API's Listener (the real server is not available here).
package org.bukkit.event;

public interface Listener {
}
