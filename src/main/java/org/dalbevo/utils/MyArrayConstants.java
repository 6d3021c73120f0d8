/*
 * Property name of the per-element add event that MyArray fires.
 */
package org.dalbevo.utils;

public interface MyArrayConstants {
    static final String MY_LIST_ADD_EVENT = "ListAddEvent";
}
