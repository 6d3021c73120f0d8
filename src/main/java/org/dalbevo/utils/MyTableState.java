package org.dalbevo.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SortOrder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.table.TableColumnExt;

/**
 * The serializable state of a MyTable: its columns in view order with their widths and
 * visibility, and its sort.
 */
public class MyTableState implements Serializable {

    /**
     * The UID is fixed so that stored states still deserialize after compatible changes.
     */
    private static final long serialVersionUID = -3860207371546186452L;
    private String tableName;
    /**
     * The three lists run in parallel: index i of each describes the same column.
     */
    private List<String> columns = new ArrayList<>();
    private List<Integer> widths = new ArrayList<>();
    private List<Boolean> hidden = new ArrayList<>();
    private String sortColumn;
    private SortOrder sortOrder;

    /**
     * Records the state of the table; hidden columns follow the visible ones.
     */
    public void getState(MyTable table) {
	// This appends to the lists, so each recorded state needs a new instance.
	tableName = table.getName();
	// Visible columns come in view order; the hidden-only pass below keeps them from being added
	// twice.
	for (TableColumn column : table.getColumns(false)) {
	    addColumn(column, false);
	}
	for (TableColumn column : table.getColumns(true)) {
	    if (!((TableColumnExt) column).isVisible()) {
		addColumn(column, true);
	    }
	}
	TableColumn sorted = table.getSortedColumn();
	if (sorted != null) {
	    sortColumn = sorted.getIdentifier().toString();
	    sortOrder = table.getSortOrder(sortColumn);
	}
    }

    private void addColumn(TableColumn column, boolean isHidden) {
	columns.add(column.getIdentifier().toString());
	widths.add(column.getWidth());
	hidden.add(isHidden);
    }

    /**
     * Applies the state to the table, skipping columns the table no longer has.
     */
    public void setState(MyTable table) {
	TableColumnModel columnModel = table.getColumnModel();
	int viewIndex = 0;
	for (int i = 0; i < columns.size(); i++) {
	    TableColumnExt column = table.getColumnExt(columns.get(i));
	    if (column == null) {
		continue;
	    }
	    // Both preferred and actual width are set, so the stored width survives the next layout.
	    column.setPreferredWidth(widths.get(i));
	    column.setWidth(widths.get(i));
	    column.setVisible(!hidden.get(i));
	    if (!hidden.get(i)) {
		// Visible columns move to successive view positions and end in the stored order; hidden
		// ones take no position.
		columnModel.moveColumn(columnModel.getColumnIndex(columns.get(i)), viewIndex++);
	    }
	}
	// The sort is restored only when its column still exists.
	if (sortColumn != null && table.getColumnExt(sortColumn) != null) {
	    table.setSortOrder(sortColumn, sortOrder);
	}
    }

    public String getTableName() {
	return tableName;
    }
}
