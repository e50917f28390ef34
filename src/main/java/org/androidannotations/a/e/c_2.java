/*
 * Holds one replaceable static instance; events given to an instance reach each of its listeners
 * in the order they were added.
 */
package org.androidannotations.a.e;

import java.util.LinkedList;
import java.util.List;

public class c_2 {

  private static c_2 a;

  private final List<b_2> b = new LinkedList<b_2>();

  /**
   * Returns the previous instance, possibly null, so a caller can put it back.
   */
  public static c_2 a(c_2 newInstance) {
    c_2 oldInstance = a;
    a = newInstance;
    return oldInstance;
  }

  public static void a(b_2 listener) {
    // With no instance set, the listener is dropped; a later instance starts empty.
    if (a != null) {
      a.b.add(listener);
    }
  }

  public void a(a_2 event) {
    for (b_2 listener : b) {
      listener.a(event);
    }
  }

}
