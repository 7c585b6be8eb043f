/*
 * Handles the admin command for holders of rensatra.admin: reload rereads all three YAML files
 * into the shared static fields, unlock deletes a player's stored IP and password hash, and ban
 * appends an online player's current address to the blacklist. Any other subcommand, or none,
 * prints the help text. Returning false makes Bukkit also show the command's usage from the plugin
 * description.
 */
package c;

import a.Blacklist;
import a.Settings;
import a.IpData;

import b.SettingsManager;
import b.IpDataManager;
import b.Saver;
import b.BlacklistManager;

import java.util.List;

import rensatra.main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class AdminCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender.hasPermission("rensatra.admin")) {
            if (args.length >= 1) {
                if (args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl")) {
                    // Reassigning the static fields is enough because the managers read them on
                    // every call; runtime-only values in the old settings object, such as per-IP
                    // attempt counters not yet saved, are dropped.
                    Settings.settings = YamlConfiguration.loadConfiguration(Settings.settingsFile);
                    IpData.ipConfig = YamlConfiguration.loadConfiguration(IpData.ipFile);
                    Blacklist.blacklistConfig = YamlConfiguration.loadConfiguration(Blacklist.blacklistFile);
                    // The version is checked after the reload, so the freshly read file is the one
                    // judged; the files are reloaded either way.
                    if (SettingsManager.getSettings().getInt("Version") != 1) {
                        sender.sendMessage(main.c("&8[&3RensaTra&8] &cWrong config version, change it to 1"));
                    } else {
                        sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.Admin.Reload")));
                    }
                    return true;

                    //subcmd
                } else if (args[0].equalsIgnoreCase("unlock")) {
                    if (args.length < 2) {
                        sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.Admin.Unlock.Usage")));
                        return false;
                    }

                    // The argument is used verbatim as the YAML key, so it must match the stored
                    // name exactly, case included; a player who never set a lock has no IP entry
                    // and gets the Invalid message.
                    if (IpDataManager.getIpData().getString(args[1] + ".IP") == null) {
                        sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.Admin.Unlock.Invalid")));
                        return false;
                    }

                    // Setting both keys to null removes them, so the player can set a new password
                    // with the lock command from any address.
                    IpDataManager.getIpData().set(args[1] + ".IP", null);
                    IpDataManager.getIpData().set(args[1] + ".Pass", null);
                    Saver.saveIpData();

                    sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.Admin.Unlock.Success")));
                    return true;
                } else if (args[0].equalsIgnoreCase("ban")) {
                    if (args.length < 2) {
                        sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.Admin.Blacklist.Usage")));
                        return true;
                    }

                    // Only online players can be banned, because their address is taken from the
                    // live connection.
                    Player player = Bukkit.getPlayer(args[1]);
                    if (player == null || !player.isOnline()) {
                        sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.Admin.Blacklist.NotOnline")));
                        return false;
                    }
                    // getStringList returns a list that is extended and then set back; an address
                    // already present is appended again, which does no harm because lookups only
                    // use contains.
                    List<String> blacklist = BlacklistManager.getBlacklist().getStringList("Blacklist");
                    blacklist.add(player.getAddress().getAddress().getHostAddress());
                    BlacklistManager.getBlacklist().set("Blacklist", blacklist);
                    BlacklistManager.save();
                    sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.Admin.Blacklist.Success")));
                    return true;
                } else {
                    sender.sendMessage("");
                    sender.sendMessage(main.c("&7&l&m---------------&c&l RensaTra &7&l&m---------------"));
                    sender.sendMessage("");
                    sender.sendMessage(main.c("&b/lia reload: &fReload Config"));
                    sender.sendMessage(main.c("&b/lia unlock <player>: &fmở khóa IP"));
                    sender.sendMessage(main.c("&b/lia ban <player>:&f thêm IP vào danh sách cấm"));
                    sender.sendMessage("");
                    return false;
                }
            } else {
                sender.sendMessage("");
                sender.sendMessage(main.c("&7&l&m---------------&c&l RensaTra &7&l&m---------------"));
                sender.sendMessage("");
                sender.sendMessage(main.c("&b/lia reload: &fReload Config"));
                sender.sendMessage(main.c("&b/lia unlock <player>: &fmở khóa IP"));
                sender.sendMessage(main.c("&b/lia ban <player>:&f thêm IP vào danh sách cấm"));
                sender.sendMessage("");
                return false;
            }
        } else {
            sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.NoPerm")));
            return true;
        }
    }
}
