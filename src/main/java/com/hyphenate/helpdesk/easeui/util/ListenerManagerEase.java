/*
 * Broadcasts string-tagged events to registered listeners through one shared instance, created on
 * the first getInstance call. A second registration of the same listener is ignored. The
 * copy-on-write list lets a listener unregister during sendBroadCast, while the running loop still
 * walks the earlier snapshot.
 */
package com.hyphenate.helpdesk.easeui.util;

import com.hyphenate.helpdesk.easeui.interfaces.IListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManagerEase {
	public static ListenerManagerEase instance;
	
	public static ListenerManagerEase getInstance(){
		if (instance == null){
			instance = new   ListenerManagerEase();
		}
		return	instance;
	}
	
	private List<IListener> iListenerList = new CopyOnWriteArrayList<>();

	public void registerListener(IListener iListener){
		if (!iListenerList.contains(iListener)){
			iListenerList.add(iListener);
		}

	}

	public void sendBroadCast(String eventType,Object object){
		for (IListener iListener : iListenerList) {
			iListener.notifyEvent(eventType,object);
		}
	}
	public void unRegisterListener(IListener iListener){
		if (iListenerList.contains(iListener)){
			iListenerList.remove(iListener);
		}
	}

}
