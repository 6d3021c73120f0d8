package org.dalbevo.utils.tablefilter;

/**
 * The interface for filters in tablemodels.
 */
public interface IFilterChangeListener {
    /**
     * Fires, if the filter-field of the given table column has changed.
     *
     * @param filter The changed filter.
     */
    public void filterChanged(ITableFilter<?> filter);
}
