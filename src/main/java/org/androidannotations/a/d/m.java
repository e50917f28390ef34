/*
 * Commits a SharedPreferences editor's pending changes with apply().
 */
package org.androidannotations.a.d;

import android.content.SharedPreferences;

/**
 * Saves an editor's changes.
 */
public final class m {

  private m() {
  }

  /**
   * apply() updates memory at once and writes to disk in the background.
   */
  public static void a(final SharedPreferences.Editor editor) {
    editor.apply();
  }

}
