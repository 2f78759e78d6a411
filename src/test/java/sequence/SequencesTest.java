/*
 * Checks Sequences.toList and SequenceIterable over SequenceWrapper sequences, the binder carried
 * through a Parcel by BinderParcelable, and how AppInitializer learns of states published through
 * StateRegistry.
 */
package sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.os.Parcel;

import collections.EmptyLists;
import init.AppInitializer;
import observable.ObservedState;
import observable.StateRegistry;
import parcel.BinderParcelable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SequencesTest {
    /**
     * Starts at 1 and steps by one until the function returns null after 5, so the sequence yields
     * 1 to 5.
     */
    private static final SequenceWrapper ONE_TO_FIVE = new SequenceWrapper(1, x -> (Integer) x < 5 ? (Integer) x + 1 : null, 1);

    @Test
    public void toListCollectsGeneratedAndMappedItems() {
        assertEquals(List.of(1, 2, 3, 4, 5), Sequences.toList(ONE_TO_FIVE));
        // Wrapping a sequence with a function maps each of its items, so 1 to 5 becomes 10 to 50.
        assertEquals(List.of(10, 20, 30, 40, 50), Sequences.toList(new SequenceWrapper(ONE_TO_FIVE, x -> (Integer) x * 10, 0)));
        List one = Sequences.toList(new SequenceWrapper("only", x -> null, 1));
        assertEquals(List.of("only"), one);
        // A one-item result rejects changes.
        assertThrows(UnsupportedOperationException.class, () -> one.add("more"));
        // A null first item yields no items and the shared EmptyLists.EMPTY instance.
        assertSame(EmptyLists.EMPTY, Sequences.toList(new SequenceWrapper(null, x -> 1, 1)));
        SequenceIterable iterable = new SequenceIterable(ONE_TO_FIVE);
        // Two passes over one iterable both see 1 to 5, so each iteration restarts the sequence.
        for (int pass = 0; pass < 2; pass++) {
            List<Object> items = new ArrayList<>();
            iterable.forEach(items::add);
            assertEquals(List.of(1, 2, 3, 4, 5), items);
        }
        List<Object> mapped = new ArrayList<>();
        new SequenceIterable(new SequenceWrapper(ONE_TO_FIVE, x -> (Integer) x * 10, 0)).forEach(mapped::add);
        assertEquals(List.of(10, 20, 30, 40, 50), mapped);
    }

    @Test
    public void parceledCopySendsToTheOriginal() {
        List<Object> received = new ArrayList<>();
        BinderParcelable original = new BinderParcelable() {
            @Override
            public void onBinderTransaction(int code, Bundle bundle) {
                received.add(code);
                received.add(bundle);
            }
        };
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // Writing twice and reading twice checks that both copies carry the same binder.
        original.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        BinderParcelable copy = BinderParcelable.CREATOR.createFromParcel(parcel);
        BinderParcelable second = BinderParcelable.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        Bundle bundle = new Bundle();
        copy.binder.send(7, bundle);
        // A call on the copy's binder reaches the original's onBinderTransaction with the same
        // code and bundle.
        assertEquals(List.of(7, bundle), received);
        assertSame(copy.binder.asBinder(), second.binder.asBinder());
        assertEquals(3, BinderParcelable.CREATOR.newArray(3).length);
    }

    @Test
    public void appInitializerObservesPublishedStates() {
        // Clearing the instance first means the last assertion can pass only through the publish
        // below.
        AppInitializer.instance = null;
        // One observer executor is registered before this test publishes anything.
        assertEquals(1, StateRegistry.INSTANCE.observers.executors.size());
        ObservedState state = new ObservedState();
        StateRegistry.INSTANCE.observers.publish(state);
        assertSame(state, AppInitializer.instance);
    }
}
