// Stand-in for the Bukkit server API: runs tasks once their tick comes; the server moves the ticks on.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private record Task(long due, Runnable runnable) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public void runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        tasks.add(new Task(tick + delay, runnable));
    }

    public void advance(long ticks) {
        long end = tick + ticks;
        Task next;
        while ((next = tasks.stream().filter(t -> t.due <= end).min(Comparator.comparingLong(Task::due)).orElse(null)) != null) {
            tasks.remove(next);
            tick = next.due;
            next.runnable.run();
        }
        tick = end;
    }
}
