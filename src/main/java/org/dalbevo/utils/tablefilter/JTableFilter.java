/*
 * Keeps a map from model column to its accepted values. The row filter hides a row when any mapped
 * column holds a value outside its set. apply, clear and modelChanged each update the map and end
 * in filterChanged. filterChanged installs the row filter on the table's sorter and then tells the
 * listeners. Rows are hidden only when the table's row sorter is a DefaultRowSorter.
 */
package org.dalbevo.utils.tablefilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.table.TableModel;

/**
 * A table filter that keeps the accepted values per model column and shows a row when every
 * filtered column holds an accepted value. It filters through the table's row sorter.
 */
public class JTableFilter implements ITableFilter<JTable> {

    private final JTable table;
    /**
     * An absent key means the column is not filtered.
     */
    private final Map<Integer, Set<Object>> acceptedValues = new HashMap<>();
    private final List<IFilterChangeListener> listeners = new ArrayList<>();

    private final RowFilter<TableModel, Integer> rowFilter = new RowFilter<TableModel, Integer>() {
        @Override
        public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
            for (Map.Entry<Integer, Set<Object>> accepted : acceptedValues.entrySet()) {
                // Reads the model column and tests it with equals and hashCode. With {1:
                // {"NYSE"}}, a row whose column 1 holds "NASDAQ" is hidden.
                if (!accepted.getValue().contains(entry.getValue(accepted.getKey()))) {
                    return false;
                }
            }
            return true;
        }
    };

    public JTableFilter(JTable table) {
        this.table = table;
    }

    public JTable getTable() {
        return table;
    }

    public void addChangeListener(IFilterChangeListener listener) {
        listeners.add(listener);
    }

    public void modelChanged(TableModel model) {
        acceptedValues.clear();
        filterChanged();
    }

    public Collection<Object> getDistinctColumnItems(int column) {
        TableModel model = table.getModel();
        // The LinkedHashSet drops duplicate values. Values come from every model row, including
        // rows that are currently hidden.
        Set<Object> items = new LinkedHashSet<>();
        for (int row = 0; row < model.getRowCount(); row++) {
            items.add(model.getValueAt(row, column));
        }
        List<Object> sorted = new ArrayList<>(items);
        // Null sorts as the empty string, so it comes first: null, "IBM", "MSFT".
        sorted.sort(Comparator.comparing(item -> item == null ? "" : item.toString()));
        return sorted;
    }

    public Collection<Object> getFilterState(int column) {
        Set<Object> accepted = acceptedValues.get(column);
        // Returns a copy, so callers cannot change the filter through it.
        return accepted == null ? getDistinctColumnItems(column) : new ArrayList<>(accepted);
    }

    public boolean isFiltered(int column) {
        return acceptedValues.containsKey(column);
    }

    /**
     * Accepting every distinct value of the column removes its filter.
     */
    public void apply(int column, Collection<Object> values) {
        // Accepting {"A", "B"} on a column whose distinct values are {"A", "B"} removes its entry,
        // so isFiltered reports false.
        if (values.containsAll(getDistinctColumnItems(column))) {
            acceptedValues.remove(column);
        } else {
            acceptedValues.put(column, new HashSet<>(values));
        }
        filterChanged();
    }

    public void clear() {
        acceptedValues.clear();
        filterChanged();
    }

    @SuppressWarnings("unchecked")
    private void filterChanged() {
        RowSorter<?> sorter = table.getRowSorter();
        // An empty map installs no filter, so the sorter shows all rows without calling include.
        if (sorter instanceof DefaultRowSorter) {
            ((DefaultRowSorter<TableModel, Integer>) sorter).setRowFilter(acceptedValues.isEmpty() ? null : rowFilter);
        }
        // Listeners are told of the change even when no DefaultRowSorter is present.
        for (IFilterChangeListener listener : listeners) {
            listener.filterChanged(this);
        }
    }
}
