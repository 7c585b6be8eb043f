// Stand-in for the Bukkit server API: an online player; what the player would see is printed.
package org.bukkit.entity;

import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender, Entity {
    private final String name;
    private final InetSocketAddress address;
    private final Server server;
    private final PrintStream out;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private boolean online = true;
    private boolean op;

    public Player(String name, InetSocketAddress address, Server server, PrintStream out) {
        this.name = name;
        this.address = address;
        this.server = server;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Ignores the permission name and answers with op status alone; Bukkit also checks
        // attachments and each permission's default.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    public void sendTitle(String title, String subtitle) {
        show("title: " + title + " | " + subtitle);
    }

    public void addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        show("effect: " + effect);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type) != null) {
            show("effect removed: " + type);
        }
    }

    public void kickPlayer(String reason) {
        if (online) {
            show("kicked: " + reason);
            disconnect();
        }
    }

    // An offline player sees nothing.
    private void show(String text) {
        if (online) {
            out.println("[" + name + "] " + text);
        }
    }

    public void disconnect() {
        server.getPluginManager().callEvent(new PlayerQuitEvent(this));
        online = false;
    }
}
