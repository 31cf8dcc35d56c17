// Stand-in for the Paper server's players: an online player whose every change the console prints.
package paperstub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StubPlayer implements Player {

    private final StubServer server;
    private final String name;
    private final UUID uuid;
    private final boolean op;
    private final Set<UUID> hidden = new HashSet<>();
    private final Set<PotionEffectType> effects = EnumSet.noneOf(PotionEffectType.class);
    private GameMode gameMode = GameMode.SURVIVAL;
    private Location location;
    StubInventory openInventory;
    final StubInventory inventory;

    StubPlayer(StubServer server, String name, boolean op, Location location) {
        this.server = server;
        this.name = name;
        this.uuid = offlineUuid(name);
        this.op = op;
        this.location = location;
        // Holds 36 slots, storage and hotbar only; Paper's player inventory also has armour and
        // off-hand slots.
        this.inventory = new StubInventory(null, 36, Component.text(name));
    }

    /** The UUID a server in offline mode gives the name. */
    static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private void show(String text) {
        server.out.println("[" + name + "] " + text);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(uuid) == this;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    /** An op has every permission, other players none. */
    @Override
    public boolean hasPermission(String permission) {
        // Paper instead grants non-ops the permissions that default to true and any attached ones.
        return op;
    }

    @Override
    public void sendMessage(Component message) {
        show(StubServer.plain(message));
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // No open or close events are fired, neither here nor in closeInventory, and a menu
        // already open is replaced without closing; Paper fires both.
        openInventory = (StubInventory) inventory;
        show("opens " + StubServer.plain(openInventory.title));
        for (int slot = 0; slot < openInventory.items.length; slot++) {
            ItemStack item = openInventory.items[slot];
            StubItemMeta meta = item == null ? null : (StubItemMeta) item.getItemMeta();
            if (meta != null && !StubServer.plain(meta.displayName).isBlank()) {
                List<String> text = new ArrayList<>(List.of(slot + " " + item.getType(), StubServer.plain(meta.displayName)));
                meta.lore.forEach(line -> text.add(StubServer.plain(line)));
                server.out.println("  " + String.join(" | ", text));
            }
        }
        return openInventory;
    }

    @Override
    public void closeInventory() {
        if (openInventory != null) {
            show("closes " + StubServer.plain(openInventory.title));
            openInventory = null;
        }
    }

    @Override
    public void hidePlayer(Plugin plugin, Player player) {
        if (hidden.add(player.getUniqueId())) {
            show("no longer sees " + player.getName());
        }
    }

    @Override
    public void showPlayer(Plugin plugin, Player player) {
        if (hidden.remove(player.getUniqueId())) {
            show("sees " + player.getName() + " again");
        }
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.add(effect.getType());
        show("gets effect " + effect.getType());
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type)) {
            show("loses effect " + type);
        }
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
        show("game mode " + mode);
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean teleport(Location location) {
        this.location = location;
        show("teleported to " + location);
        return true;
    }

    @Override
    public void kick(Component message) {
        show("kicked: " + StubServer.plain(message));
        // No kick event is fired; Paper fires PlayerKickEvent first, which listeners can cancel.
        server.quit(this);
    }
}
