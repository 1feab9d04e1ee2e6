// Stand-in for the Hytale server API.
package com.hypixel.hytale.server.core.modules.entity.damage;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.server.core.asset.type.gameplay.DeathConfig;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

public class DeathComponent {
    private static final ComponentType<EntityStore, DeathComponent> TYPE = new ComponentType<>();
    private DeathConfig.ItemsLossMode itemsLossMode;

    public DeathComponent(DeathConfig.ItemsLossMode itemsLossMode) {
        this.itemsLossMode = itemsLossMode;
    }

    public static ComponentType<EntityStore, DeathComponent> getComponentType() { return TYPE; }
    public DeathConfig.ItemsLossMode getItemsLossMode() { return itemsLossMode; }
    public void setItemsLossMode(DeathConfig.ItemsLossMode itemsLossMode) { this.itemsLossMode = itemsLossMode; }
}
