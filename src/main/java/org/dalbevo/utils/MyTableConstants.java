/*
 * Property name MyTable fires on column layout changes and header clicks.
 */
package org.dalbevo.utils;

public interface MyTableConstants {
    static final String MY_TABLE_STATE_CHANGED = "TableStateChanged";
}
