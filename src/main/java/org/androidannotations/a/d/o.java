/*
 * Puts a String under key b via editor a, returning a for chaining.
 */
package org.androidannotations.a.d;

public final class o<T extends e<T>> extends a_2<T> {

  o(final T editor, final String key) {
    super(editor, key);
  }

  public T a(final String value) {
    a.a().putString(b, value);

    return a;
  }

}
