/*
 * Keeps one app-wide CompositeDisposable for Rx subscriptions. clearSubscriptions disposes the
 * held ones but leaves the container usable, whereas after disposeAll every newly added disposable
 * is disposed at once. removeSubscription also disposes what it removes.
 */
package app.event;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxSubscriptions {

    private static CompositeDisposable subscriptions = new CompositeDisposable();

    public static void addSubscription(Disposable disposable) {

        if (disposable != null) {
            subscriptions.add(disposable);
        }
    }

    public static void clearSubscriptions() {
        subscriptions.clear();
    }

    public static void disposeAll() {
        subscriptions.dispose();
    }

    public static boolean isDisposed() {
        return subscriptions.isDisposed();
    }

    public static void removeSubscription(Disposable disposable) {

        if (disposable != null) {
            subscriptions.remove(disposable);
        }
    }
}
