// Stand-in for the Hytale server API.
package com.hypixel.hytale.server.core.inventory;

public class ItemStack {
    private final Item item;
    private final int quantity;
    private final double durability;

    public ItemStack(Item item, int quantity, double durability) {
        this.item = item;
        this.quantity = quantity;
        this.durability = durability;
    }

    public Item getItem() { return item; }
    public String getItemId() { return item.id(); }
    public int getQuantity() { return quantity; }
    public double getDurability() { return durability; }
    public double getMaxDurability() { return item.maxDurability(); }
    public boolean isEmpty() { return quantity <= 0; }

    public ItemStack withQuantity(int quantity) {
        return new ItemStack(item, quantity, durability);
    }
}
