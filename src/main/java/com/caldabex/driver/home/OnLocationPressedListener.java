/*
 * Declares an empty interface, so implementers take on no methods.
 */
package com.caldabex.driver.home;

public interface OnLocationPressedListener {

}
