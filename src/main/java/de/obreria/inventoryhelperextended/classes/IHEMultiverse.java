/*
 * Builds a folder tree under the plugin's data folder, at the path given by the config key
 * "locationInv", with one folder per known offline player and one subfolder per loaded world
 * inside it. The constructor only stores the plugin, and createWorldFolders reads the data folder,
 * config, server and version from it. Folders that already exist are left alone, so repeated calls
 * add only the new ones, and progress goes to standard output.
 */
package de.obreria.inventoryhelperextended.classes;

import de.obreria.inventoryhelperextended.InventoryHelperExtended;

import java.io.File;

import org.bukkit.OfflinePlayer;
import org.bukkit.World;

public class IHEMultiverse {

    private final InventoryHelperExtended main;

    public IHEMultiverse(InventoryHelperExtended plugin) {
        this.main = plugin;
    }

    public void createWorldFolders() {
        File directory = new File(this.main.getDataFolder(), this.main.getConfig().getString("locationInv"));
        if (!directory.exists() ) {
            directory.mkdirs();
        }

        // World names are collected once so the player loop below can reuse them for every player.
        String[] worldNames = new String[this.main.getServer().getWorlds().size()];
        int count = 0;
        for (World w : this.main.getServer().getWorlds()) {
            worldNames[count] = w.getName();
            count++;
        }

        for (OfflinePlayer oP : this.main.getServer().getOfflinePlayers()) {
            for (String world : worldNames) {
                // The player folder is checked on every world pass, but it exists after the first
                // pass, so its creation message prints at most once per player.
                File pDirectory = new File(directory, oP.getName());
                if (!pDirectory.exists() ) {
                    pDirectory.mkdirs();
                    System.out.println("[InventoryHelperExtended v." + this.main.getDescription().getVersion() + "]: " + pDirectory + " successfully created.");
                }
                File wDirectoy = new File(pDirectory, world);
                if (!wDirectoy.exists() ) {
                    wDirectoy.mkdirs();
                        System.out.println("[InventoryHelperExtended v." + this.main.getDescription().getVersion() + "]: " + wDirectoy
                            + " in " + pDirectory + " successfully created.");
                }
            }
        }
    }
}
