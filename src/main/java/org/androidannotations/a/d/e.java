/*
 * Wraps one SharedPreferences.Editor, made once in the constructor, and hands out field objects
 * bound to a key that write into that same editor. T is the concrete subclass, so d() casts this
 * to T and every call returns it for chaining; b() clears pending entries, and c() passes the
 * editor on to m.a.
 */
package org.androidannotations.a.d;

import android.content.SharedPreferences;

public abstract class e<T extends e<T>> {

  private final SharedPreferences.Editor a;

  public e(final SharedPreferences sharedPreferences) {
    a = sharedPreferences.edit();
  }

  protected SharedPreferences.Editor a() {
    return a;
  }

  public final T b() {
    a.clear();
    return d();
  }

  public final void c() {
    m.a(a);
  }

  protected h<T> a(final String key) {
    return new h<T>(d(), key);
  }

  protected o<T> b(final String key) {
    return new o<T>(d(), key);
  }

  protected q<T> c(final String key) {
    return new q<T>(d(), key);
  }

  protected c_2<T> d(final String key) {
    return new c_2<T>(d(), key);
  }

  protected f<T> e(final String key) {
    return new f<T>(d(), key);
  }

  protected j<T> f(final String key) {
    return new j<T>(d(), key);
  }

  /**
   * The cast holds only while each subclass names itself as T.
   */
  @SuppressWarnings("unchecked")
  private T d() {
    return (T) this;
  }

}
