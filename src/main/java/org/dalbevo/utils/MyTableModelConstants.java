/*
 * Property name fired by MyTableModel's fireAddedStocksEvent.
 */
package org.dalbevo.utils;

public interface MyTableModelConstants {
    static final String MY_TABLE_MODEL_ADDED_STOCKS_EVENT = "TableModelAddedStocksEvent";
}
