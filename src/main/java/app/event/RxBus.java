/*
 * An in-process event bus. post pushes any object into one serialized PublishSubject, and
 * toObservable lets a subscriber receive only objects of a given runtime type. postSticky also
 * remembers the latest event per class, so that getStickyEvent, removeStickyEvent and
 * toObservableSticky can hand it to readers who arrive after it was posted.
 */
package app.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private final Subject<Object> subject;

    private final Map<Class<?>, Object> stickyEvents;

    private static volatile RxBus instance;

    public RxBus() {

        // toSerialized makes onNext callable from several threads at once. A PublishSubject
        // delivers only events posted after a subscriber attaches, which is why sticky events are
        // kept separately.
        subject = PublishSubject.create().toSerialized();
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
        return subject.hasObservers();
    }

    public void post(Object object) {
        subject.onNext(object);
    }

    public void postSticky(Object event) {
        synchronized (stickyEvents) {
            // One slot per exact class: a second event of the same class overwrites the first, and
            // a subclass instance is stored under its own class, not its parent's.
            stickyEvents.put(event.getClass(), event);
        }
        post(event);
    }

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
     * Clears only the static reference. The next getInstance builds a new bus with no subscribers
     * and no sticky events, while observers of the old bus stay on the old subject.
     */
    public void reset() {
        instance = null;
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    public <T> Observable<T> toObservableSticky(final Class<T> eventType) {
        synchronized (stickyEvents) {
            Observable<T> observable = subject.ofType(eventType);
            // The sticky event is read when this method is called, not at subscription, so a
            // subscriber gets the value stored at that moment even if a newer sticky was posted
            // before it subscribed.
            final Object event = stickyEvents.get(eventType);

            if (event != null) {
                // The one-shot source emits the stored event but never completes, so the merged
                // stream stays open until disposed.
                return Observable.merge(observable, Observable.create(new ObservableOnSubscribe<T>() {
                    @Override
                    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                        emitter.onNext(eventType.cast(event));
                    }
                }));
            } else {
                return observable;
            }
        }
    }
}
