/*
 * Holds startup tasks in a lazily created singleton and runs them in the order they were added;
 * each start empties the list, so a task runs once for each add.
 */
package lib.core.base.startup;

import java.util.ArrayList;
import java.util.List;

public class StartupManager {
    private static StartupManager instance;
    private final List<Runnable> tasks = new ArrayList<>();

    public static synchronized StartupManager getInstance() {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    public void add(Runnable task) {
        tasks.add(task);
    }

    /** Runs each task added since the last start, once. */
    public void start() {
        // Copying and then clearing before running means a task that adds another task queues it
        // for the next start, instead of changing the list being iterated.
        List<Runnable> pending = new ArrayList<>(tasks);
        tasks.clear();
        for (Runnable task : pending) {
            task.run();
        }
    }
}
