// Stand-in for the Bukkit server API: settings read and written by paths such as "Message.Admin.Reload".
package org.bukkit.configuration;

import java.util.List;

public interface Configuration {
    String getString(String path);

    int getInt(String path);

    boolean getBoolean(String path);

    List<String> getStringList(String path);

    void set(String path, Object value);
}
