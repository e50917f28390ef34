/*
 * Puts a boolean under key b through a's editor and returns a so calls chain.
 */
package org.androidannotations.a.d;

public final class c_2<T extends e<T>> extends a_2<T> {

  c_2(final T editor, final String key) {
    super(editor, key);
  }

  public T a(final boolean value) {
    a.a().putBoolean(b, value);

    return a;
  }

}
