package netmonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pelmelix.common.wup.taf.jce.JceStruct;

/**
 * Routes cloud commands to the listeners registered per command id (-1: every command), keeps
 * the requested pulls and the reported results.
 */
public class ConchManager2 {

    /** One reported command result. */
    public static class ConchResult {
        public final long sequence;
        public final long time;
        public final int cmdId;
        public final int seqNo;
        public final int state;
        public final int errorCode;

        ConchResult(long sequence, long time, int cmdId, int seqNo, int state, int errorCode) {
            this.sequence = sequence;
            this.time = time;
            this.cmdId = cmdId;
            this.seqNo = seqNo;
            this.state = state;
            this.errorCode = errorCode;
        }
    }

    private static final int MAX_RESULTS = 100;
    private static volatile ConchManager2 instance;

    private final Object lock = new Object();
    private final Map<Integer, List<ConchListener>> listeners = new HashMap<>();
    private final List<Integer> requestedPulls = new ArrayList<>();
    private final List<ConchResult> results = new ArrayList<>();

    public static ConchManager2 getInstance() {
        if (instance == null) {
            synchronized (ConchManager2.class) {
                if (instance == null) {
                    instance = new ConchManager2();
                }
            }
        }
        return instance;
    }

    /** cmds holds Integer ids. */
    public void addListener(List cmds, ConchListener listener) {
        if (cmds == null || listener == null) {
            return;
        }
        synchronized (lock) {
            for (Iterator it = cmds.iterator(); it.hasNext(); ) {
                Integer cmd = (Integer) it.next();
                List<ConchListener> list = listeners.get(cmd);
                if (list == null) {
                    list = new ArrayList<>();
                    listeners.put(cmd, list);
                }
                if (!list.contains(listener)) {
                    list.add(listener);
                }
            }
        }
    }

    public void removeListener(int cmd, ConchListener listener) {
        synchronized (lock) {
            List<ConchListener> list = listeners.get(cmd);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    listeners.remove(cmd);
                }
            }
        }
    }

    /** Asks for the pending commands of cmd (-1: all) on the next connection to the server. */
    public void requestPush(int cmd) {
        synchronized (lock) {
            if (!requestedPulls.contains(cmd)) {
                requestedPulls.add(cmd);
            }
        }
    }

    /** Takes the pulls requested so far. */
    public List<Integer> takeRequestedPulls() {
        synchronized (lock) {
            List<Integer> copy = new ArrayList<>(requestedPulls);
            requestedPulls.clear();
            return copy;
        }
    }

    /** Delivers a command to its listeners and to the listeners of every command (-1). */
    public void dispatch(ConchData data, boolean saved) {
        if (data == null || data.conch == null) {
            return;
        }
        List<ConchListener> targets = new ArrayList<>();
        synchronized (lock) {
            List<ConchListener> own = listeners.get(data.conch.cmdId);
            if (own != null) {
                targets.addAll(own);
            }
            List<ConchListener> all = listeners.get(-1);
            if (all != null) {
                for (ConchListener l : all) {
                    if (!targets.contains(l)) {
                        targets.add(l);
                    }
                }
            }
        }
        for (ConchListener l : targets) {
            try {
                if (saved) {
                    l.onSaved(data);
                } else {
                    l.onReceive(data);
                }
            } catch (Throwable t) {
                Logger2.logException(t);
            }
        }
    }

    /**
     * A push answer relayed from the service process: a successful answer carrying Jce-encoded
     * command parameters is delivered as command reqCmdId.
     */
    public void onPush(int seqNo, int reqCmdId, int retCode, int dataRetCode, JceStruct resp) {
        if (retCode != 0 || dataRetCode != 0 || resp == null) {
            return;
        }
        ConchData data = new ConchData();
        data.sequence = seqNo;
        data.timestamp = System.currentTimeMillis();
        data.conch = new ConchData.Conch();
        data.conch.cmdId = reqCmdId;
        data.conch.seqNo = seqNo;
        data.conch.params = JceCodec.encode(resp);
        dispatch(data, false);
    }

    public void reportConch(long sequence, long time, int cmdId, int seqNo, int state, int errorCode) {
        synchronized (lock) {
            results.add(new ConchResult(sequence, time, cmdId, seqNo, state, errorCode));
            if (results.size() > MAX_RESULTS) {
                results.remove(0);
            }
        }
        KcLog.debug("ConchManager2", "report cmd " + cmdId + " seq " + seqNo + " state " + state + " err " + errorCode);
    }

    public List<ConchResult> getReportedResults() {
        synchronized (lock) {
            return new ArrayList<>(results);
        }
    }
}
