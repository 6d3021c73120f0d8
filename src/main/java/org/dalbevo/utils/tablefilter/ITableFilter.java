package org.dalbevo.utils.tablefilter;

import java.util.Collection;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A filter over the rows of a table: per model column, the values that a shown row may have.
 *
 * @param <T> The type of the filtered table.
 */
public interface ITableFilter<T extends JTable> {

    /**
     * Returns the filtered table.
     */
    public T getTable();

    /**
     * Adds a listener that is told of every change of the filter.
     *
     * @param listener The listener.
     */
    public void addChangeListener(IFilterChangeListener listener);

    /**
     * Tells the filter that the table got a new model: the old filters are dropped.
     *
     * @param model The new model.
     */
    public void modelChanged(TableModel model);

    /**
     * Collects the distinct values of a column.
     *
     * @param column The model index of the column.
     * @return The distinct values, ordered by their text.
     */
    public Collection<Object> getDistinctColumnItems(int column);

    /**
     * Collects the values a column accepts.
     *
     * @param column The model index of the column.
     * @return The accepted values; all distinct values when the column is not filtered.
     */
    public Collection<Object> getFilterState(int column);

    /**
     * Determines whether a column is filtered.
     *
     * @param column The model index of the column.
     * @return Whether some value of the column is not accepted.
     */
    public boolean isFiltered(int column);

    /**
     * Sets the values a column accepts.
     *
     * @param column The model index of the column.
     * @param values The accepted values.
     */
    public void apply(int column, Collection<Object> values);

    /**
     * Removes the filters of all columns.
     */
    public void clear();
}
