/*
 * Exercises the RxBus singleton and RxCache over ACache with the application context. The bus test
 * subscribes once by tag and once by class name, posts one value each way, unregisters both and
 * posts again, expecting only the first two values. The cache tests check two things. A cached
 * value answers without subscribing to the network observable unless network is forced. A network
 * answer is stored for the given number of seconds, judged against a clock Robolectric moves.
 */
package com.fenlerix.mht2.baserx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import rx.Observable;
import rx.observers.TestSubscriber;

/** Instrumented so that ACache's System.currentTimeMillis follows ShadowSystemClock. */
@Config(instrumentedPackages = "com.fenlerix.mht2.baserx")
@RunWith(RobolectricTestRunner.class)
public class RxCallsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void busDeliversByTagAndClassNameUntilUnregistered() {
        RxBus bus = RxBus.getInstance();
        List<Object> got = new ArrayList<>();
        Observable<Object> byTag = bus.register("rx-calls");
        byTag.subscribe(got::add);
        // post with no tag reaches the subscriber registered under the posted object's class name,
        // here StringBuilder.
        bus.<Object>register(StringBuilder.class.getName()).subscribe(got::add);
        bus.post("rx-calls", 1);
        bus.post(new StringBuilder("x"));
        bus.unregister("rx-calls", byTag);
        bus.unregister(StringBuilder.class.getName());
        // Both posts after unregistering must reach no one, so got keeps only 1 and x.
        bus.post("rx-calls", 2);
        bus.post(new StringBuilder("y"));
        assertEquals("[1, x]", got.toString());
    }

    @Test
    public void cachedValueSkipsNetworkUnlessOnlyNetwork() throws Exception {
        ACache.get(context).put("hit", "cached", 60);
        AtomicBoolean asked = new AtomicBoolean();
        Observable<String> network = Observable.just("net").doOnSubscribe(() -> asked.set(true));
        // With the last flag false, the fresh cached value answers and the network is never
        // subscribed; with it true, the network is asked even though the cache holds a value.
        assertEquals("cached", await(RxCache.load(context, "hit", 60, network, false)));
        assertFalse(asked.get());
        assertEquals("net", await(RxCache.load(context, "hit", 60, network, true)));
        assertTrue(asked.get());
    }

    @Test
    public void networkResultIsCachedForExpireTime() throws Exception {
        assertEquals("net", await(RxCache.load(context, "miss", 60, Observable.just("net"), false)));
        // After 59 of the 60 seconds the value is still read back; 2 more make 61, and the entry
        // reads as null.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
        assertEquals("net", ACache.get(context).getAsObject("miss"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertNull(ACache.get(context).getAsObject("miss"));
    }

    /** The cache branch answers on the main thread: run its looper until the value arrives. */
    private static <T> T await(Observable<T> observable) throws InterruptedException {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        // Up to 500 rounds, each an idle of the main looper and a 10 ms sleep, about five seconds
        // in all; then exactly one value must have arrived.
        for (int i = 0; i < 500 && subscriber.getOnNextEvents().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        subscriber.assertValueCount(1);
        return subscriber.getOnNextEvents().get(0);
    }
}
