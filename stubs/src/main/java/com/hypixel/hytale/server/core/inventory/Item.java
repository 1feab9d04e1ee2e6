// Stand-in for the Hytale server API.
package com.hypixel.hytale.server.core.inventory;

public record Item(String id, double maxDurability, boolean dropsOnDeath) {
}
