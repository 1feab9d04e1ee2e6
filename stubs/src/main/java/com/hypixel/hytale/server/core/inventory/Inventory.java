// Stand-in for the Hytale server API.
package com.hypixel.hytale.server.core.inventory;

import com.hypixel.hytale.server.core.inventory.container.ItemContainer;

public class Inventory {
    private final ItemContainer storage = new ItemContainer(36);
    private final ItemContainer hotbar = new ItemContainer(9);
    private final ItemContainer armor = new ItemContainer(4);
    private final ItemContainer utility = new ItemContainer(4);
    private final ItemContainer backpack = new ItemContainer(9);

    public ItemContainer getStorage() { return storage; }
    public ItemContainer getHotbar() { return hotbar; }
    public ItemContainer getArmor() { return armor; }
    public ItemContainer getUtility() { return utility; }
    public ItemContainer getBackpack() { return backpack; }
}
