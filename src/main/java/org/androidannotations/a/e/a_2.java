package org.androidannotations.a.e;

/**
 * Something whose views listeners are told about.
 */
public interface a_2 {
}
