/*
 * Exercises the ihe command through the test server. Each test starts with Alice and Bob online
 * and holding no permissions, grants permissions with perm lines, and compares the exact text that
 * comes back.
 */
package de.obreria.inventoryhelperextended.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.obreria.inventoryhelperextended.TestServer;

class IHECommandTest {
    /**
     * This is a refusal as Alice receives it: a player prints each message after a prefix with her
     * name, and println adds the newline.
     */
    static final String NO_PERMISSION = "[to Alice] You don't have permission to perform this command!\n";

    @TempDir
    Path root;
    TestServer ts;

    @BeforeEach
    void start() throws Exception {
        ts = new TestServer(root);
        ts.run("join Alice", "join Bob");
    }

    @Test
    void helpNeedsDmHelpAndShowsLinesByPermission() {
        // Even a bare ihe needs dm.help.
        assertEquals(NO_PERMISSION, ts.run("as Alice ihe"));
        ts.run("perm Alice dm.help", "perm Alice ihe.can.load.other");
        String help = ts.run("as Alice ihe help");
        assertTrue(help.contains("/ihe help : To get this help."), help);
        assertTrue(help.contains("/ihe load [player] : Loads"), help);
        // Only lines whose permission Alice holds are listed, so without a save permission there
        // is no save line.
        assertFalse(help.contains("/ihe save"), help);
    }

    @Test
    void consoleIsToldToBeAPlayer() {
        // The console prints messages without any prefix, and it is refused before any permission
        // check matters.
        assertEquals("You can only perform this command as a player\n", ts.run("ihe help"));
    }

    @Test
    void saveThenLoadOwnItems() {
        ts.run("perm Alice ihe.can.save", "perm Alice ihe.can.load", "give Alice inventory 4 DIAMOND 3", "as Alice ihe save",
                "clear Alice");
        // The long command name works as an alias of ihe.
        assertTrue(ts.run("as Alice inventoryhelperextended load").contains("recreating saved inventory"));
        assertEquals("inventory 4: DIAMOND x3\n", ts.run("show Alice"));
    }

    @Test
    void otherPlayerNeedsOtherPermissions() {
        ts.run("perm Alice ihe.can.save", "perm Alice ihe.can.load", "give Bob ender 1 BREAD 2");
        assertEquals(NO_PERMISSION + NO_PERMISSION, ts.run("as Alice ihe save Bob", "as Alice ihe load Bob"));

        ts.run("perm Alice ihe.can.save.other", "perm Alice ihe.can.load.other", "as Alice ihe save Bob", "clear Bob",
                "as Alice ihe load Bob");
        assertEquals("ender 1: BREAD x2\n", ts.run("show Bob"));
        // Loading Bob's items leaves Alice's inventories empty.
        assertEquals("", ts.run("show Alice"));
        // Bob2 is refused although Bob is online, and each message repeats the name exactly as it
        // was typed.
        assertEquals("[to Alice] Nobody is not online!\n[to Alice] Bob2 is not online!\n",
                ts.run("as Alice ihe load Nobody", "as Alice ihe save Bob2"));
    }
}
