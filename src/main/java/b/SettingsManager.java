/*
 * Gives access to the current settings object and saves it to settings.yml, printing any
 * IOException rather than rethrowing it.
 */
package b;

import a.Settings;

import java.io.IOException;

import org.bukkit.configuration.Configuration;

public class SettingsManager {
    public static Configuration getSettings() {
        return Settings.settings;
    }

    public static void save() {
        try {
            Settings.settings.save(Settings.settingsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
