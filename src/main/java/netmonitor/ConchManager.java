/*
 * Bridges push listeners to ConchManager2. Registration wraps a listener in a ConchPushAdapter,
 * records which listener owns each command and which adapter belongs to each listener, then hands
 * the adapter to ConchManager2. When a push arrives, the adapter calls dispatchPush, which decodes
 * the params and passes them to the listener. Both maps are read and changed only under lock.
 */
package netmonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pelmelix.common.gourd.vine.IConchManager;
import pelmelix.common.gourd.vine.cirrus.IConchPushListener;

public class ConchManager implements IConchManager {
	
	
	private Object lock = new Object();
	/**
	 * Maps a command id (boxed Integer) to the listener registered for it. A later registration of
	 * the same command replaces the entry.
	 */
	private Map listenersByCmd = new HashMap();
	/**
	 * Maps a listener to the adapter created for it. Registering the same listener again
	 * overwrites this with the newer adapter.
	 */
	private Map listenerToHandler = new HashMap();
	
	
	/**
	 * A null anywhere along the chain drops the push silently. Params are decoded as StringListStruct
	 * before the listener sees them.
	 */
	final void dispatchPush(IConchPushListener listener, ConchData conchData) {
		
		if (listener == null) {
			return;
		}
		if (conchData == null) {
			return;
		}
		
		if (conchData.conch == null) {
			return;
		}
		
		if (conchData.conch.params == null) {
			return;
		}
		
		// The params hold JCE bytes for a list of strings. Decoding them into a fresh
		// StringListStruct yields that list as its values.
		StringListStruct cmdParams = (StringListStruct)JceCodec.decode(conchData.conch.params, new StringListStruct(), false);
		listener.onRecvPush(conchData.sequence, conchData.timestamp, conchData.conch.cmdId, conchData.conch.seqNo, cmdParams.values);
	}
	
	
	@Override
	public void pullConch(int cmd) {
		ConchManager2.getInstance().requestPush(cmd);
	}

	
	@Override
	public void registerConchPush(List cmds, IConchPushListener listener) {
		
		if (listener == null) {
			return;
		}
		// A new adapter is made on every call, before the lock is taken.
		ConchPushAdapter handler = new ConchPushAdapter(this, listener);
		synchronized (this.lock) {
			for (Iterator iterator=cmds.iterator(); iterator.hasNext();) {
				int cmd = ((Integer)iterator.next()).intValue();
				this.listenersByCmd.put(cmd, listener);
			}
			this.listenerToHandler.put(listener, handler);
		}
		
		ConchManager2.getInstance().addListener(cmds, handler);
	}

	@Override
	public void reportConchResult(long sequence, long curSystemTime, int cmd, int state, int errorCode, int conchDef) {
		ConchManager2.getInstance().reportConch(sequence, curSystemTime, cmd, state, errorCode, conchDef);
	}

	@Override
	public void unRegisterConchPush(int cmd, IConchPushListener listener) {
		if (listener != null) {
			synchronized (this.lock) {
				
				// The lookup is by cmd alone; the passed listener only has to be non-null.
				IConchPushListener pushListener = (IConchPushListener)this.listenersByCmd.get(cmd);
				if (pushListener != null) {
					this.listenersByCmd.remove(cmd);
					
					ConchListener listener2 = (ConchListener)this.listenerToHandler.get(pushListener);
					if (listener2 != null) {
						ConchManager2.getInstance().removeListener(cmd, listener2);
						// The listener keeps its adapter entry while it still owns another
						// command, so later per-command removals can still find the adapter.
						if (!this.listenersByCmd.containsValue(pushListener)) {
							this.listenerToHandler.remove(pushListener);
						}
					}
				}
			}
		}
	}

	@Override
	public void unRegisterConchPush(IConchPushListener listener) {
		
		if (listener != null) {
			// Commands are collected under the lock and removed afterwards, because the
			// per-command overload changes listenersByCmd and takes the lock itself. Removing
			// entries while iterating the entry set would break the iteration.
			List cmds = new ArrayList();
			synchronized (this.lock) {
				for (Iterator iterator=this.listenersByCmd.entrySet().iterator(); iterator.hasNext();) {
					Map.Entry entry = (Map.Entry)iterator.next();
					// Matches by identity, not by equals.
					if (entry.getValue() == listener) {
						cmds.add(entry.getKey());
					}
				}
			}
			
			if (cmds.size() != 0) {
				for (Iterator iterator2=cmds.iterator(); iterator2.hasNext();) {
					int cmd = ((Integer)iterator2.next()).intValue();
					unRegisterConchPush(cmd, listener);
				}
			}
		}
	}

}
