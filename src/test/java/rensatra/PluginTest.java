/*
 * Runs the plugin end to end: each test feeds lines such as join, chat, console, move or wait to
 * StandInServer, takes all the output as one string, and checks it in order with expect or with
 * count. Expected texts are looked up by key through msg and told rather than written out. Each
 * call to run starts a new server on the test's one data folder, so locks and settings edits from
 * earlier runs carry over.
 */
package rensatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import b.SettingsManager;
import c.JoinListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

// Each test plays lines on the stand-in server with the plugin from the build and a fresh data folder.
class PluginTest {
    static final String REGISTER = "join Steve 1.1.1.1\nchat Steve /rensatra secret\nquit Steve\n";

    @TempDir
    File dir;

    String run(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Printing and decoding both use UTF-8, so non-ASCII characters in messages come back
        // unchanged and compare equal to the expected text.
        new StandInServer(new PrintStream(out, true, StandardCharsets.UTF_8)).run(getClass().getClassLoader(), dir, in);
        return out.toString(StandardCharsets.UTF_8);
    }

    String run(String... lines) throws Exception {
        return run(new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8)));
    }

    // The message under that key of settings.yml, and what the player (or console) is told with it.
    static String msg(String key) {
        return main.c(SettingsManager.getSettings().getString(key));
    }

    static String told(String who, String key) {
        // Senders print their name in brackets before the text, so told("console", key) is
        // "[console] " followed by msg(key).
        return "[" + who + "] " + msg(key);
    }

    static int count(String out, String part) {
        // The limit -1 keeps trailing empty pieces, so each match adds one piece: "x|y|" split on
        // "|" gives 3 pieces and a count of 2.
        return out.split(Pattern.quote(part), -1).length - 1;
    }

    // Each part appears in out, in this order.
    static void expect(String out, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = out.indexOf(part, from);
            assertTrue(at >= 0, "no '" + part + "' after " + from + " in\n" + out);
            // The next search begins after the end of this match, so parts may not overlap and a
            // part listed twice must appear twice.
            from = at + part.length();
        }
    }

    void settings(String from, String to) throws IOException {
        File file = new File(dir, "settings.yml");
        // Copying the packaged settings.yml first lets a test edit the file before any run has
        // written it.
        if (!file.exists()) {
            Files.copy(getClass().getResourceAsStream("/settings.yml"), file.toPath());
        }
        // String.replace changes every occurrence and does nothing, without error, when from is
        // absent, so from must match the file's exact text and indentation.
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace(from, to));
    }

    String ipData(String path) {
        return YamlConfiguration.loadConfiguration(new File(dir, "data/ip.data")).getString(path);
    }

    List<String> blacklist() {
        return YamlConfiguration.loadConfiguration(new File(dir, "blacklist.yml")).getStringList("Blacklist");
    }

    @Test
    void enablingWritesTheFilesAndWarnsOfAWrongVersion() throws Exception {
        String out = run();
        assertTrue(new File(dir, "settings.yml").isFile() && new File(dir, "blacklist.yml").isFile() && new File(dir, "data/ip.data").isFile());
        assertFalse(out.contains("Wrong config version"), out);
        settings("Version: 1", "Version: 2");
        out = run("join Steve 1.1.1.1", "chat Steve /changeip secret", "chat Steve /logip secret");
        assertEquals(3, count(out, "Wrong config version"), out);
    }

    @Test
    void rensatraLocksTheAccountToTheAddress() throws Exception {
        // No password, one too short, one too long and a valid one, then two tries on the locked
        // account and one from the console; the expected messages follow that order.
        String out = run("join Steve 1.1.1.1", "chat Steve /rensatra", "chat Steve /rensatra abc", "chat Steve /rensatra seventeen-letters",
                "chat Steve /rensatra secret", "chat Steve /rensatra", "chat Steve /rensatra other", "console rensatra secret");
        expect(out, told("Steve", "Message.RensaTra.NeedPass"), told("Steve", "Message.RensaTra.MinPass"), told("Steve", "Message.RensaTra.MaxPass"),
                told("Steve", "Message.RensaTra.Success"), told("Steve", "Message.RensaTra.Locked"), told("Steve", "Message.RensaTra.Locked"),
                "[console] " + main.c("&cOnly player can use this command!"));
        assertEquals("1.1.1.1", ipData("Steve.IP"));
        assertFalse(ipData("Steve.Pass").contains("secret"));
    }

    @Test
    void changepassChangesThePassword() throws Exception {
        String out = run("join Steve 1.1.1.1", "chat Steve /rensatra secret", "chat Steve /rensatra cp secret", "chat Steve /rensatra changepass wrong better",
                "chat Steve /rensatra cp secret better", "quit Steve", "join Steve 2.2.2.2", "chat Steve /logip better");
        expect(out, told("Steve", "Message.ChangePass.Usage"), told("Steve", "Message.ChangePass.WrongPass"), told("Steve", "Message.ChangePass.Success"),
                told("Steve", "Message.LoginIP.Success"));
    }

    @Test
    void aPlayerFromAnotherAddressIsLockedUntilLeaving() throws Exception {
        // lockedPlayers is static and so outlives a single run or test; clearing it first means
        // the empty check below reflects only this test.
        JoinListener.lockedPlayers.clear();
        String out = run(REGISTER + "join Steve 2.2.2.2", "move Steve", "break Steve", "place Steve", "interact Steve", "interactentity Steve",
                "pickup Steve", "drop Steve", "chat Steve hello", "damage Steve", "join Alex 3.3.3.3", "damage Alex", "chat Steve /rensatra",
                "chat Steve /logip", "quit Steve");
        expect(out, "[Steve] effect: BLINDNESS", "[Steve] title: " + main.c("&cNew IP address"));
        for (String event : new String[] {"PlayerMove", "BlockBreak", "BlockPlace", "PlayerInteract", "PlayerInteractEntity", "PlayerPickupItem",
                "PlayerDropItem", "AsyncPlayerChat", "EntityDamage"}) {
            assertTrue(out.contains(event + "Event cancelled"), event + " in\n" + out);
        }
        // Alex's damage goes through; of Steve's commands /rensatra is cancelled and /logip, the
        // one listed under CMD in settings.yml, passes and asks for the password.
        expect(out, "EntityDamageEvent cancelled", "EntityDamageEvent not cancelled", "PlayerCommandPreprocessEvent cancelled",
                "PlayerCommandPreprocessEvent not cancelled", told("Steve", "Message.LoginIP.NeedPass"));
        assertEquals(3, count(out, told("Steve", "Message.LoginIP.Cancel")), out);
        assertTrue(JoinListener.lockedPlayers.isEmpty());
        // A later run on the same folder still has the lock, and a join from the locked address is
        // not restricted.
        out = run("join Steve 1.1.1.1", "move Steve");
        assertTrue(out.contains("PlayerMoveEvent not cancelled") && !out.contains("effect"), out);
        settings("CMD:\n  - /logip", "CMD: []");
        assertTrue(run("join Steve 2.2.2.2", "chat Steve /spawn").contains("PlayerCommandPreprocessEvent cancelled"));
    }

    @Test
    void logipUnlocksAndAWrongPasswordKicks() throws Exception {
        String out = run(REGISTER + "join Steve 2.2.2.2", "chat Steve /logip wrong", "join Steve 2.2.2.2", "chat Steve /logip secret", "move Steve",
                "chat Steve /logip secret", "join Alex 1.1.1.1", "chat Alex /logip secret");
        // After the kick Steve joins again and unlocks, which removes the blindness and sends an
        // empty title; then repeated /logip from Steve and one from Alex, who never locked, both
        // get NeedPass.
        expect(out, "[Steve] kicked: " + msg("Message.LoginIP.WrongPass"),
                told("Steve", "Message.LoginIP.Success"), "[Steve] effect removed: BLINDNESS", "[Steve] title:  | ", "PlayerMoveEvent not cancelled",
                told("Steve", "Message.LoginIP.NeedPass"), told("Alex", "Message.LoginIP.NeedPass"));
        // A password locked before passwords were hashed is in the data file as it was typed.
        Files.writeString(new File(dir, "data/ip.data").toPath(), "Alex:\n  IP: 1.1.1.1\n  Pass: secret\n");
        expect(run("join Alex 2.2.2.2", "chat Alex /logip secret"), told("Alex", "Message.LoginIP.Success"));
    }

    @Test
    void settingsTurnOffTheKickTheBlindnessAndTheTitle() throws Exception {
        settings("WrongPass: true", "WrongPass: false");
        settings("Blind: true", "Blind: false");
        // The newline and indentation pick the Enable key that sits right above Title, not any
        // other Enable key.
        settings("Enable: true\n    Title", "Enable: false\n    Title");
        String out = run(REGISTER + "join Steve 2.2.2.2", "chat Steve /logip wrong", "move Steve");
        expect(out, told("Steve", "Message.LoginIP.WrongPass"), "PlayerMoveEvent cancelled");
        // The player stays locked, since the wrong password is refused and the move cancelled, yet
        // nothing is kicked, blinded or titled.
        assertFalse(out.contains("kicked") || out.contains("effect") || out.contains("title"), out);
    }

    @Test
    void changeipMovesTheLockToTheCurrentAddress() throws Exception {
        // Listing /changeip under CMD lets a locked player's /changeip reach the plugin instead of
        // being cancelled.
        settings("  - /logip", "  - /logip\n  - /changeip");
        String out = run("join Alex 1.1.1.1", "chat Alex /changeip secret", REGISTER + "join Steve 2.2.2.2", "chat Steve /changeip wrong",
                "chat Steve /changeip secret", "move Steve", "wait 60", "quit Steve", "join Steve 2.2.2.2", "move Steve");
        expect(out, told("Alex", "Message.ChangeIP.NoIP"), told("Steve", "Message.ChangeIP.WrongPass"), told("Steve", "Message.ChangeIP.Success"),
                "[Steve] effect removed: BLINDNESS", "PlayerMoveEvent not cancelled", "PlayerMoveEvent not cancelled");
        assertFalse(out.contains("kicked"), out);
        assertEquals("2.2.2.2", ipData("Steve.IP"));
    }

    @Test
    void theCooldownKicksOnlyWhoIsStillLocked() throws Exception {
        String out = run(REGISTER + "join Alex 1.1.1.1", "chat Alex /rensatra secret", "quit Alex", "join Steve 2.2.2.2", "join Alex 2.2.2.2",
                "chat Alex /logip secret", "wait 59", "move Steve", "wait 1");
        // Steve is kicked only after both waits, 59 plus 1, and his move between them is still
        // cancelled; Alex unlocked with /logip before the waits.
        expect(out, "PlayerMoveEvent cancelled", "[Steve] kicked: " + msg("Message.Cooldown.Kick"));
        assertFalse(out.contains("[Alex] kicked"), out);
    }

    @Test
    void failedAttemptsBlacklistTheAddress() throws Exception {
        // A wrong password and a cooldown kick are two attempts: Limit (3) - 1, which the next locked join checks.
        String out = run(REGISTER + "join Steve 2.2.2.2", "chat Steve /logip wrong", "join Steve 2.2.2.2", "wait 60", "join Steve 2.2.2.2", "quit Steve",
                "join Steve 2.2.2.2");
        assertEquals(List.of("2.2.2.2"), blacklist());
        assertTrue(out.endsWith("[Steve] kicked: " + msg("Message.Blacklist") + "\n"), out);
    }

    @Test
    void liaReloadReadsTheSettingsAgain() throws Exception {
        // The file is edited on the first read of input, so the change comes after whatever
        // StandInServer does before reading lines, and lia rl must pick it up.
        String out = run(new InputStream() {
            InputStream lines;

            @Override
            public int read() throws IOException {
                if (lines == null) {
                    settings("Settings reloaded.", "Reloaded again.");
                    lines = new ByteArrayInputStream("console lia rl\n".getBytes(StandardCharsets.UTF_8));
                }
                return lines.read();
            }
        });
        assertTrue(out.contains("[console] " + main.c("&8[&3RensaTra&8] &aReloaded again.")), out);
    }

    @Test
    void liaUnlockForgetsTheLock() throws Exception {
        // Without a name unlock shows the usage, Alex has no lock, and Steve's lock is removed, so
        // his join from another address is free.
        String out = run(REGISTER + "console lia unlock", "console lia unlock Alex", "console lia unlock Steve", "join Steve 2.2.2.2", "move Steve");
        expect(out, told("console", "Message.Admin.Unlock.Usage"), told("console", "Message.Admin.Unlock.Invalid"),
                told("console", "Message.Admin.Unlock.Success"), "PlayerMoveEvent not cancelled");
        assertEquals(null, ipData("Steve.IP"));
    }

    @Test
    void liaBanBlacklistsTheAddressOfAnOnlinePlayer() throws Exception {
        // ban works only on an online player: the first try is refused, the second blacklists
        // Steve's address, and his next join from it is kicked.
        String out = run("console lia ban Steve", "join Steve 1.1.1.1", "console lia ban Steve", "quit Steve", "join Steve 1.1.1.1");
        expect(out, told("console", "Message.Admin.Blacklist.NotOnline"), told("console", "Message.Admin.Blacklist.Success"),
                "[Steve] kicked: " + msg("Message.Blacklist"));
        assertEquals(List.of("1.1.1.1"), blacklist());
    }

    @Test
    void liaNeedsThePermissionAndShowsItsHelp() throws Exception {
        // Without op, /lia reload is refused; after op, both bare /lia and an unknown subcommand
        // print the help, so its reload line is expected twice.
        String out = run("join Steve 1.1.1.1", "chat Steve /lia reload", "op Steve", "chat Steve /lia", "chat Steve /lia what");
        String help = "[Steve] " + main.c("&b/lia reload: &fReload Config");
        expect(out, told("Steve", "Message.NoPerm"), help, help);
    }
}
