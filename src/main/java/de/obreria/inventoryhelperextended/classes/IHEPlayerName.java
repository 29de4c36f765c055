/*
 * Finds the name of the online player whose UUID matches, or returns null for a null UUID or when
 * no online player matches. The static method reads the plugin stored by the constructor, so an
 * instance must exist before it is called.
 */
package de.obreria.inventoryhelperextended.classes;

import de.obreria.inventoryhelperextended.InventoryHelperExtended;

import java.util.UUID;

import org.bukkit.entity.Player;

public class IHEPlayerName {
    private static InventoryHelperExtended plugin;

    public IHEPlayerName(InventoryHelperExtended ihe) {
        plugin = ihe;
    }

    public final static String getPlayerName(UUID uuid) {
        if (uuid == null) {
            return null;
        }

        for (Player p : plugin.getServer().getOnlinePlayers()) {
            if (uuid.equals(p.getUniqueId()))
                return p.getName();
        }
        return null;
    }
}
