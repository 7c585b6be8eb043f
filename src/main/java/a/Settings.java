/*
 * Loads settings.yml into a shared static configuration, first copying the bundled default when
 * the file is absent; the configurable messages, toggles and limits that the commands and
 * listeners read come from here.
 */
package a;

import java.io.File;

import rensatra.main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Settings {
    public static File settingsFile;
    public static FileConfiguration settings;

    public static void init(main plugin) {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }
        settingsFile = new File(plugin.getDataFolder(), "settings.yml");
        if (!settingsFile.exists()) {
            plugin.saveResource("settings.yml", true);
        }

        settings = YamlConfiguration.loadConfiguration(settingsFile);
        settings.options().copyDefaults(true);
    }
}
