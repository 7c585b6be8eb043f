/*
 * Cancels actions for any player in JoinListener.lockedPlayers until they unlock or leave:
 * breaking and placing blocks, movement, interaction, item pickup and drop, chat, damage taken,
 * and commands not on the whitelist. Only block break, block place and chat send the Cancel
 * message; the rest are cancelled silently.
 */
package c;

import b.SettingsManager;

import rensatra.main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;

public class LockedPlayerListener implements Listener {

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player p = event.getPlayer();
        if (JoinListener.lockedPlayers.contains(p)) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(main.c(SettingsManager.getSettings().getString("Message.LoginIP.Cancel")));
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player p = event.getPlayer();
        if (JoinListener.lockedPlayers.contains(p)) {
            // Cancelling the move keeps a locked player where they stand.
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player p = event.getPlayer();
        if (JoinListener.lockedPlayers.contains(p)) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(main.c(SettingsManager.getSettings().getString("Message.LoginIP.Cancel")));
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player p = event.getPlayer();
        if (JoinListener.lockedPlayers.contains(p)) {
            // Cancelling the interact event blocks clicking blocks or air with an item.
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onItemPickup(PlayerPickupItemEvent event) {
        Player p = event.getPlayer();
        if (JoinListener.lockedPlayers.contains(p)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onItemDrop(PlayerDropItemEvent event) {
        Player p = event.getPlayer();
        if (JoinListener.lockedPlayers.contains(p)) {
            // With the drop cancelled, the item stays in the inventory.
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        Player p = event.getPlayer();
        if (JoinListener.lockedPlayers.contains(p)) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(main.c(SettingsManager.getSettings().getString("Message.LoginIP.Cancel")));
        }
    }

    @EventHandler
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        Player p = event.getPlayer();
        if (JoinListener.lockedPlayers.contains(p)) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        // getEntity may be any entity, but only Player objects are ever in the list, so other
        // entities are unaffected and a locked player takes no damage while waiting.
        if (JoinListener.lockedPlayers.contains(event.getEntity())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        if (JoinListener.lockedPlayers.contains(event.getPlayer())) {
            // The first space-separated token keeps its slash: "/loginip secret" yields
            // "/loginip", so whitelist entries need the slash.
            String commandName = event.getMessage().split(" ")[0];
            // List.contains is exact and case-sensitive, so "/LoginIP", or an alias that is not
            // listed, is blocked.
            if (!SettingsManager.getSettings().getStringList("Whitelist.CMD").contains(commandName)) {
                event.setCancelled(true);
            }
        }
    }
}
