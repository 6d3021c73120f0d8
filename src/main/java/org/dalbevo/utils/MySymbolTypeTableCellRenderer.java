/*
 * Renders symbol-type cells as a centered icon. The trimmed cell string is matched against the
 * Stock, Index, Currency and Eco symbol types to pick one of four images loaded from the
 * classpath, and blank, unmatched or non-string values show no icon. The label takes the table's
 * enabled state and its selection or normal background.
 */
package org.dalbevo.utils;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.dalbevo.database.DatabaseDefinitions;

public class MySymbolTypeTableCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 2176193395708775298L;
    private JLabel label;
    private ImageIcon iconIndex;
    private ImageIcon iconStock;
    private ImageIcon iconCurrency;
    private ImageIcon iconEco;

    public MySymbolTypeTableCellRenderer() {
	label = new JLabel();
	label.setHorizontalAlignment(JLabel.CENTER);
	label.setVerticalAlignment(JLabel.CENTER);
	label.setOpaque(true);
	iconStock = new ImageIcon(getClass().getResource("/org/dalbevo/utils/resources/stock.png"));
	iconIndex = new ImageIcon(getClass().getResource("/org/dalbevo/utils/resources/index.png"));
	iconEco = new ImageIcon(getClass().getResource("/org/dalbevo/utils/resources/eco.png"));
	iconCurrency = new ImageIcon(getClass().getResource("/org/dalbevo/utils/resources/currency.png"));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
	    int row, int column) {
	// The superclass call still configures this renderer itself, which is what gets returned
	// during a drop.
	super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

	label.setEnabled(table.isEnabled());

	if (isSelected) {
	    label.setBackground(table.getSelectionBackground());
	} else {
	    label.setBackground(table.getBackground());
	}

	if (value instanceof String) {
	    if (((String) value).trim().isEmpty()) {
		label.setIcon(null);
	    } else if (((String) value).trim().equals(DatabaseDefinitions.SymbolType.Stock.toString())) {
		label.setIcon(iconStock);
	    } else if (((String) value).trim().equals(DatabaseDefinitions.SymbolType.Index.toString())) {
		label.setIcon(iconIndex);
	    } else if (((String) value).trim().equals(DatabaseDefinitions.SymbolType.Currency.toString())) {
		label.setIcon(iconCurrency);
	    } else if (((String) value).trim().equals(DatabaseDefinitions.SymbolType.Eco.toString())) {
		label.setIcon(iconEco);
	    } else {
		label.setIcon(null);
	    }
	} else {
	    label.setIcon(null);
	}

	// Normally the icon label is returned; while the table has a drop location, this renderer's
	// default text rendering is used instead.
	JTable.DropLocation dropLocation = table.getDropLocation();
	if (dropLocation == null) {
	    return label;
	} else {
	    return this;
	}
    }
}
