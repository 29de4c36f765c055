/*
 * Builds the same per-player, per-world folder tree under the data folder at the config path
 * "locationInv", but only for whitelisted players. Each whitelisted player gets one subfolder for
 * each loaded world. The stored plugin supplies the data folder, config, server, logger and
 * version. Existing folders are kept, so calling createWorldFolders again only fills in what is
 * missing. Creation messages go through the plugin logger.
 */
package de.obreria.inventoryhelperextended.classes;

import de.obreria.inventoryhelperextended.InventoryHelperExtended;

import java.io.File;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;

public class IHEMyWorlds {

    private final InventoryHelperExtended main;

    public IHEMyWorlds(InventoryHelperExtended main) {
        this.main = main;
    }

    public void createWorldFolders() {
        File directory = new File(this.main.getDataFolder(), this.main.getConfig().getString("locationInv"));
        if (!directory.exists() ) {
            directory.mkdirs();
        }

        String[] worldNames = new String[this.main.getServer().getWorlds().size()];
        int count = 0;
        for (World w : this.main.getServer().getWorlds()) {
            worldNames[count] = w.getName();
            count++;
        }

        // Players who are not on the whitelist get no folders from this pass.
        for (OfflinePlayer oP : this.main.getServer().getWhitelistedPlayers()) {
            for (String world : worldNames) {
                File pDirectory = new File(directory, oP.getName());
                if (!pDirectory.exists() ) {
                    pDirectory.mkdirs();
                    this.main.getLogger().info("[InventoryHelperExtended v." + this.main.getDescription().getVersion() + "]: " + pDirectory + " successfully created.");
                }
                File wDirectoy = new File(pDirectory, world);
                if (!wDirectoy.exists() ) {
                    wDirectoy.mkdirs();
                    this.main.getLogger().info("[InventoryHelperExtended v." + this.main.getDescription().getVersion() + "]: " + wDirectoy
                            + " in " + pDirectory + " successfully created.");
                }
            }
        }
    }
}
