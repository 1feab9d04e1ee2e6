// Stand-in for the Hytale server API: the server's death systems, named here only for ordering.
package com.hypixel.hytale.server.core.modules.entity.damage;

public class DeathSystems {
    public static class PlayerDropItemsConfig {
    }

    public static class DropPlayerDeathItems {
    }
}
