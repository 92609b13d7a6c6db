/*
 * Runs Task instances on a shared fixed pool. Delayed tasks go through one scheduler thread that
 * hands them to the pool once their delay ends. Each task logs its own runtime failures instead of
 * letting them escape.
 */
package support.common.util.task;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on background threads, after the task's delay when it has one.
 */
public final class TaskExecutor {
    public static final ExecutorService executor = Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors());
    /**
     * This thread only waits out delays, so a pending task holds no pool thread.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    private TaskExecutor() {
    }

    public static void execute(final Task task) {
        // A delay of zero or less runs the task at once.
        if (task.delay > 0) {
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    executor.execute(task);
                }
            }, task.delay, TimeUnit.MILLISECONDS);
        } else {
            executor.execute(task);
        }
    }

    /**
     * A unit of background work; id and serial name it for logging.
     */
    public abstract static class Task implements Runnable {
        public final String id;
        public final long delay;
        public final String serial;

        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
            this.serial = serial;
        }

        public abstract void execute();

        @Override
        public void run() {
            // A RuntimeException is logged with the task's id and serial and goes no further.
            try {
                execute();
            } catch (RuntimeException e) {
                Log.e("TaskExecutor", "Task " + id + " (" + serial + ") failed", e);
            }
        }
    }
}
