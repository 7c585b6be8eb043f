// Stand-in for the Bukkit server API: a plugin, as the server knows it.
package org.bukkit.plugin;

public interface Plugin {
}
