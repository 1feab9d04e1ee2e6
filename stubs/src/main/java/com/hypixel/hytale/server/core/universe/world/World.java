// Stand-in for the Hytale server API.
package com.hypixel.hytale.server.core.universe.world;

import com.hypixel.hytale.server.core.asset.type.gameplay.DeathConfig;

public class World {
    private final String name;
    private final DeathConfig deathConfig;

    public World(String name, DeathConfig deathConfig) {
        this.name = name;
        this.deathConfig = deathConfig;
    }

    public String getName() { return name; }
    public DeathConfig getDeathConfig() { return deathConfig; }
}
