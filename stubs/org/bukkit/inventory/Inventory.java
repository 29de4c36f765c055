// Stand-in for the Bukkit API's Inventory (the real server is not available here).
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
    private final ItemStack[] items;

    public Inventory(int size) {
        items = new ItemStack[size];
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    /** Slots past the end of the given array are emptied. */
    public void setContents(ItemStack[] contents) {
        Arrays.fill(items, null);
        System.arraycopy(contents, 0, items, 0, Math.min(contents.length, items.length));
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }
}
