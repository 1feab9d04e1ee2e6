/*
 * Moves a dead player's losable items into a gravestone instead of letting them drop. When a
 * DeathComponent is added to an entity that has a Player component, it reads the world's death
 * config and pulls whole stacks or a percentage of each stack out of the inventory sections into a
 * list. It then sets the death component's loss mode to NONE and hands the items to the plugin's
 * gravestone manager. Its dependencies place it after DeathSystems.PlayerDropItemsConfig and
 * before DeathSystems.DropPlayerDeathItems, so the items are already out of the inventory and the
 * mode already NONE when the drop system runs.
 */
package ixmevia.gravestones;

import com.hypixel.hytale.component.CommandBuffer;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.component.dependency.Dependency;
import com.hypixel.hytale.component.dependency.Order;
import com.hypixel.hytale.component.dependency.SystemDependency;
import com.hypixel.hytale.component.query.Query;
import com.hypixel.hytale.component.system.RefChangeSystem;
import com.hypixel.hytale.logger.HytaleLogger;
import com.hypixel.hytale.server.core.asset.type.gameplay.DeathConfig;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.inventory.Inventory;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.modules.entity.damage.DeathComponent;
import com.hypixel.hytale.server.core.modules.entity.damage.DeathSystems;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * ECS System that hooks into the death event before vanilla processes it.
 * 
 * This system runs BEFORE DropPlayerDeathItems to:
 * 1. Capture the player's items from their inventory
 * 2. Prevent vanilla from dropping items (by setting itemsLossMode to NONE)
 * 3. Create a gravestone with the captured items via GravestoneManager
 * 
 * This effectively "takes over" the death handling from vanilla.
 */
public class DeathListenerSystem extends RefChangeSystem<EntityStore, DeathComponent> {

    /**
     * Set.of builds an immutable set, so one static instance is returned for every call to
     * getDependencies.
     */
    private static final Set<Dependency<EntityStore>> DEPENDENCIES =
        Set.of(
            new SystemDependency<>(Order.AFTER, DeathSystems.PlayerDropItemsConfig.class),
            new SystemDependency<>(Order.BEFORE, DeathSystems.DropPlayerDeathItems.class)
        );

    /**
     * Supplies the logger and the gravestone manager that receives the captured items.
     */
    private final GravestonePlugin plugin;
    private final HytaleLogger logger;

    public DeathListenerSystem(GravestonePlugin plugin) {
        this.plugin = plugin;
        this.logger = plugin.getLogger();
    }

    @Override
    public ComponentType<EntityStore, DeathComponent> componentType() {
        return DeathComponent.getComponentType();
    }

    /**
     * Non-player entities are filtered out inside onComponentAdded by looking up the Player
     * component, not by this query.
     */
    @Override
    public Query<EntityStore> getQuery() {
        // Query all entities to detect player deaths
        return Query.any();
    }

    @Override
    public Set<Dependency<EntityStore>> getDependencies() {
        return DEPENDENCIES;
    }

    @Override
    public void onComponentAdded(
        Ref<EntityStore> entityRef, 
        DeathComponent deathComponent, 
        Store<EntityStore> store, 
        CommandBuffer<EntityStore> commandBuffer
    ) {
        // Any exception here is logged and its stack trace printed, not rethrown, so death
        // processing continues.
        try {
            // Check if this entity is a player
            Player player = store.getComponent(entityRef, Player.getComponentType());
            if (player == null) {
                // Not a player, skip
                return;
            }

            String playerName = player.getDisplayName();
            logger.atInfo().log("[Gravestones] Processing death for player: " + playerName);

            // Get world and death config
            World world = player.getWorld();
            if (world == null) {
                logger.atWarning().log("[Gravestones] Player " + playerName + " has no world - skipping gravestone");
                return;
            }

            DeathConfig deathConfig = world.getDeathConfig();
            if (deathConfig == null) {
                logger.atWarning().log("[Gravestones] World " + world.getName() + " has no death config - skipping gravestone");
                return;
            }

            // Mode and percentage are read from the world's config, while the override below is
            // written to this death's own component.
            DeathConfig.ItemsLossMode lossMode = deathConfig.getItemsLossMode();
            double lossPercentage = deathConfig.getItemsAmountLossPercentage();

            logger.atInfo().log("[Gravestones] Death settings - Mode: " + lossMode + ", LossPercent: " + lossPercentage + "%");

            // If ItemsLossMode is NONE, player keeps all items - no gravestone needed
            if (lossMode == DeathConfig.ItemsLossMode.NONE) {
                logger.atInfo().log("[Gravestones] ItemsLossMode is NONE - player keeps all items, no gravestone needed");
                return;
            }

            // Capture player's items BEFORE vanilla processes death
            List<ItemStack> items = capturePlayerItems(player, lossMode, lossPercentage);

            // With nothing captured the death component is left unchanged, so the vanilla death
            // handling runs with its configured mode.
            if (items.isEmpty()) {
                logger.atInfo().log("[Gravestones] No items to capture for " + playerName + " - skipping gravestone");
                return;
            }

            // PREVENT VANILLA from dropping items by setting ItemsLossMode to NONE
            deathComponent.setItemsLossMode(DeathConfig.ItemsLossMode.NONE);
            logger.atInfo().log("[Gravestones] Captured " + items.size() + " item stacks, preventing vanilla drop");

            // Create the gravestone via GravestoneManager
            plugin.getGravestoneManager().onPlayerDeath(player, store, entityRef, items.toArray(new ItemStack[0]));

        } catch (Exception e) {
            logger.atSevere().log("[Gravestones] Error processing death: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Captures the player's items based on the configured loss mode.
     */
    private List<ItemStack> capturePlayerItems(Player player, DeathConfig.ItemsLossMode lossMode, double lossPercentage) {
        // Stacks captured before a failure stay in the list and are still returned, so the result
        // can be partial.
        List<ItemStack> items = new ArrayList<>();

        try {
            Inventory inventory = player.getInventory();
            if (inventory == null) {
                return items;
            }

            // Any mode other than ALL takes the percentage path, since the caller has already
            // returned on NONE. Sections are scanned storage, hotbar, armor, utility, backpack,
            // which fixes the order of the captured list.
            boolean captureAll = (lossMode == DeathConfig.ItemsLossMode.ALL);

            // Capture from every inventory section
            captureFromContainer(inventory.getStorage(), items, captureAll, lossPercentage);
            captureFromContainer(inventory.getHotbar(), items, captureAll, lossPercentage);
            captureFromContainer(inventory.getArmor(), items, captureAll, lossPercentage);
            captureFromContainer(inventory.getUtility(), items, captureAll, lossPercentage);
            captureFromContainer(inventory.getBackpack(), items, captureAll, lossPercentage);

        } catch (Exception e) {
            logger.atWarning().log("[Gravestones] Error capturing items: " + e.getMessage());
        }

        return items;
    }

    /**
     * Mutates the container as it goes: every captured amount is removed from or reduced in its
     * slot. A null container adds nothing.
     */
    private void captureFromContainer(ItemContainer container, List<ItemStack> items, boolean captureAll, double lossPercentage) {
        if (container == null) return;

        try {
            short capacity = container.getCapacity();
            // A config value of 25 gives a ratio of 0.25.
            double lossRatio = lossPercentage / 100.0;

            // Each slot has its own try, so a failing slot is skipped and the scan carries on with
            // the next.
            for (short i = 0; i < capacity; i++) {
                try {
                    ItemStack item = container.getItemStack(i);

                    if (item == null || item.isEmpty()) continue;

                    // Check if item is a creative tool (exempt from loss)
                    String itemId = item.getItemId();
                    // Any id containing "Creative" passes the second test, including every id
                    // starting with "CreativeTool", so all such stacks stay in the inventory.
                    if (itemId != null && (itemId.startsWith("CreativeTool") || itemId.contains("Creative"))) {
                        continue;
                    }

                    // Check if item drops on death (if not capturing all)
                    if (!captureAll) {
                        // This filter applies only outside ALL mode; if the lookup throws, the
                        // stack is treated as one that drops.
                        try {
                            if (!item.getItem().dropsOnDeath()) continue;
                        } catch (Exception e) {
                            // If we can't check, assume it drops
                        }
                    }

                    if (captureAll) {
                        // The slot's own stack object is captured whole and the slot emptied.
                        items.add(item);
                        container.removeItemStackFromSlot(i);
                    } else {
                        int quantity = item.getQuantity();
                        // Quantity 10 at 25% gives floor(2.5) = 2 captured and 8 kept; quantity 1
                        // at 25% gives floor(0.25) = 0, raised to 1, leaving 0 to keep.
                        int quantityToCapture = Math.max(1, (int) Math.floor(quantity * lossRatio));
                        int quantityToKeep = quantity - quantityToCapture;

                        items.add(item.withQuantity(quantityToCapture));

                        // The slot is updated with the reduced stack when some remain, passing the
                        // stack just read as its current content; otherwise it is cleared.
                        if (quantityToKeep > 0) {
                            container.replaceItemStackInSlot(i, item, item.withQuantity(quantityToKeep));
                        } else {
                            container.removeItemStackFromSlot(i);
                        }
                    }
                } catch (Exception slotException) {
                    // Skip this slot if there's an error
                }
            }
        } catch (Exception e) {
            logger.atWarning().log("[Gravestones] Error capturing from container: " + e.getMessage());
        }
    }

    /**
     * An already-present DeathComponent being replaced does not trigger a second capture.
     */
    @Override
    public void onComponentSet(
        Ref<EntityStore> entityRef, 
        DeathComponent oldComponent, 
        DeathComponent newComponent, 
        Store<EntityStore> store, 
        CommandBuffer<EntityStore> commandBuffer
    ) {
        // Not needed
    }

    @Override
    public void onComponentRemoved(
        Ref<EntityStore> entityRef, 
        DeathComponent deathComponent, 
        Store<EntityStore> store, 
        CommandBuffer<EntityStore> commandBuffer
    ) {
        // Nothing to do here
    }
}
