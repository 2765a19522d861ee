/*
 * Stand-in for the server that loads a plug-in, not the real one: it enables the plug-in that
 * plugin.yml names, takes each line of standard input as chat from the player named by the first
 * argument, prints each broadcast as MiniMessage, and disables the plug-in at end of input.
 */
package org.bukkit.plugin.java;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class StandInServer implements Server, PluginManager {
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        // plugin.yml's flat "key: value" lines read as properties.
        Properties yml = new Properties();
        ClassLoader loader = StandInServer.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml.load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.getProperty("main")).getConstructor().newInstance();
        plugin.server = server;
        plugin.logger = Logger.getLogger(yml.getProperty("name"));
        plugin.onEnable();

        Player player = () -> Component.text(args[0]);
        BufferedReader lines = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = lines.readLine()) != null; ) {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, line);
            for (Map.Entry<Method, Listener> handler : server.handlers.entrySet()) {
                handler.getKey().invoke(handler.getValue(), event);
            }
            if (!event.isCancelled()) {
                server.broadcast(Component.text("<" + args[0] + "> " + line));
            }
        }
        plugin.onDisable();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.put(method, listener);
            }
        }
    }

    // Prints the message for the one player online.
    @Override
    public int broadcast(Component message) {
        System.out.println(MiniMessage.miniMessage().serialize(message));
        return 1;
    }
}
