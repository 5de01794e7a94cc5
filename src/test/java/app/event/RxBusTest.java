/*
 * Tests RxBus on fresh instances. toObservable filters posts by class, so an Integer post never
 * reaches a String subscriber. postSticky keeps only the latest event per class and replays it to
 * a later toObservableSticky subscriber ahead of live posts. removeStickyEvent returns that event
 * and drops it, so nothing is replayed afterwards.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.reactivex.observers.TestObserver;

import org.junit.Test;

/** The app-wide event bus: delivery by type and sticky events. */
public class RxBusTest {

    @Test
    public void eventsReachOnlySubscribersOfTheirType() {
        RxBus bus = new RxBus();
        TestObserver<String> strings = bus.toObservable(String.class).test();
        bus.post(1);
        bus.post("login");
        strings.assertValues("login");
    }

    @Test
    public void lateSubscriberGetsLatestStickyEventThenLiveOnes() {
        RxBus bus = new RxBus();
        bus.postSticky("first");
        bus.postSticky("second");
        // This subscription starts after both sticky posts, and it receives only "second", which
        // shows that no backlog is kept.
        TestObserver<String> late = bus.toObservableSticky(String.class).test();
        bus.post("live");
        late.assertValues("second", "live");
        assertEquals("second", bus.getStickyEvent(String.class));
    }

    @Test
    public void removedStickyEventIsNotReplayed() {
        RxBus bus = new RxBus();
        bus.postSticky(5);
        assertEquals(Integer.valueOf(5), bus.removeStickyEvent(Integer.class));
        bus.toObservableSticky(Integer.class).test().assertNoValues();
        assertNull(bus.getStickyEvent(Integer.class));
    }
}
