// Stand-in for the server's API: only the members that ColorSpeak calls.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;

public interface Player {
    Component displayName();
}
