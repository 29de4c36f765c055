/*
 * Saves a player's data when they quit and loads it when they join, through the plugin's
 * fullFileSave and fullFileLoad. Before each load, the join handler rebuilds the per-world folder
 * tree with the My Worlds variant when that plugin is present, or the Multiverse-Core variant
 * otherwise. With neither installed, no folders are created here. The folder pass runs for every
 * join, covering all whitelisted or all offline players, not just the one who joined.
 */
package de.obreria.inventoryhelperextended.listeners;

import de.obreria.inventoryhelperextended.InventoryHelperExtended;
import de.obreria.inventoryhelperextended.classes.IHEMultiverse;
import de.obreria.inventoryhelperextended.classes.IHEMyWorlds;

import java.io.IOException;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class IHEListener implements Listener {
    private final InventoryHelperExtended main;

    public IHEListener(InventoryHelperExtended ihe) {
        this.main = ihe;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player p = event.getPlayer();
        UUID uuid = p.getUniqueId();
        this.main.fullFileSave(p, uuid);
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerJoin(PlayerJoinEvent event) throws IllegalArgumentException, IOException {

        // My Worlds is checked first, so with both plugins installed only the whitelist-based
        // folder pass runs.
        if (main.pm.getPlugin("My Worlds") != null) {
            main.getLogger().info("[InventoryHelperExtended v." + this.main.getDescription().getVersion() + "]: Detected MyWorlds. Loading IHEMyWorlds.class ...");
            new IHEMyWorlds(this.main).createWorldFolders();
        } else if (main.pm.getPlugin("Multiverse-Core") != null) {
            main.getLogger().info("[InventoryHelperExtended v." + this.main.getDescription().getVersion() + "]: Detected Multiverse-Core. Loading IHEMultiverse.class ...");
            new IHEMultiverse(this.main).createWorldFolders();
        }

        Player p = event.getPlayer();
        this.main.fullFileLoad(p);
    }
}
