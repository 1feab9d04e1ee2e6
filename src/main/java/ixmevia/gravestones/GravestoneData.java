/*
 * Holds one gravestone's record: owner id and name, world name and position, creation time, and
 * the lost items as plain SerializedItem values of id, quantity, durability and max durability.
 * The first constructor snapshots live ItemStacks and stamps the current time; the second rebuilds
 * a record from already stored fields. Fields are final and exposed through getters, and
 * getLocationKey turns the position into a world-and-block string.
 */
package ixmevia.gravestones;

import com.hypixel.hytale.server.core.inventory.ItemStack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stores all data for a single gravestone.
 */
public class GravestoneData {
    private final UUID playerId;
    private final String playerName;
    private final double x, y, z;
    private final String worldName;
    private final long timestamp;
    private final List<SerializedItem> items;

    /**
     * Each non-null, non-empty stack becomes a SerializedItem; a null array or one holding only
     * empty stacks leaves the list empty. The timestamp is milliseconds since the Unix epoch at
     * construction.
     */
    public GravestoneData(UUID playerId, String playerName, double x, double y, double z, String worldName, ItemStack[] lostItems) {
        this.playerId = playerId;
        this.playerName = playerName;
        this.x = x;
        this.y = y;
        this.z = z;
        this.worldName = worldName;
        this.timestamp = System.currentTimeMillis();
        this.items = new ArrayList<>();

        if (lostItems != null) {
            for (ItemStack item : lostItems) {
                if (item != null && !item.isEmpty()) {
                    this.items.add(new SerializedItem(
                        item.getItemId(),
                        item.getQuantity(),
                        item.getDurability(),
                        item.getMaxDurability()
                    ));
                }
            }
        }
    }

    /**
     * Constructor with an explicit timestamp and item list.
     */
    public GravestoneData(UUID playerId, String playerName, double x, double y, double z, String worldName, long timestamp, List<SerializedItem> items) {
        this.playerId = playerId;
        this.playerName = playerName;
        this.x = x;
        this.y = y;
        this.z = z;
        this.worldName = worldName;
        this.timestamp = timestamp;
        // A null list is replaced by an empty one; a non-null list is stored as given and not
        // copied.
        this.items = items != null ? items : new ArrayList<>();
    }

    // Getters
    public UUID getPlayerId() { return playerId; }
    public String getPlayerName() { return playerName; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public String getWorldName() { return worldName; }
    public long getTimestamp() { return timestamp; }
    /**
     * Returns the stored list itself, so changes made through it alter this record.
     */
    public List<SerializedItem> getItems() { return items; }
    public int getItemCount() { return items.size(); }
    
    /**
     * Returns a unique key for this gravestone's location.
     */
    public String getLocationKey() {
        // Keyed on the block that holds the position: x = -0.5 is block -1 and x = 0.7 is block 0.
        return worldName + ":" + (int)Math.floor(x) + "," + (int)Math.floor(y) + "," + (int)Math.floor(z);
    }

    @Override
    public String toString() {
        // Prints only the item count, not the items themselves.
        return "GravestoneData{" +
                "player=" + playerName +
                ", location=(" + x + "," + y + "," + z + ")" +
                ", world=" + worldName +
                ", items=" + items.size() +
                '}';
    }

    /**
     * Simple serializable item representation.
     */
    public static class SerializedItem implements Serializable {
        /**
         * Version tag Java serialization compares when a stored SerializedItem is read back.
         */
        private static final long serialVersionUID = 1L;
        
        private final String itemId;
        private final int quantity;
        private final double durability;
        private final double maxDurability;

        /**
         * Values are kept exactly as passed, with no range checks, so zero or negative quantities
         * and durabilities are stored unchanged.
         */
        public SerializedItem(String itemId, int quantity, double durability, double maxDurability) {
            this.itemId = itemId;
            this.quantity = quantity;
            this.durability = durability;
            this.maxDurability = maxDurability;
        }
        
        public String getItemId() { return itemId; }
        public int getQuantity() { return quantity; }
        public double getDurability() { return durability; }
        public double getMaxDurability() { return maxDurability; }
    }
}
