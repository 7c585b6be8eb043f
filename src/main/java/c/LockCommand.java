/*
 * Sets up and maintains a player's lock. With no lock stored, the first argument becomes the
 * password: it is checked against Password.Min and Password.Max, then the player's current address
 * and the password hash are written to ip.data. Once a lock exists, only changepass (or cp) with
 * the old and new passwords is accepted; it stores a new hash but keeps the bound address.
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

public class LockCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;
            // With no arguments the player is only told whether a lock exists.
            if (args.length < 1) {
                if (IpDataManager.getIpData().getString(p.getPlayer().getName() + ".IP") == null) {
                    sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.RensaTra.NeedPass")));
                } else {
                    sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.RensaTra.Locked")));
                }
            } else {
                // The no-lock test comes before the subcommand test, so before any lock exists
                // even "changepass" is taken as the password itself.
                if (IpDataManager.getIpData().getString(p.getPlayer().getName() + ".IP") == null) {
                    // Both bounds are inclusive: with Min 4 and Max 16, lengths 4 through 16 pass,
                    // while 3 and 17 are refused.
                    if (args[0].length() < SettingsManager.getSettings().getInt("Password.Min")) {
                        sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.RensaTra.MinPass")));
                        // Returning false also makes Bukkit print the command's usage.
                        return false;
                    }

                    if (args[0].length() > SettingsManager.getSettings().getInt("Password.Max")) {
                        sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.RensaTra.MaxPass")));
                        return false;
                    }
                    IpDataManager.getIpData().set(p.getPlayer().getName() + ".IP", p.getAddress().getAddress().getHostAddress());
                    // Only the result of PasswordManager.hash is stored; LoginIpCommand,
                    // ChangeIpCommand and changepass check against it with
                    // PasswordManager.matches.
                    IpDataManager.getIpData().set(p.getPlayer().getName() + ".Pass", PasswordManager.hash(args[0]));
                    Saver.saveIpData();
                    sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.RensaTra.Success")));

                    //Subcommand
                } else if (args[0].equalsIgnoreCase("changepass") || args[0].equalsIgnoreCase("cp")) {
                    // args holds the subcommand, the old password and the new one, so fewer than
                    // three is a usage error.
                    if (args.length < 3) {
                        sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.ChangePass.Usage")));
                        return false;
                    }

                    // The old password is verified before the new one's length, so a wrong old
                    // password never reaches the length messages.
                    if (PasswordManager.matches(args[1], IpDataManager.getIpData().getString(p.getPlayer().getName() + ".Pass"))) {

                        if (args[2].length() < SettingsManager.getSettings().getInt("Password.Min")) {
                            sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.RensaTra.MinPass")));
                            return false;
                        }

                        if (args[2].length() > SettingsManager.getSettings().getInt("Password.Max")) {
                            sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.RensaTra.MaxPass")));
                            return false;
                        }

                        IpDataManager.getIpData().set(p.getPlayer().getName() + ".Pass", PasswordManager.hash(args[2]));
                        Saver.saveIpData();
                        sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.ChangePass.Success")));
                        return true;
                    }
                    // A failed match falls through to the final return true.
                    sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.ChangePass.WrongPass")));
                } else {
                    sender.sendMessage(main.c(SettingsManager.getSettings().getString("Message.RensaTra.Locked")));
                }
            }
        } else {
            sender.sendMessage(main.c("&cOnly player can use this command!"));
        }

        return true;
    }
}
