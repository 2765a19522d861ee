// Stand-in for the server's API: only the members that ColorSpeak calls.
package org.bukkit;

import net.kyori.adventure.text.Component;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    int broadcast(Component message);
}
