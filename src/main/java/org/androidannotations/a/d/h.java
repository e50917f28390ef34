/*
 * Puts an int under key b via editor a, returning a for chaining.
 */
package org.androidannotations.a.d;

public final class h<T extends e<T>> extends a_2<T> {

  h(final T editor, final String key) {
    super(editor, key);
  }

  public T a(final int value) {
    a.a().putInt(b, value);

    return a;
  }

}
