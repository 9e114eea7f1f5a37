package netmonitor;

/**
 * One cloud command (conch) as delivered by the push channel: the command itself and the push
 * bookkeeping (sequence and server time) used when reporting its result.
 */
public class ConchData {

    /** The command. */
    public static class Conch {
        public int cmdId;
        /** Sequence number of the command within the push. */
        public int conchSeqNo;
        /** Sequence number of the push request that carried it. */
        public int seqNo;
        /** Jce-encoded parameters (a StringListStruct). */
        public byte[] params;
        public TaskInfo taskInfo;
    }

    /** Task the command belongs to, if any. */
    public static class TaskInfo {
        public long taskId = -1L;
    }

    public long sequence;
    public long timestamp;
    public Conch conch;
    /** Set for commands handled elsewhere (for example already answered); such data is skipped. */
    public Object extra;
}
