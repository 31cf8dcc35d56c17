// Stand-in for the Paper server's BukkitTask: a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {

    void cancel();
}
