package netmonitor;

import pelmelix.common.wup.taf.jce.JceStruct;

/**
 * Answer of a Shark request: command, session, sequence, result code and the decoded response
 * (null on failure).
 */
public interface ResponseCallback {
    void onResponse(int cmd, int sessionId, int seq, int ret, JceStruct resp);
}
