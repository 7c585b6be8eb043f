// Stand-in for the Bukkit server API: something in the world, such as a player.
package org.bukkit.entity;

public interface Entity {
}
