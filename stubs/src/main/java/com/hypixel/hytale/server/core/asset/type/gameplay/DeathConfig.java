// Stand-in for the Hytale server API.
package com.hypixel.hytale.server.core.asset.type.gameplay;

public class DeathConfig {
    public enum ItemsLossMode { NONE, ALL, CONFIGURED }

    private final ItemsLossMode itemsLossMode;
    private final double itemsAmountLossPercentage;

    public DeathConfig(ItemsLossMode itemsLossMode, double itemsAmountLossPercentage) {
        this.itemsLossMode = itemsLossMode;
        this.itemsAmountLossPercentage = itemsAmountLossPercentage;
    }

    public ItemsLossMode getItemsLossMode() { return itemsLossMode; }
    public double getItemsAmountLossPercentage() { return itemsAmountLossPercentage; }
}
