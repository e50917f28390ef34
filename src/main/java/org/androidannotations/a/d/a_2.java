package org.androidannotations.a.d;

/**
 * A setter for one preference key of an editor e; subclasses write one value type.
 */
public abstract class a_2<T extends e<T>> {

  protected final T a;

  protected final String b;

  a_2(final T editor, final String key) {
    a = editor;
    b = key;
  }

}
