// Stand-in for the Hytale server API.
package com.hypixel.hytale.server.core.inventory.container;

import com.hypixel.hytale.server.core.inventory.ItemStack;

public class ItemContainer {
    private final ItemStack[] slots;

    public ItemContainer(int capacity) {
        this.slots = new ItemStack[capacity];
    }

    public short getCapacity() { return (short) slots.length; }
    public ItemStack getItemStack(short slot) { return slots[slot]; }
    public void setItemStackForSlot(short slot, ItemStack stack) { slots[slot] = stack; }
    public void removeItemStackFromSlot(short slot) { slots[slot] = null; }

    /** Puts the replacement in the slot only while the slot still holds the expected stack. */
    public void replaceItemStackInSlot(short slot, ItemStack expected, ItemStack replacement) {
        if (slots[slot] == expected) {
            slots[slot] = replacement;
        }
    }
}
