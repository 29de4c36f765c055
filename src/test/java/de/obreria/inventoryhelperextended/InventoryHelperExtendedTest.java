/*
 * Checks how the plugin starts up and how it lays out its save folders. Each test starts a
 * TestServer in its own temporary folder and drives it with console lines. It then inspects files
 * under the plugin's data folder or calls a lookup directly. A second start in the same root reads
 * the config.yml that the first start wrote.
 */
package de.obreria.inventoryhelperextended;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.obreria.inventoryhelperextended.classes.IHEPlayerName;

class InventoryHelperExtendedTest {
    /**
     * JUnit gives each test a new empty folder, so the first start in every test writes the
     * default config.
     */
    @TempDir
    Path root;

    @Test
    void firstStartWritesCommentedConfigAndFoldersWhichStopKeeps() throws Exception {
        TestServer ts = new TestServer(root);
        // The server is stopped before anything is checked, which shows that the config file and
        // both folders outlast the plugin's shutdown.
        ts.server.stop();
        String config = Files.readString(new File(ts.data, "config.yml").toPath());
        assertTrue(config.startsWith("# ####"), config);
        assertTrue(config.contains("# Plugin author: [obreria]"), config);
        // Each key comes after its own header comment line, as key: value on the next line.
        assertTrue(config.contains("# The default savelocationInv for the players inventories.\nlocationInv: save\n"), config);
        assertTrue(config.contains("# The default location to store the MD5Check.yml\nlocationMD5: md5_save\n"), config);
        assertTrue(config.contains("over signs.\nuseSign: false\n"), config);
        assertTrue(new File(ts.data, "save").isDirectory());
        assertTrue(new File(ts.data, "md5_save").isDirectory());
    }

    @Test
    void laterStartUsesChangedLocationInv() throws Exception {
        // The first start writes the defaults, and the second start reads the edited file.
        new TestServer(root).server.stop();
        Path config = root.resolve("plugins/InventoryHelperExtended/config.yml");
        Files.writeString(config, Files.readString(config).replace("locationInv: save", "locationInv: elsewhere"));
        TestServer ts = new TestServer(root);
        ts.run("join Alice", "give Alice inventory 0 STONE", "quit Alice");
        // The save file is named after the player's offline-mode UUID without hyphens, followed by
        // -inv.yml.
        assertTrue(new File(ts.data, "elsewhere/" + uuid("Alice") + "-inv.yml").isFile());
    }

    @Test
    void multiverseMakesFoldersForKnownPlayersAndMyWorldsForWhitelistedOnly() throws Exception {
        TestServer mv = new TestServer(root.resolve("mv"), "Multiverse-Core");
        // With Multiverse-Core present, folders for all three worlds are made for Bob, who is
        // online, and also for Alice, who has quit.
        mv.run("join Alice", "quit Alice", "join Bob");
        for (String world : new String[] {"world", "world_nether", "world_the_end"}) {
            assertTrue(new File(mv.data, "save/Alice/" + world).isDirectory());
            assertTrue(new File(mv.data, "save/Bob/" + world).isDirectory());
        }

        // With My Worlds present as well, only whitelisted names get folders. So Carol has them
        // without ever joining, and Alice, who joined, has none.
        TestServer mw = new TestServer(root.resolve("mw"), "My Worlds", "Multiverse-Core");
        mw.run("whitelist add Carol", "join Alice");
        assertTrue(new File(mw.data, "save/Carol/world_nether").isDirectory());
        assertFalse(new File(mw.data, "save/Alice").exists());
    }

    @Test
    void playerNameOfOnlineUuidOnly() throws Exception {
        TestServer ts = new TestServer(root);
        ts.run("join Alice", "join Bob", "quit Bob");
        assertEquals("Alice", IHEPlayerName.getPlayerName(ts.server.getPlayer("Alice").getUniqueId()));
        // Bob is known but offline, so his UUID gives null.
        assertNull(IHEPlayerName.getPlayerName(UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes())));
        assertNull(IHEPlayerName.getPlayerName(null));
    }

    static String uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()).toString().replace("-", "");
    }
}
