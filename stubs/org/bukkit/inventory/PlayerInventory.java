// Stand-in for the Bukkit API's PlayerInventory (the real server is not available here): 36 slots
// and 4 armour slots.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    private final Inventory armor = new Inventory(4);

    public PlayerInventory() {
        super(36);
    }

    public ItemStack[] getArmorContents() {
        return armor.getContents();
    }

    public void setArmorContents(ItemStack[] contents) {
        armor.setContents(contents);
    }

    public Inventory getArmor() {
        return armor;
    }
}
