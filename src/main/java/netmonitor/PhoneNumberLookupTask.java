/*
 * Finishes the JFtk action: it reads the key UserDataCache holds for the phone number and answers
 * with the dispatching task's bridge, action name, session id and callback id.
 */
package netmonitor;

class PhoneNumberLookupTask implements Runnable {
    final ActionDispatchTask dispatcher;
    final String phoneNumber;

    PhoneNumberLookupTask(ActionDispatchTask dispatcher, String phoneNumber) {
        this.dispatcher = dispatcher;
        this.phoneNumber = phoneNumber;
    }

    @Override // java.lang.Runnable
    public void run() {
        String jfKey = UserDataCache.getInstance().getJfKey(this.phoneNumber);
        // A null key is passed on to doCallback unchanged.
        JsBridge.doCallback(this.dispatcher.bridge, this.dispatcher.actionName, this.dispatcher.sessionId, this.dispatcher.callbackId, jfKey);
    }
}
