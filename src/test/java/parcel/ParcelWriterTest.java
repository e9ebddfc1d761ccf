/*
 * Checks word by word the layout ParcelWriter writes: an outer header whose size endHeader fills
 * in, then fields whose header word holds the field number in the low 16 bits. The high 16 bits
 * hold either the field's size or 0xffff, which means a separate size word follows.
 */
package parcel;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelWriterTest {

    @Test
    public void writtenParcelReadsBackWithHeadersAndSizes() {
        Parcel parcel = Parcel.obtain();
        int start = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 2, 7);
        ParcelWriter.writeString(parcel, 3, "hi", false);
        ParcelWriter.writeString(parcel, 4, null, true);
        ParcelWriter.writeString(parcel, 5, null, false);
        ParcelWriter.writeParcelableArray(parcel, 6, new Parcelable[]{null, new Point(1, 2)}, 0, false);
        ParcelWriter.endHeader(parcel, start);
        parcel.setDataPosition(0);

        assertEquals(20293 | 0xffff0000, parcel.readInt());
        // The size leaves out the header's own two words, hence dataSize minus 8.
        assertEquals(parcel.dataSize() - 8, parcel.readInt());
        assertEquals((4 << 16) | 2, parcel.readInt());
        assertEquals(7, parcel.readInt());
        assertEquals(3 | 0xffff0000, parcel.readInt());
        int stringSize = parcel.readInt();
        int stringStart = parcel.dataPosition();
        assertEquals("hi", parcel.readString());
        assertEquals(stringSize, parcel.dataPosition() - stringStart);
        // Field 4, null with writeNull true, is a header alone with size 0: (0 << 16) | 4.
        assertEquals(4, parcel.readInt());
        // Field 5 is absent; the array follows: count, 0 for the null item, then the item's size.
        assertEquals(6 | 0xffff0000, parcel.readInt());
        // 4 for the count, 4 for the null item's 0, 4 for the Point's size word and 8 for its two
        // ints.
        assertEquals(4 + 4 + 4 + 8, parcel.readInt());
        assertEquals(2, parcel.readInt());
        assertEquals(0, parcel.readInt());
        assertEquals(8, parcel.readInt());
        assertEquals(1, parcel.readInt());
        assertEquals(2, parcel.readInt());
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }
}
