package netmonitor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background work of the KingCard SDK. Tasks carry a name used for their thread; post runs on
 * the main thread.
 */
public class TaskExecutor {

    private static volatile TaskExecutor instance;

    private final ExecutorService pool = newPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static ExecutorService newPool() {
        ThreadPoolExecutor p = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        p.allowCoreThreadTimeOut(true);
        return p;
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    private static Runnable named(final Runnable task, final String name) {
        return new Runnable() {
            @Override
            public void run() {
                Thread t = Thread.currentThread();
                String old = t.getName();
                if (name != null) {
                    t.setName("kc-" + name);
                }
                try {
                    task.run();
                } catch (Throwable e) {
                    Logger2.logException(e);
                } finally {
                    t.setName(old);
                }
            }
        };
    }

    public void execute(Runnable task, String name) {
        if (task != null) {
            pool.execute(named(task, name));
        }
    }

    public void addTask(Runnable task, String name) {
        execute(task, name);
    }

    public void post(Runnable task, String name) {
        if (task != null) {
            mainHandler.post(named(task, name));
        }
    }
}
