/*
 * Defers a call to JsBridge.invokeDelegate until the Runnable runs, passing on the arguments,
 * method name, session id and callback type unchanged.
 */
package netmonitor;

class DelegateTask implements Runnable {
    final JsBridge bridge;
    final String argsJson;
    final String methodName;
    final String sessionId;
    final int callbackType;

    DelegateTask(JsBridge bridge, String argsJson, String methodName, String sessionId, int callbackType) {
        this.bridge = bridge;
        this.argsJson = argsJson;
        this.methodName = methodName;
        this.sessionId = sessionId;
        this.callbackType = callbackType;
    }

    @Override // java.lang.Runnable
    public void run() {
        JsBridge.invokeDelegate(this.bridge, this.argsJson, this.methodName, this.sessionId, this.callbackType);
    }
}
