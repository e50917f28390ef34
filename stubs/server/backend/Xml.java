/*
 * Backend stand-in (test support, not part of the app): a tiny XML element builder for the replies
 * of the stand-in server. Output has no whitespace between elements, because several app parsers
 * cast every child node of an element to Element.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One XML element with attributes, child elements and text, written compactly by {@link #toString()}. */
public final class Xml {

    private final String name;
    private final Map<String, String> attrs = new LinkedHashMap<>();
    private final List<Object> content = new ArrayList<>();

    public Xml(String name) {
        this.name = name;
    }

    /** The reply root {@code <resp status="0">}. */
    public static Xml ok() {
        return new Xml("resp").a("status", 0);
    }

    /** A reply root with the given status and a {@code <des>} message. */
    public static Xml error(int status, String des) {
        Xml x = new Xml("resp").a("status", status);
        x.add("des").text(des);
        return x;
    }

    /** Sets an attribute (null is written as ""); returns this element. */
    public Xml a(String key, Object value) {
        attrs.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    /** Appends a new child element and returns the child. */
    public Xml add(String childName) {
        Xml child = new Xml(childName);
        content.add(child);
        return child;
    }

    /** Appends an existing element as a child; returns this element. */
    public Xml add(Xml child) {
        content.add(child);
        return this;
    }

    /** Appends a child element holding only text; returns this element. */
    public Xml add(String childName, Object text) {
        add(childName).text(text);
        return this;
    }

    /** Appends text content; returns this element. */
    public Xml text(Object text) {
        if (text != null) content.add(String.valueOf(text));
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    private void write(StringBuilder sb) {
        sb.append('<').append(name);
        for (Map.Entry<String, String> e : attrs.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue(), true)).append('"');
        }
        if (content.isEmpty()) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        for (Object o : content) {
            if (o instanceof Xml) ((Xml) o).write(sb);
            else sb.append(escape((String) o, false));
        }
        sb.append("</").append(name).append('>');
    }

    /** Escapes text for XML (and for HTML pages); attribute mode also escapes quotes and line breaks. */
    public static String escape(String s, boolean attribute) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append(attribute ? "&quot;" : "\""); break;
                case '\n': sb.append(attribute ? "&#10;" : "\n"); break;
                case '\r': sb.append(attribute ? "&#13;" : "\r"); break;
                case '\t': sb.append(attribute ? "&#9;" : "\t"); break;
                default:
                    // Characters XML 1.0 does not allow are dropped.
                    if (c >= 0x20 || c == '\n' || c == '\r' || c == '\t') sb.append(c);
            }
        }
        return sb.toString();
    }
}
