/*
 * A queue ordered by a comparator. Objects that the comparator ranks equal share one bucket and
 * leave in the order they were added.
 */
package pelmelix.common.module.sdknetpool.tcpnetwork;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.TreeMap;

public class PriorityFifoQueue {
    private TreeMap map = null;

    public PriorityFifoQueue(Comparator comparator) {
        this.map = new TreeMap(comparator);
    }

    public synchronized void add(Object obj) {
        // The lookup uses the comparator, so an equally ranked object finds the existing bucket,
        // whose key stays the first object stored.
        LinkedList linkedList = (LinkedList) this.map.get(obj);
        if (linkedList == null) {
            linkedList = newList();
            this.map.put(obj, linkedList);
        }
        linkedList.addLast(obj);
    }

    public synchronized boolean isEmpty() {
        return this.map.isEmpty();
    }

    public synchronized void clear() {
        this.map.clear();
    }

    public synchronized Object poll() {
        Object obj;
        if (isEmpty()) {
            obj = null;
        } else {
            // Takes from the lowest-ranked bucket. For example, adding A(1), B(2) and C(1) with an
            // ascending comparator polls A, C, then B.
            Object firstKey = this.map.firstKey();
            LinkedList linkedList = (LinkedList) this.map.get(firstKey);
            obj = linkedList.poll();
            // Empty buckets are removed so that isEmpty and firstKey only see buckets that hold
            // objects.
            if (linkedList.size() <= 0) {
                this.map.remove(firstKey);
            }
        }
        return obj;
    }

    private LinkedList newList() {
        return new LinkedList();
    }
}
