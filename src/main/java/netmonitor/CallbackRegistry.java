/*
 * Keeps a process-wide table from integer event types to lists of listeners and hands string
 * payloads to them. register and registerAll add a listener once per type. unregister removes it
 * from one type, or from every type when the type is null. notifyListeners calls each listener of
 * a type in the order they were added. All reads and changes of the lists happen under one shared
 * lock. reportEvent does not use the table; it forwards the event over the service channel in
 * debug mode and over the client channel otherwise.
 */
package netmonitor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackRegistry {
	
	/**
	 * Volatile, so the double-checked lazy creation in getInstance hands other threads a fully
	 * built registry.
	 */
	private static volatile CallbackRegistry instance;
	/**
	 * Keys are Integer event types and values are plain ArrayLists of Listener, so a list is only
	 * touched while lock is held.
	 */
	private Map listeners;
	private Object lock;

	private CallbackRegistry() {
		this.listeners = new ConcurrentHashMap();
		this.lock = new Object();
	}

	public static CallbackRegistry getInstance() {
		if (instance == null) {
			synchronized (CallbackRegistry.class) {
				if (instance == null) {
					instance = new CallbackRegistry();
				}
			}
		}
		return instance;
	}

	/**
	 * Listeners run on the caller's thread while the lock is held, so a slow listener delays every
	 * register, unregister and dispatch on other threads.
	 */
	public void notifyListeners(int paramInt, String paramString) {
		synchronized (this.lock) {
			List localList = (List) this.listeners.get(Integer.valueOf(paramInt));
			if ((localList != null) && (localList.size() != 0)) {
				Listener localListener;
				for (Iterator localIterator = localList.iterator(); localIterator
						.hasNext();) {
					localListener = (Listener) localIterator.next();
					localListener.onEvent(paramInt, paramString);
				}
			}
		}
	}

	public void reportEvent(Integer paramInteger, String paramString) {
		// A null type, or a null or empty payload, is dropped without sending anything.
		if ((paramInteger == null) || (TextUtils.isEmpty(paramString))) {
			return;
		}
		if (ConfigManager.isDebug()) {
			KcCsService.getInstance().sendMessage(50,
					paramInteger.intValue(), paramString);
		} else {
			KcCsClient.getInstance().sendMessage(49,
					paramInteger.intValue(), paramString);
		}
	}

	public void register(Integer eventType, Listener listener) {
		if ((eventType == null) || (listener == null)) {
			return;
		}
		synchronized (this.lock) {
			List listeners = (List) this.listeners.get(eventType);
			// A new list goes into the map only when the listener is actually added, so
			// registering the same listener twice leaves the table unchanged.
			if (listeners == null) {
				listeners = new ArrayList();
			}
			if (!listeners.contains(listener)) {
				listeners.add(listener);
				this.listeners.put(eventType, listeners);
			}
		}
	}

	public void registerAll(List paramList, Listener paramListener) {
		if ((paramList == null) || (paramList.size() == 0) || (paramListener == null)) {
			return;
		}
		Integer eventType;
		for (Iterator localIterator = paramList.iterator(); localIterator.hasNext();) {
			eventType = (Integer) localIterator.next();
			register(eventType, paramListener);
		}
	}

	public void unregisterAll(Listener paramListener) {
		unregister(null, paramListener);
	}

	public void unregister(Integer paramInteger, Listener localIterator) {
		if (localIterator == null) {
			return;
		}
		synchronized (this.lock) {
			// A null type removes the listener from every type. A list left empty is removed so
			// its type has no entry. Removing entries during this loop is allowed because the map
			// is a ConcurrentHashMap.
			if (paramInteger == null) {
				Entry localEntry;
				for (Iterator localIterator2 = this.listeners.entrySet().iterator(); localIterator2
						.hasNext();) {
					localEntry = (Entry) localIterator2.next();
					List localList2 = (List) localEntry.getValue();
					if (localList2 != null) {
						localList2.remove(localIterator);
						if (localList2.size() == 0) {
							this.listeners.remove(localEntry.getKey());
						}
					}
				}
			} else {
				List localList1 = (List) this.listeners.get(paramInteger);
				if (localList1 != null) {
					localList1.remove(localIterator);
					if (localList1.size() == 0) {
						this.listeners.remove(paramInteger);
					}
				}
			}
		}
	}

	public static abstract interface Listener {
		public abstract void onEvent(int paramInt, String paramString);
	}
}
