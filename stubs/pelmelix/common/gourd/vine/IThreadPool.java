// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd.vine;

public interface IThreadPool {
    boolean addTask(Runnable runnable, String threadName);

    boolean addNonUrgentTask(Runnable runnable, String threadName);

    boolean addUrgentTask(Runnable runnable, String threadName);
}
