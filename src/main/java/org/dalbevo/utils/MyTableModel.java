/*
 * A DefaultTableModel for symbol rows whose columns from index 3 on hold numbers: addRow converts
 * empty strings to null and numeric text there to Double. getColumnClass reports String for the
 * first three columns. Columns are found by header text via DatabaseDefinitions.
 */
package org.dalbevo.utils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.table.DefaultTableModel;

import org.dalbevo.database.DatabaseDefinitions;

public class MyTableModel extends DefaultTableModel implements MyTableModelConstants {
    private static final long serialVersionUID = 6128953898404384298L;
    protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    DatabaseDefinitions dbNames;

    public MyTableModel(Object[][] data, Object[] columnNames, DatabaseDefinitions dbNames) {
	super(data, columnNames);
	this.dbNames = dbNames;
    }

    @Override
    public void addRow(Object[] rowData) {
	// Alters the caller's array in place; e.g. in column 4, "12.5" becomes Double 12.5, "n/a"
	// stays a string, and "" becomes null.
	for (int i = 0; i < rowData.length; i++) {
	    Double d = null;
	    if (rowData[i] == null) {
		continue;
	    }
	    if (rowData[i].toString().isEmpty()) {
		rowData[i] = null;
	    } else if (i >= 3) {
		try {
		    d = Double.parseDouble(rowData[i].toString());
		} catch (NumberFormatException e) {
		}
		if (d != null) {
		    rowData[i] = d;
		}
	    }
	}
	super.addRow(rowData);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
	int rows = super.getRowCount();
	// The first non-null value decides the class; a column of only nulls, or an empty model, falls
	// back to the default.
	for (int i = 0; i < rows; i++) {
	    Object value = super.getValueAt(i, columnIndex);
	    if (value != null) {
		Class<?> objClass = value.getClass();
		if (columnIndex < 3) {
		    return String.class;
		} else {
		    return objClass;
		}

	    }
	}
	return super.getColumnClass(columnIndex);
    }

    public Integer getColumnByName(DatabaseDefinitions.DatabaseName tag) {
	String headerDescription = dbNames.getHeaderDescription(tag);
	for (int i = 0; i < getColumnCount(); i++) {
	    // Returns null when no column name matches the trimmed description.
	    if (getColumnName(i).equals(headerDescription.trim())) {
		return i;
	    }
	}
	return null;
    }

    public boolean fireAddedStocksEvent() {
	propertyChangeSupport.firePropertyChange(MY_TABLE_MODEL_ADDED_STOCKS_EVENT, null, null);
	return true;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
	propertyChangeSupport.addPropertyChangeListener(listener);
    }

}
