package org.cj.util;

import java.io.IOException;

/** Object to string and back; uses {@link ObjectSerializer}. */
public class SerializeUtils {

    public static String serialize(Object object) throws IOException {
        return ObjectSerializer.serialize(object);
    }

    public static Object deserialize(String text) throws IOException, ClassNotFoundException {
        return ObjectSerializer.deserialize(text);
    }
}
