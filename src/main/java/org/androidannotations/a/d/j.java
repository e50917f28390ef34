/*
 * Puts a long under key b via editor a, returning a for chaining.
 */
package org.androidannotations.a.d;

public final class j<T extends e<T>> extends a_2<T> {

  j(final T editor, final String key) {
    super(editor, key);
  }

  public T a(final long value) {
    a.a().putLong(b, value);

    return a;
  }

}
