/*
 * Keeps player reports in memory, backed by reports.yml, and tells staff who are online about each
 * new report. The constructor loads existing reports and moves the id counter past the highest
 * numeric id found. Every change rewrites the whole file through save. Queries group reports by
 * the UUID of the reported player, and cleanOldReports drops reports older than a configurable
 * age.
 */
package com.aldelia.managers;

import com.aldelia.Moderation;
import com.aldelia.models.Report;
import com.aldelia.utils.MessageUtil;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class ReportManager {

    private final Moderation plugin;
    private final File reportFile;
    private final List<Report> reports = new ArrayList<>();
    /**
     * Counter for ids of the form "R1", "R2", and so on. It is never saved itself; load rebuilds
     * it from the saved keys.
     */
    private int nextId = 1;

    public ReportManager(Moderation plugin) {
        this.plugin = plugin;
        this.reportFile = new File(plugin.getDataFolder(), "reports.yml");
        load();
    }

    public void addReport(Report report) {
        reports.add(report);
        // The report is saved before staff are notified, so the notification always describes a
        // report that is already in the file.
        save();

        // The text is a configurable template whose {reporter}, {reported} and {reason}
        // placeholders are filled in before colour codes are applied.
        String notifyFormat = plugin.getConfig().getString("reports.staff-notify",
                "&8[&c&lREPORT&8] &f{reporter} &7reported &f{reported}&7: &e{reason}");
        String formatted = notifyFormat
                .replace("{reporter}", report.getReporterName())
                .replace("{reported}", report.getReportedName())
                .replace("{reason}", report.getReason());

        Component message = MessageUtil.colorize(formatted);
        // Staff are players who are operators or hold either the notify permission or the
        // see-reports permission. Players who are offline get nothing.
        plugin.getServer().getOnlinePlayers().stream()
                .filter(p -> p.isOp() || p.hasPermission("moderation.reports.notify") || p.hasPermission("moderation.seereports"))
                .forEach(p -> p.sendMessage(message));

        plugin.getLogger().info("[REPORT] " + report.getReporterName() + " reported " + report.getReportedName() + ": " + report.getReason());
    }

    public String generateId() {
        // The counter goes up after it is read, so with nextId at 8 this returns "R8" and leaves
        // the counter at 9.
        return "R" + (nextId++);
    }

    public List<Report> getReportsFor(UUID playerUUID) {
        return reports.stream()
                .filter(r -> r.getReportedUUID().equals(playerUUID))
                .collect(Collectors.toList());
    }

    public long getTodayReportCount(UUID playerUUID) {
        // Midnight at the start of today in the server's default time zone, in epoch milliseconds.
        // A report stamped 00:30 local time counts, and one from 23:59 yesterday does not.
        long startOfDay = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return reports.stream()
                .filter(r -> r.getReportedUUID().equals(playerUUID))
                .filter(r -> r.getTimestamp() >= startOfDay)
                .count();
    }

    public List<UUID> getReportedPlayerUUIDs() {
        return reports.stream()
                .map(Report::getReportedUUID)
                .distinct()
                .collect(Collectors.toList());
    }

    /**
     * The name comes from the first report in list order for that UUID. It stays as it was when
     * that report was filed and is not looked up again.
     */
    public String getReportedPlayerName(UUID uuid) {
        return reports.stream()
                .filter(r -> r.getReportedUUID().equals(uuid))
                .map(Report::getReportedName)
                .findFirst()
                .orElse("Unknown");
    }

    public void clearReports(UUID playerUUID) {
        reports.removeIf(r -> r.getReportedUUID().equals(playerUUID));
        save();
    }

    public void cleanOldReports() {
        int cleanupHours = plugin.getConfig().getInt("reports.auto-cleanup-hours", 48);
        // With the default of 48 hours the cutoff is 172,800,000 ms before now. The long factors
        // keep the multiplication from overflowing an int.
        long cutoff = System.currentTimeMillis() - (cleanupHours * 60L * 60L * 1000L);
        int before = reports.size();
        reports.removeIf(r -> r.getTimestamp() < cutoff);
        int removed = before - reports.size();
        // The file is written and a log line is added only when something was removed.
        if (removed > 0) {
            save();
            plugin.getLogger().info("Auto-cleaned " + removed + " old reports.");
        }
    }

    public List<Report> getAllReports() {
        return Collections.unmodifiableList(reports);
    }

    private void load() {
        // A missing file leaves the list empty and nextId at 1.
        if (!reportFile.exists()) return;
        YamlConfiguration config = YamlConfiguration.loadConfiguration(reportFile);
        ConfigurationSection section = config.getConfigurationSection("reports");
        if (section == null) return;

        for (String key : section.getKeys(false)) {
            ConfigurationSection rs = section.getConfigurationSection(key);
            if (rs == null) continue;
            // The map key is used as the report id, and absent fields fall back to placeholder
            // text or a timestamp of 0.
            Report report = new Report(
                    key,
                    UUID.fromString(rs.getString("reported-uuid", "")),
                    rs.getString("reported-name", "Unknown"),
                    rs.getString("reporter-name", "Unknown"),
                    rs.getString("reason", "No reason"),
                    rs.getLong("timestamp", 0)
            );
            reports.add(report);

            try {
                // The character after the leading prefix is dropped and the rest is read as a
                // number. Keys R3 and R7 leave nextId at 8, and a key with a non-numeric tail such
                // as "Rx" is loaded but does not change the counter.
                int num = Integer.parseInt(key.substring(1));
                if (num >= nextId) nextId = num + 1;
            } catch (NumberFormatException ignored) {}
        }
    }

    public void save() {
        // A fresh configuration is built each time, so reports removed from the list disappear
        // from the file.
        YamlConfiguration config = new YamlConfiguration();
        for (Report r : reports) {
            String path = "reports." + r.getId();
            config.set(path + ".reported-uuid", r.getReportedUUID().toString());
            config.set(path + ".reported-name", r.getReportedName());
            config.set(path + ".reporter-name", r.getReporterName());
            config.set(path + ".reason", r.getReason());
            config.set(path + ".timestamp", r.getTimestamp());
        }
        try {
            config.save(reportFile);
        } catch (IOException e) {
            plugin.getLogger().log(java.util.logging.Level.SEVERE, "Could not save reports.yml!", e);
        }
    }
}
