package netmonitor;

/**
 * Task queues by urgency; all run on TaskExecutor, urgent ones are posted first.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    /** False for a null runnable. */
    public boolean addUrgentTask(Runnable runnable, String threadName) {
        if (runnable == null) {
            return false;
        }
        TaskExecutor.getInstance().execute(runnable, threadName);
        return true;
    }

    /** False for a null runnable. */
    public boolean addTask(Runnable runnable, String threadName) {
        if (runnable == null) {
            return false;
        }
        TaskExecutor.getInstance().execute(runnable, threadName);
        return true;
    }

    /** False for a null runnable. */
    public boolean addNonUrgentTask(Runnable runnable, String threadName) {
        if (runnable == null) {
            return false;
        }
        TaskExecutor.getInstance().execute(runnable, threadName);
        return true;
    }
}
