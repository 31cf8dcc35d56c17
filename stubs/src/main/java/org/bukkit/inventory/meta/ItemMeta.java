// Stand-in for the Paper server's ItemMeta: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

public interface ItemMeta extends Cloneable {

    void displayName(Component name);

    void lore(List<? extends Component> lore);

    ItemMeta clone();
}
