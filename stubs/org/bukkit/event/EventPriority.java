// Stand-in for the Bukkit API's EventPriority (the real server is not available here).
package org.bukkit.event;

public enum EventPriority {
    NORMAL
}
