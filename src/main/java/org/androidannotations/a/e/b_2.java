package org.androidannotations.a.e;

/**
 * Told when the views of an a_2 have changed.
 */
public interface b_2 {

  void a(a_2 event);

}
