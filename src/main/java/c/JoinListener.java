/*
 * Decides at join time whether a player is kicked, locked or let in, and owns the locked-player
 * list that the commands and LockedPlayerListener share. A blacklisted address is kicked at once.
 * A player whose stored IP differs is locked, optionally blinded and shown a title, and a delayed
 * task kicks them if they are still locked when the cooldown ends, raising a per-IP failure
 * counter kept in settings.
 */
package c;

import b.SettingsManager;
import b.IpDataManager;
import b.BlacklistManager;

import java.util.ArrayList;
import java.util.List;

import rensatra.main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class JoinListener implements Listener {
    main plugin;

    public JoinListener(main instance) {
        this.plugin = instance;
    }

    public int count = 0;
    /**
     * Static so that commands and listeners share it; membership uses Player equality, and entries
     * leave through the unlock commands or onQuit.
     */
    public static ArrayList<Player> lockedPlayers = new ArrayList<>();

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();

        if (BlacklistManager.getBlacklist().getStringList("Blacklist").contains(p.getAddress().getAddress().getHostAddress())){
            p.kickPlayer(main.c(SettingsManager.getSettings().getString("Message.Blacklist")));
            return;
        }

        // A player with no stored IP, or joining from the stored one, skips the lock entirely.
        if (IpDataManager.getIpData().getString(p.getName() + ".IP") != null && !IpDataManager.getIpData().getString(p.getName() + ".IP").equals(p.getAddress().getAddress().getHostAddress())) {

            //<editor-fold desc="Limit Ip">
            if(SettingsManager.getSettings().getBoolean("IPDetected.Blacklist.Enable") && SettingsManager.getSettings().getInt(p.getAddress().getAddress().getHostAddress()) >= (SettingsManager.getSettings().getInt("IPDetected.Blacklist.Limit")) - 1){
                // The counter key is the address itself. With Limit 3 and a counter of 2, 2 >= 3 -
                // 1 blacklists the address now, but this join still locks; the kick comes on the
                // next join.
                List<String> blacklist = BlacklistManager.getBlacklist().getStringList("Blacklist");
                blacklist.add(p.getAddress().getAddress().getHostAddress());
                BlacklistManager.getBlacklist().set("Blacklist", blacklist);
                SettingsManager.getSettings().set(p.getAddress().getAddress().getHostAddress(), null);
                BlacklistManager.save();
            }

            //</editor-fold>

            lockedPlayers.add(p);
            if (SettingsManager.getSettings().getBoolean("IPDetected.Blind")) {
                // 68000 ticks is 3400 seconds at 20 ticks per second; the amplifier is 200.
                p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 68000, 200));
            }

            if (SettingsManager.getSettings().getBoolean("IPDetected.Title.Enable")) {
                p.sendTitle(main.c(SettingsManager.getSettings().getString("IPDetected.Title.Title")), main.c(SettingsManager.getSettings().getString("IPDetected.Title.Subtitle")));
            }
        }

        // The task is scheduled for every joining player when enabled, but it acts only if the
        // player is still locked when it fires; Cooldown.Time is in seconds, so 30 becomes 600
        // ticks.
        if (SettingsManager.getSettings().getBoolean("Cooldown.Enable")) {
            Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
                @Override
                public void run() {
                    if (lockedPlayers.contains(p)) {
                        p.kickPlayer(main.c(SettingsManager.getSettings().getString("Message.Cooldown.Kick")));
                        if (SettingsManager.getSettings().getBoolean("IPDetected.Blacklist.Enable")) {
                            int attempts = SettingsManager.getSettings().getInt(p.getAddress().getAddress().getHostAddress());
                            attempts += 1;
                            SettingsManager.getSettings().set(p.getAddress().getAddress().getHostAddress(), attempts);
                        }
                    }
                }
            }, SettingsManager.getSettings().getInt("Cooldown.Time") * 20L);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if (lockedPlayers.contains(event.getPlayer())) {
            lockedPlayers.remove(event.getPlayer());
        }

    }
}
