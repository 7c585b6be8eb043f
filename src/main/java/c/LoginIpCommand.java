/*
 * Unlocks a player whom JoinListener locked for joining from a new address, once they give the
 * correct password. A match removes them from the shared locked list and clears their effects and
 * title without changing the stored IP. A mismatch raises the per-IP failure counter in settings
 * when IPDetected.Blacklist is enabled, then kicks or warns according to Kick.WrongPass.
 */
package c;

import b.SettingsManager;
import b.IpDataManager;
import b.PasswordManager;

import rensatra.main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public class LoginIpCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            if (SettingsManager.getSettings().getInt("Version") != 1) {
                sender.sendMessage(main.c("&8[&3RensaTra&8] &cWrong config version, change it to 1"));
                return false;
            }
            if (IpDataManager.getIpData().getString(p.getPlayer().getName() + ".IP") == null) {
                sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.LoginIP.NeedPass")));
            } else {
                if (args.length < 1) {
                    sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.LoginIP.NeedPass")));
                } else {
                    // A player who is not currently locked gets NeedPass even with the correct
                    // password, since there is nothing to unlock.
                    if (JoinListener.lockedPlayers.contains(p.getPlayer())) {
                        if (PasswordManager.matches(args[0], IpDataManager.getIpData().getString(p.getPlayer().getName() + ".Pass"))) {
                            // Unlocking keeps the stored IP, so the next join from this address
                            // locks again; ChangeIpCommand is what rebinds it.
                            JoinListener.lockedPlayers.remove(p.getPlayer());

                            sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.LoginIP.Success")));

                            for (PotionEffect effect : p.getActivePotionEffects())
                                p.removePotionEffect(effect.getType());
                            p.sendTitle("", "");

                        } else {
                            // The counter is keyed by address, so failures under different names
                            // on one address add up; with Limit 3, two failures leave it at 2, and
                            // the next locked join from that address blacklists it.
                            if (SettingsManager.getSettings().getBoolean("IPDetected.Blacklist.Enable")) {
                                int attempts = SettingsManager.getSettings().getInt(p.getAddress().getAddress().getHostAddress());
                                attempts += 1;
                                SettingsManager.getSettings().set(p.getAddress().getAddress().getHostAddress(), attempts);
                            }

                            if (SettingsManager.getSettings().getBoolean("Kick.WrongPass")) {
                                p.kickPlayer(main.c(SettingsManager.getSettings().getString("Message.LoginIP.WrongPass")));
                            } else {
                                sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.LoginIP.WrongPass")));
                            }
                        }
                    } else {
                        sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.LoginIP.NeedPass")));
                    }
                }
            }
        } else {
            sender.sendMessage(main.c("&cOnly player can use this command!"));
        }

        return true;
    }
}
