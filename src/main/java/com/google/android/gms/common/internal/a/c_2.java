/*
 * Serializes values into an Android Parcel as tagged fields, each led by a header int with the
 * field id in the low 16 bits and the payload size in the high 16 bits. Fixed-size values put
 * their exact size in that header. Strings, arrays, lists, binders, bundles and nested parcelables
 * instead get a 0xFFFF marker plus a length placeholder, which c patches once the payload is
 * written. A caller opens an enclosing object with a(Parcel), writes fields with the a and b
 * overloads, then passes the returned start to a(Parcel, int).
 */
package com.google.android.gms.common.internal.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class c_2
{
    /**
     * Starts the enclosing object under a fixed id and returns where its payload begins; that
     * value must later go to a(Parcel, int), or the object's length stays 0.
     */
    public static int a(Parcel parcel)
    {
        return b(parcel, 20293);
    }

    // Packs id and size into one int; sizes of 0xFFFF and above follow as a separate int.
    private static void b(Parcel parcel, int id, int size)
    {
        // The size must fit the high 16 bits, so 0xFFFF is kept as the marker for a following full
        // int, and an id above 0xFFFF would spill into the size bits. Example: id 3 with size 8 is
        // one int, 3 | 8 << 16 = 0x00080003; id 3 with size 70000 is 0xFFFF0003 followed by 70000.
        if (size >= 65535)
        {
            parcel.writeInt(id | 0xFFFF0000);
            parcel.writeInt(size);
            return;
        }
        parcel.writeInt(id | size << 16);
    }

    // Fills in the length placeholder that precedes the given payload start.
    private static void c(Parcel parcel, int start)
    {
        // start - 4 is the placeholder int written by b(Parcel, int). Example: a payload written
        // from 100 to 116 puts 16 at position 96, then the position returns to 116 so later fields
        // append after the payload.
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void a(Parcel parcel, int start)
    {
        c(parcel, start);
    }

    public static void a(Parcel parcel, int id, boolean value)
    {
        // A boolean takes a full 4-byte int holding 1 or 0.
        b(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    // Writes a header with a length placeholder and returns where the payload starts.
    private static int b(Parcel parcel, int id)
    {
        // The size is unknown before the payload is written, so this always uses the long form,
        // with a 0 length that c later overwrites.
        parcel.writeInt(id | 0xFFFF0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void a(Parcel parcel, int id, int value)
    {
        b(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void a(Parcel parcel, int id, long value)
    {
        b(parcel, id, 8);
        parcel.writeLong(value);
    }

    /**
     * Writes the element count, then each element either as a lone 0 int when null or as a
     * size-prefixed payload written with flags 0.
     */
    public static <T extends Parcelable> void b(Parcel parcel, int id, List<T> list, boolean writeNull)
    {
        if (list == null)
        {
            if (writeNull)
                b(parcel, id, 0);
            return;
        }
        int start = b(parcel, id);
        int size = list.size();
        parcel.writeInt(size);
        for (int index = 0; index < size; index++)
        {
            Parcelable item = list.get(index);
            if (item == null)
                parcel.writeInt(0);
            else
                a(parcel, item, 0);
        }
        c(parcel, start);
    }

    public static void a(Parcel parcel, int id, Long value, boolean writeNull)
    {
        if (value == null)
        {
            if (writeNull)
                b(parcel, id, 0);
            return;
        }
        // A non-null Long uses the same 8-byte header and payload as the primitive long overload,
        // so the bytes are identical.
        b(parcel, id, 8);
        parcel.writeLong(value);
    }

    public static void a(Parcel parcel, int id, float value)
    {
        b(parcel, id, 4);
        parcel.writeFloat(value);
    }

    public static void a(Parcel parcel, int id, Float value, boolean writeNull)
    {
        if (value == null)
        {
            if (writeNull)
                b(parcel, id, 0);
            return;
        }
        b(parcel, id, 4);
        parcel.writeFloat(value);
    }

    public static void a(Parcel parcel, int id, Double value, boolean writeNull)
    {
        if (value == null)
        {
            if (writeNull)
                b(parcel, id, 0);
            return;
        }
        b(parcel, id, 8);
        parcel.writeDouble(value);
    }

    public static void a(Parcel parcel, int id, String value, boolean writeNull)
    {
        if (value == null)
        {
            if (writeNull)
                b(parcel, id, 0);
            return;
        }
        int start = b(parcel, id);
        parcel.writeString(value);
        c(parcel, start);
    }

    public static void a(Parcel parcel, int id, IBinder binder, boolean writeNull)
    {
        if (binder == null)
        {
            if (writeNull)
                b(parcel, id, 0);
            return;
        }
        int start = b(parcel, id);
        parcel.writeStrongBinder(binder);
        c(parcel, start);
    }

    public static void a(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull)
    {
        if (value == null)
        {
            if (writeNull)
                b(parcel, id, 0);
            return;
        }
        int start = b(parcel, id);
        value.writeToParcel(parcel, flags);
        c(parcel, start);
    }

    public static void a(Parcel parcel, int id, Bundle bundle, boolean writeNull)
    {
        if (bundle == null)
        {
            if (writeNull)
                b(parcel, id, 0);
            return;
        }
        int start = b(parcel, id);
        parcel.writeBundle(bundle);
        c(parcel, start);
    }

    public static void a(Parcel parcel, int id, byte[] bytes, boolean writeNull)
    {
        if (bytes == null)
        {
            if (writeNull)
                b(parcel, id, 0);
            return;
        }
        int start = b(parcel, id);
        parcel.writeByteArray(bytes);
        c(parcel, start);
    }

    public static void a(Parcel parcel, int id, byte[][] arrays, boolean writeNull)
    {
        if (arrays == null)
        {
            if (writeNull)
                b(parcel, id, 0);
            return;
        }
        int start = b(parcel, id);
        int length = arrays.length;
        // The array count comes first, then each inner array in the Parcel's own byte-array
        // format, which carries its own length.
        parcel.writeInt(length);
        for (int index = 0; index < length; index++)
            parcel.writeByteArray(arrays[index]);
        c(parcel, start);
    }

    public static void a(Parcel parcel, int id, int[] values, boolean writeNull)
    {
        if (values == null)
        {
            if (writeNull)
                b(parcel, id, 0);
            return;
        }
        int start = b(parcel, id);
        parcel.writeIntArray(values);
        c(parcel, start);
    }

    public static void a(Parcel parcel, int id, String[] values, boolean writeNull)
    {
        if (values == null)
        {
            if (writeNull)
                b(parcel, id, 0);
            return;
        }
        int start = b(parcel, id);
        parcel.writeStringArray(values);
        c(parcel, start);
    }

    public static void a(Parcel parcel, int id, List<String> list, boolean writeNull)
    {
        if (list == null)
        {
            if (writeNull)
                b(parcel, id, 0);
            return;
        }
        int start = b(parcel, id);
        parcel.writeStringList(list);
        c(parcel, start);
    }

    public static <T extends Parcelable> void a(Parcel parcel, int id, T[] values, int flags, boolean writeNull)
    {
        if (values == null)
        {
            if (writeNull)
                b(parcel, id, 0);
            return;
        }
        int start = b(parcel, id);
        int length = values.length;
        parcel.writeInt(length);
        for (int index = 0; index < length; index++)
        {
            Parcelable item = values[index];
            // Null elements are a lone 0 int; non-null ones go through the size-prefixed writer
            // with the caller's flags.
            if (item == null)
                parcel.writeInt(0);
            else
                a(parcel, item, flags);
        }
        c(parcel, start);
    }

    // Writes one element prefixed by its size in bytes.
    private static <T extends Parcelable> void a(Parcel parcel, T value, int flags)
    {
        int sizePosition = parcel.dataPosition();
        // This 1 only reserves the element's size slot, and its position was saved just above so
        // it can be overwritten once writeToParcel has run.
        parcel.writeInt(1);
        int start = parcel.dataPosition();
        value.writeToParcel(parcel, flags);
        int end = parcel.dataPosition();
        parcel.setDataPosition(sizePosition);
        // Example: a payload from 200 to 224 stores 24 in the saved slot, then the position moves
        // back to 224.
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
