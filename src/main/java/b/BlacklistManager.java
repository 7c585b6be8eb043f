/*
 * Hands out the loaded blacklist configuration and writes it back to blacklist.yml; an IOException
 * on save is only printed, so the changes stay in memory alone.
 */
package b;

import a.Blacklist;

import java.io.IOException;

import org.bukkit.configuration.Configuration;

public class BlacklistManager {
    public static Configuration getBlacklist() {
        return Blacklist.blacklistConfig;
    }
    public static void save() {
        try {
            Blacklist.blacklistConfig.save(Blacklist.blacklistFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
