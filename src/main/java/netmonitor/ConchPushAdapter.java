/*
 * Adapts one IConchPushListener to ConchListener: both received and saved conch data go through
 * the owning manager's dispatchPush to that listener.
 */
package netmonitor;

import pelmelix.common.gourd.vine.cirrus.IConchPushListener;

class ConchPushAdapter extends ConchListener {

	final ConchManager manager;
	final IConchPushListener listener;
	
	ConchPushAdapter(ConchManager manager, IConchPushListener listener) {
		this.manager = manager;
		this.listener = listener;
	}
	
	@Override
	public void onReceive(ConchData conchData) {
		manager.dispatchPush(listener, conchData);
	}
	
	@Override
	public void onSaved(ConchData conchData) {
		manager.dispatchPush(listener, conchData);
	}
}
