/*
 * Converts the app's beans to and from org.json objects by reflection. toJson walks the fields
 * that fields() collects, writing strings, numbers and booleans directly and turning nested beans
 * and list items into nested objects through toJsonObject. fromJson makes a new instance with the
 * no-argument constructor and fills each field by its declared type, recursing through
 * fromJsonObject for nested beans and readList for lists, where elementType picks each item's
 * class. Failures inside either public method come out as IllegalArgumentException carrying the
 * cause.
 */
package com.selnovia.wanyemarket.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON for the app's plain beans (bean.Facilitator with its Address and price groups,
 * bean.cache.Address from the web pages): one key per instance field, named like the field.
 * Fields may be String, int, long, double, float, boolean, another bean, or a List of Strings or
 * beans.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String toJson(Object bean) {
        try {
            return toJsonObject(bean).toString();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot write " + bean.getClass().getName() + " as JSON", e);
        }
    }

    /**
     * A new bean of the type, with the fields the JSON object names; the others keep their
     * defaults. Text that is not a JSON object throws IllegalArgumentException.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return fromJsonObject(new JSONObject(json), type);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read " + type.getName() + " from JSON", e);
        }
    }

    private static JSONObject toJsonObject(Object bean) throws Exception {
        JSONObject object = new JSONObject();
        for (Field field : fields(bean.getClass())) {
            // Null fields are left out of the JSON, so reading it back leaves those fields at
            // their defaults.
            Object value = field.get(bean);
            if (value == null) {
                continue;
            }
            if (value instanceof List) {
                JSONArray array = new JSONArray();
                for (Object item : (List<?>) value) {
                    // A string, number or boolean item goes into the array as it is; any other
                    // item becomes a nested object.
                    array.put(isPlain(item) ? item : toJsonObject(item));
                }
                object.put(field.getName(), array);
            } else {
                object.put(field.getName(), isPlain(value) ? value : toJsonObject(value));
            }
        }
        return object;
    }

    private static <T> T fromJsonObject(JSONObject object, Class<T> type)
            throws Exception {
        // The type needs a no-argument constructor; setAccessible lets a private one work, and a
        // missing one throws NoSuchMethodException, which fromJson wraps.
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        T bean = constructor.newInstance();
        for (Field field : fields(type)) {
            String name = field.getName();
            // Absent keys and JSON nulls are skipped, so the field keeps whatever the constructor
            // set.
            if (!object.has(name) || object.isNull(name)) {
                continue;
            }
            Class<?> fieldType = field.getType();
            if (fieldType == String.class) {
                field.set(bean, object.getString(name));
            } else if (fieldType == int.class || fieldType == Integer.class) {
                field.set(bean, object.getInt(name));
            } else if (fieldType == long.class || fieldType == Long.class) {
                field.set(bean, object.getLong(name));
            } else if (fieldType == double.class || fieldType == Double.class) {
                field.set(bean, object.getDouble(name));
            } else if (fieldType == float.class || fieldType == Float.class) {
                // JSON keeps no separate float type, so the number is read as a double and
                // narrowed, e.g. 2.5 stays 2.5.
                field.set(bean, (float) object.getDouble(name));
            } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                field.set(bean, object.getBoolean(name));
            } else if (List.class.isAssignableFrom(fieldType)) {
                // The list's item class comes from the field's generic type, e.g. List<Address>
                // gives Address.
                field.set(bean, readList(object.getJSONArray(name), elementType(field)));
            } else {
                // Any type not matched above is read as a nested bean, recursively.
                field.set(bean, fromJsonObject(object.getJSONObject(name), fieldType));
            }
        }
        return bean;
    }

    private static List<Object> readList(JSONArray array, Class<?> elementType)
            throws Exception {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // String items are read as text; every other item class is read as a nested JSON
            // object.
            list.add(elementType == String.class ? array.getString(i)
                    : fromJsonObject(array.getJSONObject(i), elementType));
        }
        return list;
    }

    private static Class<?> elementType(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        // A raw List, or one whose type argument is not a plain class, is read as a list of
        // Strings.
        return String.class;
    }

    private static boolean isPlain(Object value) {
        return value instanceof String || value instanceof Number || value instanceof Boolean;
    }

    /** The instance fields of the class and its superclasses, made accessible. */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // The loop climbs superclasses up to Object, so inherited fields are written and read as
        // well, the subclass's own fields first.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static and transient fields never appear in the JSON and are never set from it.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
