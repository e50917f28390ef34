/*
 * Puts a float under key b via editor a, returning a for chaining.
 */
package org.androidannotations.a.d;

public final class f<T extends e<T>> extends a_2<T> {

  f(final T editor, final String key) {
    super(editor, key);
  }

  public T a(final float value) {
    a.a().putFloat(b, value);

    return a;
  }

}
