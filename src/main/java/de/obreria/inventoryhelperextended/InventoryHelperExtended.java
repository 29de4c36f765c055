/*
 * Saves and restores a player's main inventory, armor and ender chest contents as YAML files, with
 * an MD5 hash kept alongside to detect changed files. onEnable loads or creates the configuration,
 * registers the listener and command, and creates the save and hash folders. fullFileSave writes
 * the inventory file first and then records its MD5 under the file's path string in
 * MD5Storage.yml. fullFileLoad rebuilds the contents only if the file's current hash matches that
 * stored entry. The on-disk layout depends on which world plugin is present: with either one,
 * files go in per-player, per-world subfolders, and otherwise directly in the save folder.
 */
package de.obreria.inventoryhelperextended;

import com.bergerkiller.bukkit.common.config.FileConfiguration;

import de.obreria.inventoryhelperextended.classes.IHEMultiverse;
import de.obreria.inventoryhelperextended.classes.IHEMyWorlds;
import de.obreria.inventoryhelperextended.classes.IHEPlayerName;
import de.obreria.inventoryhelperextended.commands.IHECommand;
import de.obreria.inventoryhelperextended.listeners.IHEListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry class; the server calls onEnable and onDisable, while the save and load methods are
 * public so the listener and command classes constructed here with this instance can call them.
 */
public class InventoryHelperExtended extends JavaPlugin{
	
	/**
	 * Initialised at construction, so every method here reuses the same plugin manager for the
	 * name-based plugin lookups.
	 */
	public PluginManager pm = this.getServer().getPluginManager();
	/**
	 * Static handle to the running instance, assigned in both branches of the config step in
	 * onEnable before anything else is constructed.
	 */
	public static InventoryHelperExtended plugin;
	public static IHEPlayerName IHEPlayerName;
	public static IHEMyWorlds IHEMyWorlds;
	/**
	 * Filled from the "useSign" key only when createNewConfig runs; otherwise it keeps this
	 * default.
	 */
	public static boolean useSign = false;
	/**
	 * Defaults mirror the config defaults; the folder-building methods below read getConfig()
	 * instead of these fields.
	 */
	public static String locationInv = "save";
	public static String locationMD5 = "md5_save";
	
	
	@SuppressWarnings("unused")
	@Override
	public void onEnable() {
		
		// The config file's existence decides whether the headers and defaults are written
		// (createNewConfig) or the existing file is simply loaded.
		File configFile = new File(this.getDataFolder(), "config.yml");

		if (!configFile.exists()) {
			createNewConfig();
		}else {
			plugin = this;
			FileConfiguration config = new FileConfiguration(this);
			config.load();
		}
		
		// Built after the config step so that plugin is already set when it runs.
		IHEPlayerName = new IHEPlayerName(this);
		
		registerEvents();
		
		registerCommands();
		
		// Lookups are checked in a fixed order, so if both world plugins are installed only the
		// first branch runs. Each branch still ensures the MD5 folder exists, since saveMD5 writes
		// into it.
		if(pm.getPlugin("My Worlds") != null) {
			
			getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() +"]: Detected MyWorlds. Loading IHEMyWorlds.class ...");
			IHEMyWorlds mw = new IHEMyWorlds(this);
			
			mw.createWorldFolders();
			createMD5Folder();
			
		}else if(pm.getPlugin("Multiverse-Core") != null) {
		
			getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() +"]: Detected Multiverse-Core. Loading IHEMultiverse.class ...");
			IHEMultiverse mv = new IHEMultiverse(this);
			
			mv.createWorldFolders();
			createMD5Folder();				
			
		}else {
			
			// Without a world plugin, only the flat save folder is created, matching the flat path
			// fullFileSave and fullFileLoad use in their last branch.
			getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() +"]: Can't detect Multiverse-Core or My Worlds. Creating defaults ...");
			
			createDataFolder();
			createMD5Folder();
 			
		}
		
		getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() +"]: enabled!");
		
	}
	
	/**
	 * Loads the config, attaches headers, then reads each key with a default through config.get,
	 * which also stores that default in the config, so the save at the end writes a complete file.
	 * Example: on first start locationInv becomes "save" and locationMD5 becomes "md5_save".
	 */
	private void createNewConfig() {
		
plugin = this;
		
		FileConfiguration config = new FileConfiguration(this);
		
		config.load();
		
		// setHeader starts the file header and each addHeader appends a further line below it.
		config.setHeader("########################################################################");
		config.addHeader("# Default Configurationfile for " + getDescription().getFullName());
		config.addHeader("# Plugin author: " + getDescription().getAuthors());
		config.addHeader("########################################################################");
		
		// The two-argument setHeader attaches a comment to the named key; the leading newline
		// leaves a blank line before it in the file.
		config.setHeader("locationInv","\nThe default savelocationInv for the players inventories.");
		locationInv = config.get("locationInv", "save");
		
		config.setHeader("locationMD5", "\nThe default location to store the MD5Check.yml");
		locationMD5 = config.get("locationMD5", "md5_save");
		
		config.setHeader("useSign", "\nSet this true if you want to save/load inventories over signs.");
		// A stored value that is not a boolean fails here with a ClassCastException.
		useSign = config.get("useSign", false);
		
		// Writes the headers and defaults out, so the next start takes the load-only branch in
		// onEnable.
		config.save();
	}
	
	/**
	 * Hashes the file at the given path and stores the hex digest under that same path string as
	 * the key. Example: "plugins/X/save/abc-inv.yml" maps to a 32-character hex digest. A read
	 * failure on the inventory file propagates, while a failure writing MD5Storage.yml is only
	 * printed.
	 */
	private void saveMD5(String file) throws IOException {
		File md5File;
		YamlConfiguration md5Config;
		
		getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Creating/Updating MD5Storage.yml ... (for Dev: L95)");
		
		// loadConfiguration returns an empty configuration when MD5Storage.yml does not exist yet,
		// so the first call creates it on save.
		File md5Path = new File (this.getDataFolder(),getConfig().getString("locationMD5"));
		md5File = new File (md5Path,"MD5Storage.yml");
		md5Config = YamlConfiguration.loadConfiguration(md5File);
				
		String md5;
		// try-with-resources closes the stream even if hashing throws.
		try (FileInputStream fis = new FileInputStream(new File(file))) {
			md5 = DigestUtils.md5Hex(fis);
		}
		
		// Keys are full path strings, so the load side must pass the identical pInv.toString() to
		// find this entry.
		md5Config.set(file, md5);
		
		 try {
			md5Config.save(md5File);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Recomputes the file's MD5 and compares it with the entry saveMD5 stored under the same path
	 * string. A missing entry makes getString return null, and equals(null) is false, so an
	 * unrecorded file counts as a mismatch.
	 */
	private boolean compareMD5(String file) throws IOException {
			File md5File;
			YamlConfiguration md5Config;
			
			getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Comparing requested md5 from MD5Storage.yml ... (for Dev: L123)");
			
			File md5Path = new File (this.getDataFolder(),getConfig().getString("locationMD5"));
			
			md5File = new File (md5Path,"MD5Storage.yml");
			md5Config = YamlConfiguration.loadConfiguration(md5File);
			
			String fileMD5;
			try (FileInputStream fis = new FileInputStream(new File(file))) {
				fileMD5 = DigestUtils.md5Hex(fis);
			}
			
			String storedMD5 = md5Config.getString(file);
			
			// Any byte change to the YAML since the last saveMD5 gives a different digest, and the
			// caller then skips restoring.
			if(fileMD5.equals(storedMD5)) {
				return true;
			}else {
				return false;
			}
	
	}
	
	/**
	 * Creates the flat inventory folder, including missing parents, only when it is absent.
	 */
	private void createDataFolder() {
		
		File saveLocation = new File (this.getDataFolder(),getConfig().getString("locationInv"));
		if(!saveLocation.exists()) {
			saveLocation.mkdirs();
		}
	
	}
	
	/**
	 * Same pattern for the folder that holds MD5Storage.yml.
	 */
	private void createMD5Folder() {
		
		File saveMD5Location = new File(this.getDataFolder(),getConfig().getString("locationMD5"));
		if(!saveMD5Location.exists()) {
			saveMD5Location.mkdirs();
		}
	
	}
	
	/**
	 * Wires the "inventoryhelperextended" command to IHECommand; getCommand returns null if that
	 * name is not declared in the plugin description.
	 */
	private void registerCommands() {

		getCommand("inventoryhelperextended").setExecutor(new IHECommand(this));
	
	}
	
	/**
	 * Saves the Bukkit config, logs, then asks the plugin manager to disable this plugin.
	 */
	@Override
	public void onDisable() {
		this.saveConfig();
		getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: disabled!");
		pm.disablePlugin(this);
	}
	
	/**
	 * Restores inventory, armor and ender chest from the player's save file after three gates: the
	 * folder and file exist, the MD5 matches, and the UUID taken from the file name matches. Each
	 * failed gate only logs. An offline player throws IllegalArgumentException, and an unreadable
	 * file throws IOException from compareMD5.
	 */
	public void fullFileLoad(Player p) throws IllegalArgumentException, IOException {
		
		if(!p.isOnline()) {
			
			throw new IllegalArgumentException( "[InventoryHelperExtended v." + getDescription().getVersion() + "]: Player is not online!");
			
		}
		
			String uuid = null;
			String pName = p.getName();
				
			PlayerInventory inv = p.getInventory();
			Inventory enderInv = p.getEnderChest();
			
			// Guard required before any path is built from the data folder.
			if(getDataFolder() == null) {
				
				throw new IllegalStateException();
				
			}
			
			if(pm.getPlugin("My Worlds") != null) {
				
				getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Fonded My Worlds, scanning for savefiles ... (for Dev: L120)");
				// Per-world layout: dataFolder/<locationInv>/<player name>/<world name>. Example:
				// "save", player Steve in world "world" gives .../save/Steve/world.
				File path = new File(this.getDataFolder(),getConfig().getString("locationInv") + File.separator + pName + File.separator + p.getWorld().getName());
				// The file name is the UUID with its dashes removed plus "-inv.yml", the same name
				// fullFileSave writes.
				File pInv = new File(path, p.getUniqueId().toString().replace("-", "") + "-inv.yml");
				String fileName = pInv.getName();
				// Cuts the name at its first '-', which is the one before "inv.yml" because the
				// UUID part has no dashes. Example: "123e4567e89b12d3a456426614174000-inv.yml"
				// gives "123e4567e89b12d3a456426614174000".
				uuid = fileName.substring(0, fileName.indexOf('-'));
			
				// Loaded before the existence check; for a missing file this yields an empty
				// configuration that is then never used.
				YamlConfiguration invFile = YamlConfiguration.loadConfiguration(pInv);
				
				if(path.exists() && pInv.exists()) {
					
					// The hash is checked before any contents are touched, so a mismatch leaves
					// the player's current items in place.
					if(compareMD5(pInv.toString())) {
						
						// uuid was cut from a name built from this same player's UUID, so the two
						// strings are equal for any player reaching this point.
						if(uuid.equals(p.getUniqueId().toString().replace("-", ""))){
							
							// Each section is a list of slot maps written by serializeAll;
							// deserializeAll turns empty maps back into empty slots, so items land
							// in their original positions.
							inv.setContents(deserializeAll(invFile.getMapList("inventory")));
							inv.setArmorContents(deserializeAll(invFile.getMapList("armor")));
							enderInv.setContents(deserializeAll(invFile.getMapList("enderChest")));
							getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Founded savefile, recreating saved inventory (Inventory, Armor & Enderchest) ... (for Dev: L136)");
							
						}else {
							
							getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Files uuid (" + uuid + ") doesn't match players given uuid (" + p.getUniqueId().toString().replace("-", "") + "), aborting ... (for Dev: L138)");
							
						}
						
					}else {
						
						getLogger().warning("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Files MD5 doesn't match stored MD5, ... aborting! (for Dev: L196)");
						
					}
					
					
					
				}else {
					
					getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: No save folder/save file found, aborting ... (for dev: L127)");
					
				}
				
			}else if(pm.getPlugin("Multiverse-Core") != null) {
				
				getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Fonded Multiverse-Core, scanning for savefiles ... (for Dev: L143)");
				// Same per-world path and file name as the first branch; only the log texts
				// differ.
				File path = new File(this.getDataFolder(),getConfig().getString("locationInv") + File.separator + pName + File.separator + p.getWorld().getName());
				File pInv = new File(path, p.getUniqueId().toString().replace("-", "") + "-inv.yml");
				String fileName = pInv.getName();
				uuid = fileName.substring(0, fileName.indexOf('-'));
			
				YamlConfiguration invFile = YamlConfiguration.loadConfiguration(pInv);
				
				if(path.exists() && pInv.exists()) {
					
					if(compareMD5(pInv.toString())) {
						
						if(uuid.equals(p.getUniqueId().toString().replace("-", ""))){
							
							inv.setContents(deserializeAll(invFile.getMapList("inventory")));
							inv.setArmorContents(deserializeAll(invFile.getMapList("armor")));
							enderInv.setContents(deserializeAll(invFile.getMapList("enderChest")));
							getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Founded savefile, recreating saved inventory (Inventory, Armor & Enderchest) ... (for Dev: 159)");
							
						}else {
							
							getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Files uuid (" + uuid + ") doesn't match players given uuid (" + p.getUniqueId().toString().replace("-", "") + "), aborting ... (for Dev: 161)");
							
						}
											
						
					}else {
						
						getLogger().warning("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Files MD5 doesn't match stored MD5, ... aborting! (for Dev: L196)");
						
					}
					
					
					
				}else {
					
					getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: No save folder/save file found, aborting ... (for Dev: 150)");
					
				}
				
			}else {
				
				getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Can't find Multivers-Core or My Worlds, scanning for savefiles in default locationInv ... (for Dev: L165)");
				
				// Flat layout: every player's file sits directly in the save folder, named only by
				// the dashless UUID.
				File path = new File(this.getDataFolder(),getConfig().getString("locationInv"));
				File pInv = new File(path, p.getUniqueId().toString().replace("-", "") + "-inv.yml");
				String fileName = pInv.getName();
				uuid = fileName.substring(0, fileName.indexOf('-'));
			
				YamlConfiguration invFile = YamlConfiguration.loadConfiguration(pInv);
				
				if(path.exists() && pInv.exists()) {
															
					if(compareMD5(pInv.toString())) {
						
						if(uuid.equals(p.getUniqueId().toString().replace("-", ""))){
							
							inv.setContents(deserializeAll(invFile.getMapList("inventory")));
							inv.setArmorContents(deserializeAll(invFile.getMapList("armor")));
							enderInv.setContents(deserializeAll(invFile.getMapList("enderChest")));
							getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Founded savefile, recreating saved inventory (Inventory, Armor & Enderchest) ... (for Dev: L181)");
							
						}else {
							
							getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Files uuid (" + uuid + ") doesn't match players given uuid (" + p.getUniqueId().toString().replace("-", "") + "), aborting ... (for Dev: L183)");
							
						}
						
					}else {
						
						getLogger().warning("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Files MD5 doesn't match stored MD5, ... aborting! (for Dev: L196)");
						
					}
					
					
					
				}else {
					
					getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: No save folder/save file found, aborting ... (for Dev: L172)");
					
				}
				
			}
			
	}
	
/**
 * Writes the player's inventory, ender chest and armor to the same path the matching load branch
 * reads, then records the file's MD5. It proceeds only when uuid equals the player's own UUID;
 * otherwise it only logs.
 */
public void fullFileSave(Player p, UUID uuid) {
		
		String pName = p.getName();
		
		if(uuid.equals(p.getUniqueId())) {
			
			PlayerInventory inv = p.getInventory();
			Inventory enderInv = p.getEnderChest();
			
			if(getDataFolder() == null) {
				
				throw new IllegalStateException();
				
			}
			
			if(pm.getPlugin("My Worlds") != null) {
				
				getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Fonded My Worlds, try to save ... (for Dev: L198)");
				// Built identically to the load path so a save in one world is restored only in
				// that world.
				File path = new File(this.getDataFolder(),getConfig().getString("locationInv") + File.separator + pName + File.separator + p.getWorld().getName());
				File pInv = new File(path, uuid.toString().replace("-", "") + "-inv.yml");
				
				// mkdirs creates the player and world folders together on the first save in a
				// world.
				if(!path.exists()) {
					path.mkdirs();
				}
				
				// The new-file and existing-file branches write the same three sections; the
				// existing branch loads the old file first, so any other top-level keys in it are
				// kept.
				if(!pInv.exists()) {
					
					try {
						
						// Creating the empty file first makes later saves take the existing-file
						// branch.
						pInv.createNewFile();	
						
						YamlConfiguration invFile = new YamlConfiguration();
						invFile.set("inventory", serializeAll(inv.getContents()));
						invFile.set("enderChest", serializeAll(enderInv.getContents()));
						invFile.set("armor", serializeAll(inv.getArmorContents()));
				
						// Saves the plugin's main config; the inventory data itself is written
						// only by invFile.save below.
						this.saveConfig();
						
						getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Successfully saved" + pName + "'s inventory and enderchest in " + path + " ! (for Dev: L212");
						
						// saveMD5 runs only after invFile.save succeeds, so the stored hash always
						// describes bytes that reached disk; if the write throws, the old hash
						// stays and the next load reports a mismatch.
						try {
							
							invFile.save(pInv);
							saveMD5(pInv.toString());
							
						} catch (IOException e) {
							
							e.printStackTrace();
							
						}
						
					} catch (IOException e) {
						
						e.printStackTrace();
						
					}
					
				}else {
					
					// Existing file: reloaded, the three sections are overwritten, and the result
					// is saved and hashed again.
					YamlConfiguration invFile = YamlConfiguration.loadConfiguration(pInv);
					invFile.set("inventory", serializeAll(inv.getContents()));
					invFile.set("enderChest", serializeAll(enderInv.getContents()));
					invFile.set("armor", serializeAll(inv.getArmorContents()));
						
					this.saveConfig();
					
					getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Successfully saved" + pName + "'s inventory and enderchest in " + path + " ! (for Dev: L227)");
					
					try {
						
						invFile.save(pInv);
						saveMD5(pInv.toString());
						
					} catch (IOException e) {
						
						e.printStackTrace();
						
					}
						
				}
				
			}else if(pm.getPlugin("Multiverse-Core") != null) {
				
				getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Fonded Multiverse-Core, try to save files ... (for Dev: L235)");
				// Same folder rules and save steps as the first branch.
				File path = new File(this.getDataFolder(),getConfig().getString("locationInv") + File.separator + pName + File.separator + p.getWorld().getName());
				File pInv = new File(path, uuid.toString().replace("-", "") + "-inv.yml");
				
				if(!path.exists()) {
					path.mkdirs();
				}
				
				if(!pInv.exists()) {
					
					try {
						
						pInv.createNewFile();	
						
						YamlConfiguration invFile = new YamlConfiguration();
						invFile.set("inventory", serializeAll(inv.getContents()));
						invFile.set("enderChest", serializeAll(enderInv.getContents()));
						invFile.set("armor", serializeAll(inv.getArmorContents()));
						
						this.saveConfig();
						
						getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Successfully saved" + pName + "'s inventory and enderchest in " + path + " ! (for Dev: L249)");
						
						try {
							
							invFile.save(pInv);
							saveMD5(pInv.toString());
							
						} catch (IOException e) {
							
							e.printStackTrace();
							
						}
						
					} catch (IOException e) {
						
						e.printStackTrace();
						
					}
					
				}else {
					
					YamlConfiguration invFile = YamlConfiguration.loadConfiguration(pInv);
					invFile.set("inventory", serializeAll(inv.getContents()));
					invFile.set("enderChest", serializeAll(enderInv.getContents()));
					invFile.set("armor", serializeAll(inv.getArmorContents()));
						
					this.saveConfig();
					
					getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Successfully saved" + pName + "'s inventory and enderchest in " + path + " ! (for Dev: L264)");
					
					try {
						
						invFile.save(pInv);
						saveMD5(pInv.toString());
						
					} catch (IOException e) {
						
						e.printStackTrace();
						
					}
						
				}
				
			}else {
			
				getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Can't find Multiverse-Core or My Worlds, try to save files by default ... (for Dev: L272)");		
			
				// Flat path, matching the last branch of fullFileLoad.
				File path = new File(this.getDataFolder(),getConfig().getString("locationInv"));
				File pInv = new File(path, uuid.toString().replace("-", "") + "-inv.yml");		
				
				if(!path.exists()) {
					path.mkdirs();
				}
													
				if(!pInv.exists()) {
					
					try {
						
						pInv.createNewFile();	
							
						YamlConfiguration invFile = new YamlConfiguration();
						invFile.set("inventory", serializeAll(inv.getContents()));
						invFile.set("enderChest", serializeAll(enderInv.getContents()));
						invFile.set("armor", serializeAll(inv.getArmorContents()));
					
						this.saveConfig();
						
						getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Successfully saved" + pName + "'s inventory and enderchest in " + path + " ! (for Dev: L286)");
						
						try {
							
							invFile.save(pInv);
							saveMD5(pInv.toString());
							
						} catch (IOException e) {
							
							e.printStackTrace();
							
						}
						
					} catch (IOException e) {
						
						e.printStackTrace();
						
					}
					
				}else {
					
					YamlConfiguration invFile = YamlConfiguration.loadConfiguration(pInv);
					invFile.set("inventory", serializeAll(inv.getContents()));
					invFile.set("enderChest", serializeAll(enderInv.getContents()));
					invFile.set("armor", serializeAll(inv.getArmorContents()));
						
					this.saveConfig();
					
					getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Successfully saved" + pName + "'s inventory and enderchest in " + path + " ! (for Dev: L301)");
						
					try {
							
						invFile.save(pInv);
						saveMD5(pInv.toString());
							
					} catch (IOException e) {
							
						e.printStackTrace();
							
					}
					
				}
				
			}
			
		}else {
			
				// The logged location is built from locationInv, player name and world name,
				// whichever layout is active.
				getLogger().info("[InventoryHelperExtended v." + getDescription().getVersion() + "]: Can't save " + pName + "'s inventory and enderchest in " + getConfig().getString("locationInv") +"/"+ pName +"/" + p.getWorld().getName() + " due to difference between UUID! (for Dev: L310");
				
			}
		
	}

	/**
	 * Registers IHEListener's event handlers with this plugin as their owner.
	 */
	private void registerEvents() {
		
		this.getServer().getPluginManager().registerEvents(new IHEListener(this),this);
		
		
	}
	
	/**
	 * Turns a slot array into a list of maps that YAML can store, one entry per slot. A null array
	 * gives an empty list.
	 */
	private ArrayList<Map<String, Object>> serializeAll(ItemStack[] contents) {
		
		ArrayList<Map<String, Object>> items = new ArrayList<>();
		
		if(contents == null) {
			return items;
		}
		
		// Empty slots are stored as empty maps to keep slot positions
		for(ItemStack item : contents) {
			// Example: [sword, null, dirt] becomes [sword map, {}, dirt map], so the list length
			// always equals the slot count.
			if(item == null) {
				items.add(new HashMap<>());
			}else {
				items.add(item.serialize());
			}
		}
		
		return items;
		
	}
	
	/**
	 * Reverse of serializeAll: each non-empty map becomes an ItemStack at the same index, and each
	 * empty map leaves that slot null. A missing section (null list) gives a zero-length array.
	 */
	private ItemStack[] deserializeAll(List<Map<?,?>> data) {
		
		if(data == null) {
			return new ItemStack[0];
		}
		
		// Sized to the stored list, not to the target inventory's size.
		ItemStack[] items = new ItemStack[data.size()];
		
		for(int i = 0; i < data.size(); i++) {
			// YAML map lists come back with wildcard key types, while ItemStack.deserialize needs
			// Map<String, Object>, hence the conversion.
			Map<String, Object> map = stringObject(data.get(i));
			getLogger().warning("[InventoryHelperExtended:" + map);
			// Empty maps stand for empty slots, so the array keeps null there. Example: [{...},
			// {}, {...}] gives [item, null, item].
			if(map.size() > 0) {
				items[i] = ItemStack.deserialize(map);
			}
		}
		
		return items;
		
	}
	
	/**
	 * Copies the entries into a new HashMap with every key converted by toString(); values are
	 * passed through unchanged. A null key throws NullPointerException.
	 */
	private Map<String, Object> stringObject(final Map <?, ?> map){
		
		final Map<String, Object> result = new HashMap <String, Object>();
		
		for(final Map.Entry<?, ?> entry : map.entrySet()) {
			
			result.put(entry.getKey().toString(), entry.getValue());
			
		}
		
		return result;
		
	}
	
}
