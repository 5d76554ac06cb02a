/*
 * Spaces tasks out on the main looper, giving each one a run slot after the previous task's slot.
 */
package com.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A FIFO queue on the main looper: tasks run one at a time, in the order they were added, each no
 * sooner than its time in milliseconds after the one before.
 */
public final class TaskManager {

    /**
     * The uptime at which the last added task runs, 0 before any.
     */
    private static long lastTime;

    private TaskManager() {

    }

    /**
     * Synchronized so that two threads adding at once cannot both build their slot from the same
     * lastTime.
     */
    public static synchronized void addTask(final QueueTask task) {
        long now = SystemClock.uptimeMillis();
        // The first task runs at once. Each later task runs its own time after the previous slot,
        // or now if that slot has passed: with the last slot at 10000, now at 11000 and time 3000,
        // the task runs at 13000, while now at 20000 gives 20000.
        lastTime = 0 == lastTime ? now : Math.max(now, lastTime + task.time);
        // Every task is posted to the one main looper, so tasks never overlap and run in slot
        // order.
        new Handler(Looper.getMainLooper()).postAtTime(task, lastTime);
    }

    public interface Task {
        void call(String taskUniqueId, long timestamp);
    }

    public static class QueueTask implements Runnable {
        private final Task task;
        private final String uniqueId;
        private final int time;

        public QueueTask(Task task, String uniqueId, int time) {
            this.task = task;
            this.uniqueId = uniqueId;
            this.time = time;
        }

        @Override
        public void run() {
            try {
                // The task gets wall-clock time, not the uptime used for scheduling.
                task.call(uniqueId, System.currentTimeMillis());
            } catch (Throwable tx) {
                // A task that throws is only logged, and later tasks keep their slots.
                Log.e(tx);
            }
        }
    }

}
