/*
 * Puts a string set under key b via editor a, returning a so calls chain.
 */
package org.androidannotations.a.d;

import java.util.Set;

public final class q<T extends e<T>> extends a_2<T> {

  q(final T editor, final String key) {
    super(editor, key);
  }

  public T a(final Set<String> value) {
    a.a().putStringSet(b, value);

    return a;
  }

}
