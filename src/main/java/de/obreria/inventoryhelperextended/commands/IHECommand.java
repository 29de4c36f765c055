/*
 * Handles /ihe for players only. With no arguments or "help" it shows a help list filtered by
 * permissions. "load" or "save" alone acts on the sender, and the same word followed by a name
 * acts on that online player. Each path checks its own permission before calling the plugin's
 * fullFileLoad or fullFileSave. The method always returns true, so the server never adds usage
 * text of its own.
 */
package de.obreria.inventoryhelperextended.commands;

import de.obreria.inventoryhelperextended.InventoryHelperExtended;

import java.io.IOException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class IHECommand implements CommandExecutor {
    private InventoryHelperExtended main;

    public IHECommand(InventoryHelperExtended ihe) {
        this.main = ihe;
    }

    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        // Console and other non-player senders only get the refusal message at the end.
        if (cs instanceof Player) {
            Player p = (Player)cs;
            // No arguments, or exactly "help", shows help; three or more arguments get no reply.
            if (args.length == 0 || (args.length == 1 && args[0].equalsIgnoreCase("help"))) {
                help(p);
            } else {
                // With one argument, the "load" and "save" checks are separate ifs, and any other
                // word matches neither, so the sender gets no reply.
                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("load"))
                        if (p.hasPermission("ihe.can.load")) {
                            // no player argument given: load the sender's own data
                            try {
                                this.main.fullFileLoad(p);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            permMsg(p);
                        }
                    if (args[0].equalsIgnoreCase("save"))
                        if (p.hasPermission("ihe.can.save")) {
                            // no player argument given: save the sender's own data
                            this.main.fullFileSave(p, p.getUniqueId());
                        } else {
                            permMsg(p);
                        }
                } else if (args.length == 2) {
                    // player argument given: load or save that online player's data
                    Player target = this.main.getServer().getPlayer(args[1]);
                    if (args[0].equalsIgnoreCase("load"))
                        if (!p.hasPermission("ihe.can.load.other")) {
                            permMsg(p);
                        } else if (target == null) {
                            p.sendMessage("§c" + args[1] + " is not online!");
                        } else {
                            try {
                                this.main.fullFileLoad(target);
                            } catch (IllegalArgumentException | IOException e) {
                                e.printStackTrace();
                            }
                        }
                    if (args[0].equalsIgnoreCase("save"))
                        if (!p.hasPermission("ihe.can.save.other")) {
                            permMsg(p);
                        } else if (target == null) {
                            p.sendMessage("§c" + args[1] + " is not online!");
                        } else {
                            this.main.fullFileSave(target, target.getUniqueId());
                        }
                }
            }
        } else {
            cs.sendMessage("§cYou can only perform this command as a player");
        }

        return true;
    }

    /**
     * Shows help only to senders with "dm.help", and anyone else gets the permission message. Each
     * command line is shown if the sender holds either the self or the ".other" permission, for
     * example "ihe.can.save.other" alone is enough to list save.
     */
    private void help(CommandSender cs) {
        if (cs.hasPermission("dm.help")) {
            cs.sendMessage("§a ######################################################################################################");
            cs.sendMessage("§a # §3 §lInventoryHelperExtended Help");
            cs.sendMessage("§a # §6/ihe §bhelp §f: To get this help.");
            if (cs.hasPermission("ihe.can.save") || cs.hasPermission("ihe.can.save.other")) {
                cs.sendMessage("§a # §6/ihe §bsave §a[player] §f: Saves the Inventory and Enderchest from you or a specified player.");
            }

            if (cs.hasPermission("ihe.can.load") || cs.hasPermission("ihe.can.load.other")) {
                cs.sendMessage("§a # §6/ihe §bload §a[player] §f: Loads the Inventory and Enderchest from you or a specified player.");
            }
            cs.sendMessage("§a ######################################################################################################");
        } else {
            permMsg(cs);
        }
    }

    private void permMsg(CommandSender cs)
    {
        cs.sendMessage("§cYou don't have permission to perform this command!");
    }
}
