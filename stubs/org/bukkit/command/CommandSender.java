// Stand-in for the Bukkit API's CommandSender (the real server is not available here).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);
}
