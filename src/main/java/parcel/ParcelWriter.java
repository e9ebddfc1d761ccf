/*
 * Serialises fields into an Android Parcel in a tagged layout where each field starts with a
 * header carrying its id and byte size. Fixed-size values write their size up front through
 * writeHeader. Variable-size values write a placeholder header, stream their content, then have
 * finishHeaderSize seek back and patch in the measured length. beginHeader and endHeader wrap a
 * whole object the same way and must be called as a pair around its fields.
 */
package parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** Methods for writing field data to a {@link Parcel}. */
public abstract class ParcelWriter {

    public static void writeString(Parcel parcel, int fieldId, String value, boolean asNull) {
        // With asNull set, a null becomes a header of size 0, so a reader sees the field present
        // but empty; otherwise the field is left out entirely, as in every nullable writer here.
        if (value == null) {
            if (asNull) {
                writeHeader(parcel, fieldId, 0);
                return;
            }
            return;
        }
        // The string's encoded length is unknown until it is written, so the size is measured
        // afterwards and patched into the placeholder.
        int start = writeHeaderPlaceholder(parcel, fieldId);
        parcel.writeString(value);
        finishHeaderSize(parcel, start);
    }

    public static void writeBinder(Parcel parcel, int fieldId, IBinder value, boolean asNull) {
        if (value == null) {
            if (asNull) {
                writeHeader(parcel, fieldId, 0);
                return;
            }
            return;
        }
        int start = writeHeaderPlaceholder(parcel, fieldId);
        parcel.writeStrongBinder(value);
        finishHeaderSize(parcel, start);
    }

    public static void writeBoolean(Parcel parcel, int header, boolean value) {
        writeHeader(parcel, header, 4);
        // Booleans travel as a 4-byte int, 1 for true and 0 for false.
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeBooleanObject(Parcel parcel, int header, Boolean value, boolean asNull) {
        if (value == null) {
            if (asNull) {
                writeHeader(parcel, header, 0);
                return;
            }
            return;
        }
        writeHeader(parcel, header, 4);
        parcel.writeInt(value.booleanValue() ? 1 : 0);
    }

    public static void writeDoubleObject(Parcel parcel, int header, Double value, boolean asNull) {
        if (value == null) {
            if (asNull) {
                writeHeader(parcel, header, 0);
                return;
            }
            return;
        }
        writeHeader(parcel, header, 8);
        parcel.writeDouble(value.doubleValue());
    }

    public static void writeFloatObject(Parcel parcel, int header, Float value, boolean asNull) {
        if (value == null) {
            if (asNull) {
                writeHeader(parcel, header, 0);
                return;
            }
            return;
        }
        writeHeader(parcel, header, 4);
        parcel.writeFloat(value.floatValue());
    }

    public static void writeLongObject(Parcel parcel, int header, Long value, boolean asNull) {
        if (value == null) {
            if (asNull) {
                writeHeader(parcel, header, 0);
                return;
            }
            return;
        }
        writeHeader(parcel, header, 8);
        parcel.writeLong(value.longValue());
    }

    public static void writeBundle(Parcel parcel, int header, Bundle value, boolean asNull) {
        if (value == null) {
            if (asNull) {
                writeHeader(parcel, header, 0);
                return;
            }
            return;
        }
        int start = writeHeaderPlaceholder(parcel, header);
        parcel.writeBundle(value);
        finishHeaderSize(parcel, start);
    }

    public static void writeParcelableArray(Parcel parcel, int header, Parcelable[] value, int parcelableFlags, boolean asNull) {
        if (value == null) {
            if (asNull) {
                writeHeader(parcel, header, 0);
                return;
            }
            return;
        }
        int start = writeHeaderPlaceholder(parcel, header);
        // The element count comes first; each element is then either a 0 int for null or a
        // length-prefixed nested parcelable.
        parcel.writeInt(value.length);
        for (Parcelable parcelableItem : value) {
            if (parcelableItem == null) {
                parcel.writeInt(0);
            } else {
                writeNestedParcelable(parcel, parcelableItem, parcelableFlags);
            }
        }
        finishHeaderSize(parcel, start);
    }

    public static void writeInt(Parcel parcel, int header, int value) {
        writeHeader(parcel, header, 4);
        parcel.writeInt(value);
    }

    public static void writeLong(Parcel parcel, int header, long value) {
        writeHeader(parcel, header, 8);
        parcel.writeLong(value);
    }

    public static void writeParcelable(Parcel parcel, int header, Parcelable value, int parcelableFlags, boolean asNull) {
        if (value == null) {
            if (asNull) {
                writeHeader(parcel, header, 0);
                return;
            }
            return;
        }
        int start = writeHeaderPlaceholder(parcel, header);
        value.writeToParcel(parcel, parcelableFlags);
        finishHeaderSize(parcel, start);
    }

    public static void writeStringList(Parcel parcel, int header, List<String> value, boolean asNull) {
        if (value == null) {
            if (asNull) {
                writeHeader(parcel, header, 0);
                return;
            }
            return;
        }
        int start = writeHeaderPlaceholder(parcel, header);
        parcel.writeStringList(value);
        finishHeaderSize(parcel, start);
    }

    // Sizes below 65535 share one int with the field id; larger ones follow in a second int.
    private static void writeHeader(Parcel parcel, int fieldId, int contentSizeBytes) {
        // Example: field id 2 with 4 bytes packs into (4 << 16) | 2 = 0x00040002. With 70000 bytes
        // it instead writes 0xffff0002 and then 70000, and the all-ones upper half tells a reader
        // that the size is in the next int. The id sits in the low 16 bits in both forms.
        if (contentSizeBytes >= 65535) {
            parcel.writeInt(fieldId | 0xffff0000);
            parcel.writeInt(contentSizeBytes);
        } else {
            parcel.writeInt((contentSizeBytes << 16) | fieldId);
        }
    }

    // Writes a header with a size of 0 to be filled in later; returns the position after it.
    private static int writeHeaderPlaceholder(Parcel parcel, int header) {
        // Always uses the long form so the size int sits right before the returned position, where
        // finishHeaderSize can overwrite it whatever the final length.
        parcel.writeInt(header | 0xffff0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static int beginHeader(Parcel parcel) {
        // Wraps a whole object's fields under the fixed id 20293; the returned position must be
        // passed to endHeader after the last field.
        return writeHeaderPlaceholder(parcel, 20293);
    }

    public static void endHeader(Parcel parcel, int start) {
        finishHeaderSize(parcel, start);
    }

    private static void writeNestedParcelable(Parcel parcel, Parcelable value, int parcelableFlags) {
        int position = parcel.dataPosition();
        // The 1 only reserves the int; it is overwritten below with the byte length that
        // writeToParcel produced.
        parcel.writeInt(1);
        int start = parcel.dataPosition();
        value.writeToParcel(parcel, parcelableFlags);
        int end = parcel.dataPosition();
        parcel.setDataPosition(position);
        parcel.writeInt(end - start);
        // Seeking back to end is required, or later writes would land on top of the item's data.
        parcel.setDataPosition(end);
    }

    private static void finishHeaderSize(Parcel parcel, int start) {
        int position = parcel.dataPosition();
        // start - 4 is the size int from writeHeaderPlaceholder. For example, start 108 with the
        // current position at 140 stores 32 at offset 104, then returns to 140 so writing
        // continues after the content.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(position - start);
        parcel.setDataPosition(position);
    }
}
