/*
 * Declares an empty class with no fields or methods.
 */
package com.teldalin.android.reading.base;

public class GridFragment {
}
