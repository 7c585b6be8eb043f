/*
 * Returns the current ip.data configuration, read from IpData's static field on each call.
 */
package b;

import a.IpData;

import org.bukkit.configuration.Configuration;

public class IpDataManager {
    public static Configuration getIpData() {
        return IpData.ipConfig;
    }
}
