// Stand-in for the Paper server: loads the plug-in from plugin.yml, keeps the online players and the user cache,
// fires events to listeners by priority, runs commands and scheduled tasks on one server thread, and plays the
// console's lines (see Console and the README). No game world, network or rendering.
package paperstub;

import java.io.File;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import com.destroystokyo.paper.event.server.AsyncTabCompleteEvent;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class StubServer implements Server, PluginManager, BukkitScheduler, ScoreboardManager {

    static final String LINES = "lines: join NAME [op] | quit NAME | say NAME TEXT... | "
            + "click NAME SLOT [left|right|middle|shift] | tab NAME TEXT... | mob NAME | pickup NAME";

    private record Handler(EventPriority priority, Class<?> type, Listener listener, Method method) {
    }

    private record KnownPlayer(UUID uuid, String name) implements OfflinePlayer {

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isOnline() {
            return Bukkit.getPlayer(uuid) != null;
        }
    }

    final PrintStream out;
    private final Map<UUID, StubPlayer> online = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
    private final Scoreboard scoreboard = new StubScoreboard();
    private final File userCacheFile;
    private final YamlConfiguration userCache;
    private JavaPlugin plugin;
    private int joins;

    /** Starts a server in the folder and enables the plug-in that plugin.yml on the classpath names. */
    public StubServer(File folder, PrintStream out) {
        this.out = out;
        this.userCacheFile = new File(folder, "usercache.yml");
        this.userCache = YamlConfiguration.loadConfiguration(userCacheFile);
        Bukkit.setServer(this);
        call(() -> {
            try (Reader reader = new InputStreamReader(
                    getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
                YamlConfiguration description = YamlConfiguration.loadConfiguration(reader);
                plugin = (JavaPlugin) Class.forName(description.getString("main")).getConstructor().newInstance();
                plugin.init(this, new File(folder, "plugins/" + description.getString("name")), description);
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException("Could not load the plug-in", e);
            }
            plugin.onEnable();
        });
    }

    static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    /** Plays one console line on the server thread, and waits for it and the tasks it scheduled to run. */
    public void run(String line) {
        call(() -> play(line.stripLeading().split("\\s+", 3)));
    }

    /** Every player leaves, the plug-in is disabled and the server thread ends. */
    public void stop() {
        call(() -> {
            List.copyOf(online.values()).forEach(this::quit);
            plugin.onDisable();
        });
        thread.shutdownNow();
    }

    private void call(Runnable task) {
        try {
            thread.submit(task).get();
            thread.submit(() -> { }).get();
        } catch (ExecutionException e) {
            e.getCause().printStackTrace(out);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void play(String[] words) {
        StubPlayer player = words.length > 1 ? online.get(StubPlayer.offlineUuid(words[1])) : null;
        String rest = words.length > 2 ? words[2] : "";
        if (words.length < 2 || !words[0].matches("join|quit|say|click|tab|mob|pickup")) {
            out.println(LINES);
        } else if (words[0].equals("join")) {
            join(words[1], rest.equals("op"));
        } else if (player == null) {
            out.println(words[1] + " is not online");
        } else {
            switch (words[0]) {
                case "quit" -> quit(player);
                case "say" -> say(player, rest);
                case "click" -> click(player, rest.split("\\s+"));
                case "tab" -> tab(player, rest);
                case "mob" -> fire("a mob targets " + player.getName(), new EntityTargetLivingEntityEvent(player));
                default -> pickup(player);
            }
        }
    }

    private void join(String name, boolean op) {
        if (online.containsKey(StubPlayer.offlineUuid(name))) {
            out.println(name + " is already online");
            return;
        }
        // Each player joins 10 blocks beside the one before, so that a teleport shows where it went
        StubPlayer player = new StubPlayer(this, name, op, new Location(joins++ * 10, 64, 0));
        PlayerLoginEvent login = new PlayerLoginEvent(player);
        callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            out.println("[" + name + "] login refused: " + plain(login.kickMessage()));
            return;
        }
        online.put(player.getUniqueId(), player);
        userCache.set(player.getUniqueId().toString(), name);
        try {
            userCache.save(userCacheFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        callEvent(new PlayerJoinEvent(player));
        // The join broadcast is always this fixed text; Paper broadcasts the event's join message,
        // which listeners may change or clear.
        sendMessage(Component.text(name + " joined the game"));
    }

    void quit(StubPlayer player) {
        PlayerQuitEvent quit = new PlayerQuitEvent(player, Component.text(player.getName() + " left the game"));
        callEvent(quit);
        online.remove(player.getUniqueId());
        if (quit.quitMessage() != null) {
            sendMessage(quit.quitMessage());
        }
    }

    private void say(StubPlayer player, String text) {
        if (text.startsWith("/")) {
            String[] words = text.substring(1).split("\\s+");
            // No command preprocess event is fired, no permission is checked and only the
            // plug-in's own commands are known, unlike Paper.
            PluginCommand command = plugin.getCommand(words[0].toLowerCase());
            if (command == null) {
                player.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            } else {
                command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
            return;
        }
        // Fired here on the server thread, and the broadcast ignores listeners' changes to the
        // event; Paper fires it off the main thread and renders its message per viewer.
        AsyncChatEvent chat = new AsyncChatEvent(player, Component.text(text));
        callEvent(chat);
        if (!chat.isCancelled()) {
            sendMessage(Component.text("<" + player.getName() + "> " + text));
        }
    }

    private void click(StubPlayer player, String[] args) {
        if (player.openInventory == null) {
            out.println(player.getName() + " has no inventory open");
            return;
        }
        ClickType click = switch (args.length > 1 ? args[1] : "left") {
            case "right" -> ClickType.RIGHT;
            case "middle" -> ClickType.MIDDLE;
            case "shift" -> ClickType.SHIFT_LEFT;
            default -> ClickType.LEFT;
        };
        // Slots past the menu are the player's own inventory: its storage (slots 9 to 35), then its hotbar (0 to 8)
        int raw = Integer.parseInt(args[0]);
        int own = raw - player.openInventory.items.length;
        StubInventory clicked = own < 0 ? player.openInventory : player.inventory;
        int slot = own < 0 ? raw : own < 27 ? own + 9 : own - 27;
        // Only the event is fired: an uncancelled click moves no items here, while Paper applies
        // it to the inventories.
        callEvent(new InventoryClickEvent(player, player.openInventory, clicked, raw, slot, click));
    }

    /** An item picked up goes to the first empty slot of the player's own inventory. */
    private void pickup(StubPlayer player) {
        EntityPickupItemEvent pickup = new EntityPickupItemEvent(player);
        fire(player.getName() + " picks up an item", pickup);
        int empty = Arrays.asList(player.inventory.items).indexOf(null);
        if (!pickup.isCancelled() && empty >= 0) {
            player.inventory.setItem(empty, new ItemStack(Material.ARROW));
        }
    }

    private void tab(StubPlayer player, String buffer) {
        String last = buffer.substring(buffer.lastIndexOf(' ') + 1).toLowerCase();
        List<String> names = new ArrayList<>();
        online.values().stream().map(Player::getName).filter(n -> n.toLowerCase().startsWith(last)).forEach(names::add);
        AsyncTabCompleteEvent event = new AsyncTabCompleteEvent(player, names);
        callEvent(event);
        player.sendMessage(Component.text("completions: " + String.join(", ", event.getCompletions())));
    }

    private void fire(String what, Cancellable event) {
        callEvent((Event) event);
        out.println(what + (event.isCancelled() ? ": cancelled" : ": allowed"));
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online.values());
    }

    @Override
    public Player getPlayer(UUID uuid) {
        return online.get(uuid);
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact, case-insensitive name matches; Paper's getPlayer also falls back to the
        // closest online name starting with it.
        return online.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** The online player, or a player known by the name the user cache holds (null if never joined). */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = getPlayer(uuid);
        return player != null ? player : new KnownPlayer(uuid, userCache.getString(uuid.toString()));
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new StubInventory(owner, size, title);
    }

    @Override
    public void sendMessage(Component message) {
        online.values().forEach(p -> p.sendMessage(message));
        out.println("[console] " + plain(message));
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return this;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Scoreboard getMainScoreboard() {
        return scoreboard;
    }

    /** Finds the listener's @EventHandler methods; handlers run LOWEST to MONITOR, in registration order within one. */
    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods, inherited ones included, are found, so a private handler is never
        // registered, whereas Paper also takes a listener's own declared methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null) {
                // The annotation's ignoreCancelled flag is not kept, so these handlers also run
                // for cancelled events, unlike Paper.
                handlers.add(new Handler(handler.priority(), method.getParameterTypes()[0], listener, method));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.type().isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    plugin.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin owner, Runnable task) {
        // The task runs on the single executor once the current work ends, not on the next tick as
        // in Paper.
        Future<?> future = thread.submit(guarded(task));
        return () -> future.cancel(false);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable task, long delay, long period) {
        // Ticks become wall-clock milliseconds; a period of zero or less throws
        // IllegalArgumentException, where Paper turns zero into one tick and a negative period
        // into one run.
        Future<?> future = thread.scheduleAtFixedRate(guarded(task), delay * 50, period * 50, TimeUnit.MILLISECONDS);
        return () -> future.cancel(false);
    }

    private Runnable guarded(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                plugin.getLogger().log(Level.SEVERE, "Task failed", e);
            }
        };
    }
}
