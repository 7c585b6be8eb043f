/*
 * Prepares data/ip.data in the plugin folder and loads it as YAML into static fields that the
 * managers and commands share. It creates the folder and an empty file when they are missing and
 * logs to the console, and save() writes the in-memory state back. Entries are keyed by player
 * name, with IP and Pass children.
 */
package a;

import java.io.File;
import java.io.IOException;

import rensatra.main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class IpData {
    public static File ipFile;
    public static File dataFolder;
    public static FileConfiguration ipConfig;

    public static void load(main plugin) {
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }

        ipFile = new File(plugin.getDataFolder() + File.separator + "data", "ip.data");
        dataFolder = new File(plugin.getDataFolder(), "data");

        // The subfolder must exist before createNewFile, which throws IOException when the parent
        // directory is missing.
        if (!dataFolder.exists()) {
            dataFolder.mkdirs();
        }
        if (!ipFile.exists()) {
            plugin.getServer().getConsoleSender().sendMessage(main.c("&8[&3RensaTra&8] &eLoad data..."));
            plugin.getServer().getConsoleSender().sendMessage(main.c("&8[&3RensaTra&8] &eCan't load data, create new file..."));
            try {
                ipFile.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            plugin.getServer().getConsoleSender().sendMessage(main.c("&8[&3RensaTra&8] &eLoad data..."));
        }
        ipConfig = YamlConfiguration.loadConfiguration(ipFile);
    }

    public static void save() {
        try {
            ipConfig.save(ipFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
