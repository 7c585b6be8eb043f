/*
 * Writes the in-memory IP data and settings back to their files; IOExceptions are printed and
 * swallowed, so callers get no sign of failure.
 */
package b;

import a.Settings;
import a.IpData;

import java.io.IOException;

public class Saver {
    public static void saveIpData() {
        try {
            IpData.ipConfig.save(IpData.ipFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void saveSettings() {
        try {
            Settings.settings.save(Settings.settingsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
