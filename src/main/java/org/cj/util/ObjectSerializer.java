/*
 * Stores objects as text: serialize writes Java serialization bytes as single-line Base64, and
 * deserialize reverses that; SharedPrefs uses both for non-String, non-Boolean values.
 */
package org.cj.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Turns a Serializable object into a Base64 string (Java serialization) and back. */
public class ObjectSerializer {

    public static String serialize(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        // Closing before toByteArray flushes the object stream's buffered bytes, so the Base64
        // covers the whole object.
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** The object {@link #serialize} wrote; callers cast it. */
    public static Object deserialize(String text) throws IOException, ClassNotFoundException {
        byte[] bytes;
        try {
            bytes = Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // A malformed Base64 string becomes an IOException, so callers such as SharedPrefs.get
            // catch a single exception type.
            throw new IOException("not Base64", e);
        }
        // The constructor reads the stream header and throws IOException when the bytes are not
        // serialization data.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
