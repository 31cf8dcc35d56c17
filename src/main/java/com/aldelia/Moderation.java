/*
 * Main plug-in class: on enable it writes the default config, builds the five managers and three
 * menus, registers six listeners and three command executors, then clears old reports at once and
 * again every hour. Each listener and command gets this instance and reaches the shared managers
 * and menus through its getters. A static instance is also kept so code without a reference can
 * reach it.
 */
package com.aldelia;

import com.aldelia.commands.ModCommand;
import com.aldelia.commands.ReportCommand;
import com.aldelia.commands.VanishCommand;
import com.aldelia.gui.MainMenu;
import com.aldelia.gui.PlayerListMenu;
import com.aldelia.gui.ReportMenu;
import com.aldelia.listeners.ChatInputListener;
import com.aldelia.listeners.MenuClickListener;
import com.aldelia.listeners.MuteChatListener;
import com.aldelia.listeners.PlayerJoinListener;
import com.aldelia.listeners.VanishListener;
import com.aldelia.listeners.VanishTabFilter;
import com.aldelia.managers.DataManager;
import com.aldelia.managers.KnownPlayerManager;
import com.aldelia.managers.PunishmentManager;
import com.aldelia.managers.ReportManager;
import com.aldelia.managers.VanishManager;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Moderation extends JavaPlugin {

    /**
     * Ticks between cleanups: 20 ticks per second times 60 times 60 gives 72,000, one hour at the
     * normal tick rate.
     */
    private static final long REPORT_CLEANUP_TICKS = 20L * 60L * 60L;

    /**
     * Set in onEnable, so getInstance returns null before that.
     */
    private static Moderation instance;

    private DataManager dataManager;
    private PunishmentManager punishmentManager;
    private ReportManager reportManager;
    private KnownPlayerManager knownPlayerManager;
    private VanishManager vanishManager;
    private MainMenu mainMenu;
    private PlayerListMenu playerListMenu;
    private ReportMenu reportMenu;

    @Override
    public void onEnable() {
        instance = this;
        // Copies the bundled config.yml into the data folder only when none is there yet, and does
        // it before any manager or menu is built.
        saveDefaultConfig();

        // Fields are assigned in this order, so a getter called from a constructor here returns
        // null for any manager or menu built later.
        dataManager = new DataManager(this);
        punishmentManager = new PunishmentManager(this);
        reportManager = new ReportManager(this);
        knownPlayerManager = new KnownPlayerManager(this);
        vanishManager = new VanishManager(this);

        mainMenu = new MainMenu(this);
        playerListMenu = new PlayerListMenu(this);
        reportMenu = new ReportMenu(this);

        PluginManager pluginManager = getServer().getPluginManager();
        pluginManager.registerEvents(new ChatInputListener(this), this);
        pluginManager.registerEvents(new MenuClickListener(this), this);
        pluginManager.registerEvents(new MuteChatListener(this), this);
        pluginManager.registerEvents(new PlayerJoinListener(this), this);
        pluginManager.registerEvents(new VanishListener(this), this);
        pluginManager.registerEvents(new VanishTabFilter(this), this);

        // Each name must be declared under commands in plugin.yml, since getCommand gives null for
        // a command it does not know.
        getCommand("mod").setExecutor(new ModCommand(this));
        getCommand("report").setExecutor(new ReportCommand(this));
        getCommand("vanish").setExecutor(new VanishCommand(this));

        // Remove old reports now and every hour
        reportManager.cleanOldReports();
        // Delay and period are both 72,000 ticks, so the first timed run comes an hour after
        // enable; the direct call above covers startup. The task runs on the main thread.
        getServer().getScheduler().runTaskTimer(this, reportManager::cleanOldReports,
                REPORT_CLEANUP_TICKS, REPORT_CLEANUP_TICKS);
    }

    public static Moderation getInstance() {
        return instance;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public PunishmentManager getPunishmentManager() {
        return punishmentManager;
    }

    public ReportManager getReportManager() {
        return reportManager;
    }

    public KnownPlayerManager getKnownPlayerManager() {
        return knownPlayerManager;
    }

    public VanishManager getVanishManager() {
        return vanishManager;
    }

    public MainMenu getMainMenu() {
        return mainMenu;
    }

    public PlayerListMenu getPlayerListMenu() {
        return playerListMenu;
    }

    public ReportMenu getReportMenu() {
        return reportMenu;
    }
}
