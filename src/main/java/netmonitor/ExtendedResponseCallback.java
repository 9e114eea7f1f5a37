package netmonitor;

/**
 * Receives the undecoded answer of a Shark request: request and response sequence/command ids,
 * result codes and the raw bytes; decoded answers arrive through onResponse.
 */
public interface ExtendedResponseCallback extends ResponseCallback {
    void onRawResponse(int seqNo, int cmdId, int respSeqNo, int respCmdId, int retCode, int dataRetCode, byte[] data);
}
