/*
 * Loads the IP blacklist into shared static fields, copying the bundled blacklist.yml into the
 * plugin folder on first run; other classes read and save it through these fields.
 */
package a;

import java.io.File;

import rensatra.main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Blacklist {
    public static File blacklistFile;
    public static FileConfiguration blacklistConfig;

    public static void load(main plugin) {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }
        blacklistFile = new File(plugin.getDataFolder(), "blacklist.yml");
        // saveResource runs only when the file is absent, so edits made on disk survive restarts.
        if (!blacklistFile.exists()) {
            plugin.saveResource("blacklist.yml", true);
        }

        blacklistConfig = YamlConfiguration.loadConfiguration(blacklistFile);
    }
}
