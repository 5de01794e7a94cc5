/*
 * Keeps a duplicate-free list of listeners and passes each event and its data to all of them in
 * registration order, through one lazily created shared instance. The copy-on-write list lets a
 * listener add or remove listeners during notifyListeners without disturbing the loop, which walks
 * a snapshot.
 */
package app.util;

import com.hyphenate.helpdesk.easeui.interfaces.IListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventListenerRegistry {

    public static EventListenerRegistry getInstance() {
        if (instance == null) {
            instance = new EventListenerRegistry();
        }
        return instance;
    }

    public static  EventListenerRegistry instance;
    private List<IListener> listeners = new CopyOnWriteArrayList();

    public void addListener(IListener listener) {
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyListeners(String event, Object data) {
        for(IListener listener : listeners) {
            listener.notifyEvent(event, data);
        }
    }

    public void removeListener(IListener listener) {
        if(listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

}
