// Stand-in for the Paper server's item metas: display name and lore, and for a player head the owning player.
package paperstub;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class StubItemMeta implements ItemMeta {

    Component displayName = Component.empty();
    List<Component> lore = List.of();

    @Override
    public void displayName(Component name) {
        // A null name is kept as an empty component, whereas Paper clears it so the name reads
        // back null.
        displayName = name == null ? Component.empty() : name;
    }

    @Override
    public void lore(List<? extends Component> lore) {
        this.lore = lore == null ? List.of() : List.copyOf(lore);
    }

    @Override
    public StubItemMeta clone() {
        try {
            return (StubItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static class Skull extends StubItemMeta implements SkullMeta {

        private OfflinePlayer owner;

        @Override
        public boolean setOwningPlayer(OfflinePlayer owner) {
            this.owner = owner;
            return true;
        }

        @Override
        public OfflinePlayer getOwningPlayer() {
            return owner;
        }
    }
}
