// Stand-in for the Hytale server API.
package com.hypixel.hytale.server.core.entity.entities;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.inventory.Inventory;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.UUID;

public class Player {
    private static final ComponentType<EntityStore, Player> TYPE = new ComponentType<>();
    private final UUID uuid;
    private final String displayName;
    private final World world;
    private final Inventory inventory;

    public Player(UUID uuid, String displayName, World world, Inventory inventory) {
        this.uuid = uuid;
        this.displayName = displayName;
        this.world = world;
        this.inventory = inventory;
    }

    public static ComponentType<EntityStore, Player> getComponentType() { return TYPE; }
    public UUID getUuid() { return uuid; }
    public String getDisplayName() { return displayName; }
    public World getWorld() { return world; }
    public Inventory getInventory() { return inventory; }
}
