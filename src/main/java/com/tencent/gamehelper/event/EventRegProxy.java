/*
 * Keeps a record of each handler that EventCenter accepted, so the owner can later remove all of
 * them at once. reg registers with EventCenter first and stores a RegInfo only when that call
 * succeeds. unregisterAll unregisters each recorded pair and then empties the list.
 */
package com.tencent.gamehelper.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventRegProxy {
	
	public static class RegInfo {
		EventId eventId;
		IEventHandler handler;
		
		public RegInfo(EventId eventId, IEventHandler iEventHandler) {
			this.eventId = eventId;
			this.handler = iEventHandler;
		}	
	}
	
	List<RegInfo> mRegList = new ArrayList<RegInfo>();
	public void reg(EventId eventId, IEventHandler iEventHandler) {
		// A rejected registration is never recorded, so unRegAll never tries to unregister it.
		if (!EventCenter.getInstance().regEventProc(eventId, iEventHandler)) {
			return;
		}
		
		RegInfo info = new RegInfo(eventId, iEventHandler);
		mRegList.add(info);
	}
	
	public void unRegAll() {
		Iterator<RegInfo> iter = mRegList.iterator();
		while(iter.hasNext()) {
			RegInfo regInfo = iter.next();
			EventCenter.getInstance().unregEventProc(regInfo.eventId, regInfo.handler);
		}
	}

	public void register(EventId eventId, IEventHandler iEventHandler) {
		reg(eventId, iEventHandler);
	}

	public void registerEvent(EventId eventId, IEventHandler iEventHandler) {
		reg(eventId, iEventHandler);
	}

	public void unregisterAll() {
		// unRegAll leaves the list intact, so the clear stops a later call from unregistering the
		// same pairs again.
		unRegAll();
		mRegList.clear();
	}
}
