/*
 * Bukkit plugin entry point: on enable it prints a console banner, loads settings, IP data and the
 * blacklist, checks the config version, then registers four command executors and two event
 * listeners.
 */
package rensatra;

import a.Blacklist;
import a.IpData;
import a.Settings;

import b.SettingsManager;

import c.AdminCommand;
import c.ChangeIpCommand;
import c.JoinListener;
import c.LockCommand;
import c.LockedPlayerListener;
import c.LoginIpCommand;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class main extends JavaPlugin {
    /**
     * Turns '&' codes into Minecraft color codes, so "&e" prints yellow.
     */
    public static String c(String msg)
    {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }
    @Override
    public void onEnable() {
        getServer().getConsoleSender().sendMessage(c("&8[&3RensaTra&8] &eAuthor: Rowan Vale"));
        getServer().getConsoleSender().sendMessage(c("&8[&3RensaTra&8] &eVersion: 0.1"));

        // Loading runs before the version check reads settings and before commands or listeners
        // are registered.
        Settings.init(this);
        IpData.load(this);
        Blacklist.load(this);

        getServer().getConsoleSender().sendMessage(c("&8[&3RensaTra&8] &eLoad settings version..."));
        // A mismatch only prints a warning, and enabling carries on.
        if (SettingsManager.getSettings().getInt("Version") != 1) {
            getServer().getConsoleSender().sendMessage(c("&8[&3RensaTra&8] &cWrong config version, change it to 1"));
        }

        //Command Executor

        getCommand("rensatra").setExecutor(new LockCommand());
        // Bukkit's getCommand returns null for a name not declared in plugin.yml.
        getCommand("changeip").setExecutor(new ChangeIpCommand());
        getCommand("logip").setExecutor(new LoginIpCommand());
        getCommand("lia").setExecutor(new AdminCommand());

        //Events
        getServer().getPluginManager().registerEvents(new JoinListener(this), this);
        getServer().getPluginManager().registerEvents(new LockedPlayerListener(), this);
    }

    @Override
    public void onDisable() {
    }
}
