/*
 * Lets a player who has already set a lock rebind it to the address they are connected from, once
 * the password is proven. The stored hash is checked with PasswordManager.matches, the new address
 * is saved to ip.data, and if JoinListener locked the player on join, that lock is lifted. Only a
 * wrong config version returns false.
 */
package c;

import b.SettingsManager;
import b.IpDataManager;
import b.PasswordManager;
import b.Saver;

import rensatra.main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public class ChangeIpCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            // The version check runs first, so with a Version other than 1 no player can rebind.
            if (SettingsManager.getSettings().getInt("Version") != 1) {
                sender.sendMessage(main.c("&8[&3RensaTra&8] &cWrong config version, change it to 1"));
                return false;
            }
            if (IpDataManager.getIpData().getString(p.getPlayer().getName() + ".IP") == null) {
                sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.ChangeIP.NoIP")));
            } else {
                if (args.length < 1) {
                    sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.ChangeIP.NeedPass")));
                } else {
                    if (PasswordManager.matches(args[0], IpDataManager.getIpData().getString(p.getPlayer().getName() + ".Pass"))) {
                        IpDataManager.getIpData().set(p.getPlayer().getName() + ".IP", p.getAddress().getAddress().getHostAddress());
                        Saver.saveIpData();
                        sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.ChangeIP.Success")));
                        // remove returns true only if the player was in the shared locked list, so
                        // the effects and title are cleared just for a locked player; all potion
                        // effects are removed, not only the blindness.
                        if (JoinListener.lockedPlayers.remove(p.getPlayer())) {
                            for (PotionEffect effect : p.getActivePotionEffects())
                                p.removePotionEffect(effect.getType());
                            p.sendTitle("", "");
                        }
                    } else {
                        sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.ChangeIP.WrongPass")));
                    }
                }
            }
        } else {
            sender.sendMessage(main.c("&cOnly player can use this command!"));
        }

        return true;
    }
}
