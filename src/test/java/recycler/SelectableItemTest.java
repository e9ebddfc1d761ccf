/*
 * Checks SelectableItem's equality and binding: items are equal when they are of the same class
 * with the same identifier, and bindView copies isSelected() onto the holder's view.
 */
package recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectableItemTest {
    static class Item extends SelectableItem {
        @Override
        public boolean isSelected() {
            return true;
        }
    }

    static class OtherItem extends SelectableItem {
    }

    private static SelectableItem withId(SelectableItem item, long id) {
        item.setIdentifier(id);
        return item;
    }

    @Test
    public void identityIsClassAndIdentifier() {
        // Items never given an identifier compare equal as well.
        assertEquals(new Item(), new Item());
        assertEquals(withId(new Item(), 5), withId(new Item(), 5));
        assertEquals(withId(new Item(), 5).hashCode(), withId(new Item(), 5).hashCode());
        assertNotEquals(withId(new Item(), 5), withId(new Item(), 6));
        // The same identifier in a different subclass is not equal, so the class is part of
        // identity.
        assertNotEquals(withId(new Item(), 5), withId(new OtherItem(), 5));
    }

    @Test
    public void bindViewCopiesSelectedState() {
        View view = new View(RuntimeEnvironment.getApplication());
        new Item().bindView(new RecyclerView.ViewHolder(view) { }, Collections.emptyList());
        // Item forces isSelected() to true, so a selected view shows the state was copied from the
        // item.
        assertTrue(view.isSelected());
    }
}
