/*
 * Checks that a ContextStringFactory asks its context supplier again on every get call instead of
 * keeping the first context, and that it returns the app-name string from that context.
 */
package app.store;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.performarkt.staysafevpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextStringFactoryTest {

    @Test
    public void returnsTheModulesStringFromAFreshContextEachTime() {
        Context context = RuntimeEnvironment.getApplication();
        // The lambda counts supplier calls in a one-element array. Two get calls must leave the
        // count at 2.
        int[] calls = {0};
        ContextStringFactory factory = ContextStringFactory.create(() -> {
            calls[0]++;
            return context;
        });
        assertEquals(context.getString(R.string.app_name), factory.get());
        factory.get();
        assertEquals(2, calls[0]);
    }
}
