package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import async.Completion;

import data.Payload;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CallbackForwardingTest {

    @Test
    public void failureCompletesThroughTheDelegate() {
        List<Runnable> delegated = new ArrayList<>();
        Completion completion = new Completion();
        Exception failure = new Exception("boom");
        ExceptionForwarder.create(delegated::add, completion).onFailure(failure);
        assertNull(completion.getException());
        delegated.get(0).run();
        assertSame(failure, completion.getException());
    }

    @Test
    public void converterHandsOnThePayloadsValue() {
        assertEquals("value", ValueConverter.getInstance().convert(new Payload("value")));
    }
}
