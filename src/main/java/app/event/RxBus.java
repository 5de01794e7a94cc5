package app.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import p.d.b0_2;
import p.d.d0;
import p.d.e0;
import p.d.f1.i_2;

public class RxBus {

    /**
     * Every event goes through this one subject; subscribers pick events by class with ofType.
     */
    private final i_2<Object> subject;

    /**
     * One sticky event per runtime class: a later sticky of the same class replaces the earlier
     * one.
     */
    private final Map<Class<?>, Object> stickyEvents;

    private static volatile RxBus instance;

    public RxBus() {

        subject = p.d.f1.e_2.j().h();
        stickyEvents = new ConcurrentHashMap<>();
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        synchronized (stickyEvents) {
            return eventType.cast(stickyEvents.get(eventType));
        }
    }

    public boolean hasObservers() {
        return subject.f();
    }

    public void post(Object object) {
        subject.onNext(object);
    }

    public void postSticky(Object event) {
        synchronized (stickyEvents) {
            // Keyed by the concrete class, so every sticky String, for example, shares a single
            // slot.
            stickyEvents.put(event.getClass(), event);
        }
        post(event);
    }

    /**
     * Sticky events stay stored after delivery until they are removed here or one by one.
     */
    public void clearStickyEvents() {
        synchronized (stickyEvents) {
            stickyEvents.clear();
        }
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        synchronized (stickyEvents) {
            return eventType.cast(stickyEvents.remove(eventType));
        }
    }

    /**
     * Only the static reference is dropped; subscribers of the old instance stay on its old
     * subject.
     */
    public void reset() {
        instance = null;
    }

    public <T> b0_2<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    public <T> b0_2<T> toObservableSticky(final Class<T> eventType) {
        synchronized (stickyEvents) {
            b0_2<T> observable = subject.ofType(eventType);
            // The sticky event is read once here; later sticky posts reach the subscriber through
            // the live stream only.
            final Object event = stickyEvents.get(eventType);

            if (event != null) {
                // The stored event goes to the subscriber along with live events and stays stored
                // for later subscribers.
                return b0_2.merge(observable, b0_2.create(new e0<T>() {
                    @Override
                    public void subscribe(d0<T> emitter) throws Exception {
                        emitter.onNext(eventType.cast(event));
                    }
                }));
            } else {
                return observable;
            }
        }
    }
}
