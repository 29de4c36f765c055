/*
 * Tests what the plugin does on quit and join. Quitting writes one YAML save file per player, or
 * per player and world when a world plugin is present, and records the file's MD5 in
 * MD5Storage.yml. Joining puts the items back into the same slots, but only if the file's MD5
 * still matches. Items are given with console lines and read back with show, whose output is
 * compared with ITEMS.
 */
package de.obreria.inventoryhelperextended.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.obreria.inventoryhelperextended.TestServer;

class IHEListenerTest {
    /**
     * This hyphenless offline-mode UUID names Alice's save file.
     */
    static final String ALICE = UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes()).toString().replace("-", "");
    /**
     * This is what show prints after saveItems: inventory, then armor, then ender chest, each in
     * ascending slot order, with one line per filled slot.
     */
    static final String ITEMS = "inventory 0: DIAMOND x5\ninventory 2: STONE x1\narmor 3: IRON_HELMET x1\nender 2: GOLD_INGOT x7\n";

    @TempDir
    Path root;

    /** Alice joins in world, gets the items of ITEMS and quits. */
    static void saveItems(TestServer ts, String world) {
        ts.run("join Alice " + world, "give Alice inventory 0 DIAMOND 5", "give Alice inventory 2 STONE",
                "give Alice armor 3 IRON_HELMET", "give Alice ender 2 GOLD_INGOT 7", "quit Alice");
    }

    @Test
    void quitSavesAllThreeListsAndJoinRestoresThemInPlace() throws Exception {
        TestServer ts = new TestServer(root);
        saveItems(ts, "world");
        File file = new File(ts.data, "save/" + ALICE + "-inv.yml");
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(file);
        // All 36 slots are written, with an empty slot saved as an empty map, so slot 1 between
        // the diamonds and the stone is empty.
        assertEquals(36, saved.getMapList("inventory").size());
        assertTrue(saved.getMapList("inventory").get(1).isEmpty());
        assertEquals(4, saved.getMapList("armor").size());
        assertEquals(27, saved.getMapList("enderChest").size());
        YamlConfiguration md5 = YamlConfiguration.loadConfiguration(new File(ts.data, "md5_save/MD5Storage.yml"));
        // The MD5 store maps the save file's path, as File.toString gives it, to the hex MD5 of
        // the file's bytes.
        assertEquals(DigestUtils.md5Hex(Files.readAllBytes(file.toPath())), md5.getString(file.toString()));

        // Clearing first means that whatever show prints next came from the save file.
        ts.run("clear Alice");
        ts.run("join Alice");
        assertEquals(ITEMS, ts.run("show Alice"));
        for (File fd : new File("/proc/self/fd").listFiles()) { // the MD5 hashing closes the file again
            assertNotEquals(file.getCanonicalFile(), fd.getCanonicalFile());
        }
        ts.server.stop();

        // A new server in the same root reads the same save and MD5 files, so the items come back
        // after a restart too.
        TestServer restarted = new TestServer(root);
        restarted.run("join Alice");
        assertEquals(ITEMS, restarted.run("show Alice"));
    }

    @Test
    void changedFileIsRefusedAndMissingFileKeepsItems() throws Exception {
        TestServer ts = new TestServer(root);
        saveItems(ts, "world");
        Path file = new File(ts.data, "save/" + ALICE + "-inv.yml").toPath();
        // Changing the amount changes the file's bytes, and so its MD5, while the YAML stays
        // readable.
        Files.writeString(file, Files.readString(file).replace("amount: 5", "amount: 64"));
        ts.run("clear Alice", "give Alice inventory 9 APPLE");
        assertTrue(ts.run("join Alice").contains("Files MD5 doesn't match stored MD5, ... aborting!"));
        // The refused load leaves the apple given after clearing in place, so nothing was loaded
        // or cleared.
        assertEquals("inventory 9: APPLE x1\n", ts.run("show Alice"));

        ts.run("join Bob", "give Bob ender 1 BREAD", "quit Bob");
        Files.delete(new File(ts.data, "save/" + UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes())
                .toString().replace("-", "") + "-inv.yml").toPath());
        // With the file gone the join is aborted, and Bob keeps the bread, since he was never
        // cleared.
        assertTrue(ts.run("join Bob").contains("No save folder/save file found, aborting ..."));
        assertEquals("ender 1: BREAD x1\n", ts.run("show Bob"));
    }

    @Test
    void multiverseKeepsOneFilePerWorld() throws Exception {
        assertFilePerWorld(new TestServer(root, "Multiverse-Core"));
    }

    @Test
    void myWorldsKeepsOneFilePerWorld() throws Exception {
        TestServer ts = new TestServer(root, "My Worlds");
        // My Worlds only sets up folders for whitelisted players.
        ts.run("whitelist add Alice");
        assertFilePerWorld(ts);
    }

    private static void assertFilePerWorld(TestServer ts) {
        saveItems(ts, "world_nether");
        assertTrue(new File(ts.data, "save/Alice/world_nether/" + ALICE + "-inv.yml").isFile());
        // The second save, made in another world, must not overwrite the first.
        ts.run("clear Alice", "join Alice world_the_end", "give Alice inventory 1 SAND", "quit Alice", "clear Alice");
        // The overworld folder exists although Alice never played there.
        assertTrue(new File(ts.data, "save/Alice/world/").isDirectory());

        ts.run("join Alice world_nether");
        assertEquals(ITEMS, ts.run("show Alice"));
        ts.run("quit Alice", "clear Alice", "join Alice world_the_end");
        assertEquals("inventory 1: SAND x1\n", ts.run("show Alice"));
    }

    @Test
    void saveWithAnotherUuidWritesNothing() throws Exception {
        TestServer ts = new TestServer(root);
        ts.run("join Alice");
        ts.plugin.fullFileSave(ts.server.getPlayer("Alice"), UUID.randomUUID());
        // A UUID other than the player's own writes neither the save file nor the MD5 store.
        assertFalse(new File(ts.data, "save/" + ALICE + "-inv.yml").exists());
        assertFalse(new File(ts.data, "md5_save/MD5Storage.yml").exists());
    }
}
