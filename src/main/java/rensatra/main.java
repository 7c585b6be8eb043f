package rensatra;

import a.a_2;
import a.b_2;
import a.d;

import c.aa;
import c.ab;
import c.ac;
import c.ad;
import c.ae;
import c.af;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class main extends JavaPlugin {
    /**
     * Turns '&'-prefixed color codes into Bukkit color codes, so "&3" becomes dark aqua text.
     */
    public static String c(String msg)
    {
        return ChatColor.translateAlternateColorCodes('&', msg);
    }
    @Override
    public void onEnable() {
        getServer().getConsoleSender().sendMessage(c("&8[&3RensaTra&8] &eAuthor: Rowan Vale"));
        getServer().getConsoleSender().sendMessage(c("&8[&3RensaTra&8] &eVersion: 0.1"));

        // These calls run before the version check and before any command or listener is
        // registered.
        a_2.a(this);
        b_2.b(this);
        d.d(this);

        getServer().getConsoleSender().sendMessage(c("&8[&3RensaTra&8] &eLoad settings version..."));
        // A version other than 1 only logs a warning; enabling still continues.
        if (b.d.a().getInt("Version") != 1) {
            getServer().getConsoleSender().sendMessage(c("&8[&3RensaTra&8] &cWrong config version, change it to 1"));
        }

        //Command Executor

        getCommand("rensatra").setExecutor(new ab());
        getCommand("changeip").setExecutor(new ac());
        getCommand("logip").setExecutor(new ad());
        getCommand("lia").setExecutor(new af());

        //Events
        getServer().getPluginManager().registerEvents(new aa(this), this);
        getServer().getPluginManager().registerEvents(new ae(), this);
    }

    @Override
    public void onDisable() {
    }
}
