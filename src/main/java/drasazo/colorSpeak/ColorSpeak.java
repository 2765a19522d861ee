/*
 * Turns chat messages that contain "g/" codes into styled Adventure text and broadcasts that line
 * in place of the normal chat. onEnable registers the listener and fills the two lookup maps,
 * which are only read after that. onPlayerChat passes the raw text to parseColorCodes. That method
 * walks each code match and keeps a running color and set of decorations, applying them to the
 * text between codes. createChatMessage then puts the sender's display name in front.
 */
package drasazo.colorSpeak;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ColorSpeak extends JavaPlugin implements Listener {

    /**
     * Keys are lowercase names, and codes are lowercased before lookup, so "g/RED" and "g/red"
     * pick the same color.
     */
    private final Map<String, TextColor> colorMap = new HashMap<>();
    private final Map<String, TextDecoration> effectMap = new HashMap<>();
    /**
     * Group 1 is the code name after "g/", made only of letters and underscores, so "g/dark_red5"
     * yields "dark_red" and leaves "5" as plain text.
     */
    private final Pattern pattern = Pattern.compile("g/([a-zA-Z_]+)");

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        initializeColorMap();
        initializeEffectMap();
        getLogger().info("ColorSpeak plugin aktiviert!");
    }

    @Override
    public void onDisable() {
        getLogger().info("ColorSpeak plugin deaktiviert!");
    }

    private void initializeColorMap() {
        colorMap.put("black", TextColor.color(0x000000));
        colorMap.put("dark_blue", TextColor.color(0x0000AA));
        colorMap.put("dark_green", TextColor.color(0x00AA00));
        colorMap.put("dark_aqua", TextColor.color(0x00AAAA));
        colorMap.put("dark_red", TextColor.color(0xAA0000));
        colorMap.put("dark_purple", TextColor.color(0xAA00AA));
        colorMap.put("gold", TextColor.color(0xFFAA00));
        colorMap.put("gray", TextColor.color(0xAAAAAA));
        colorMap.put("dark_gray", TextColor.color(0x555555));
        colorMap.put("blue", TextColor.color(0x5555FF));
        colorMap.put("green", TextColor.color(0x55FF55));
        colorMap.put("aqua", TextColor.color(0x55FFFF));
        colorMap.put("red", TextColor.color(0xFF5555));
        colorMap.put("light_purple", TextColor.color(0xFF55FF));
        colorMap.put("yellow", TextColor.color(0xFFFF55));
        colorMap.put("white", TextColor.color(0xFFFFFF));
    }

    private void initializeEffectMap() {
        effectMap.put("bold", TextDecoration.BOLD);
        effectMap.put("italic", TextDecoration.ITALIC);
        effectMap.put("underline", TextDecoration.UNDERLINED);
        effectMap.put("strikethrough", TextDecoration.STRIKETHROUGH);
        effectMap.put("obfuscated", TextDecoration.OBFUSCATED);
        // parseColorCodes tests for "reset" before it looks in this map, so this entry is never
        // reached through the effect branch.
        effectMap.put("reset", TextDecoration.BOLD); // Reset will be handled separately
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        String message = event.getMessage();
        // Messages with no "g/" are left alone and go through as ordinary chat.
        if (!message.contains("g/")) return;

        Component formattedMessage = parseColorCodes(message);
        // Cancelling stops the normal delivery, so players see only the broadcast version and not
        // both.
        event.setCancelled(true);
        getServer().broadcast(createChatMessage(event.getPlayer().displayName(), formattedMessage));
    }

    private Component parseColorCodes(String message) {
        Matcher matcher = pattern.matcher(message);
        int lastIndex = 0;
        Component currentComponent = Component.empty();
        TextColor currentColor = null;
        Map<TextDecoration, TextDecoration.State> currentDecorations = new HashMap<>();

        while (matcher.find()) {
            // The text between the end of the previous code and the start of this one is styled
            // with the state in force before this code takes effect.
            String textBefore = message.substring(lastIndex, matcher.start());
            if (!textBefore.isEmpty()) {
                currentComponent = currentComponent.append(createStyledComponent(textBefore, currentColor, currentDecorations));
            }

            // A name found in neither map matches none of the branches, so it is dropped from the
            // output and the style stays as it was, e.g. "g/foo".
            String code = matcher.group(1).toLowerCase();
            if (code.equals("reset")) {
                // With a null color, later pieces get no color of their own.
                currentColor = null;
                currentDecorations.clear();
            } else if (colorMap.containsKey(code)) {
                currentColor = colorMap.get(code);
            } else if (effectMap.containsKey(code)) {
                TextDecoration decoration = effectMap.get(code);
                // Effect codes toggle. In "g/bold hi g/bold there", "hi " is bold and "there" is
                // plain.
                if (currentDecorations.containsKey(decoration)) {
                    currentDecorations.remove(decoration);
                } else {
                    currentDecorations.put(decoration, TextDecoration.State.TRUE);
                }
            }

            lastIndex = matcher.end();
        }

        // The tail after the last code uses the final style. A message that ends with a code adds
        // nothing here.
        String remainingText = message.substring(lastIndex);
        if (!remainingText.isEmpty()) {
            currentComponent = currentComponent.append(createStyledComponent(remainingText, currentColor, currentDecorations));
        }

        return currentComponent;
    }

    private Component createStyledComponent(String text, TextColor color, Map<TextDecoration, TextDecoration.State> decorations) {
        Component component = Component.text(text);
        if (color != null) {
            component = component.color(color);
        }
        // Only the keys are used, and every stored state is TRUE.
        for (Map.Entry<TextDecoration, TextDecoration.State> entry : decorations.entrySet()) {
            component = component.decorate(entry.getKey());
        }
        return component;
    }

    /**
     * Builds the line as the display name, ": ", then the styled message.
     */
    private Component createChatMessage(Component playerName, Component message) {
        return Component.text()
                .append(playerName)
                .append(Component.text(": "))
                .append(message)
                .build();
    }
}
