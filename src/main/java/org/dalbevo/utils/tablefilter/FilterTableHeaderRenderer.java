package org.dalbevo.utils.tablefilter;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a column header as the table header's default renderer does, with the caption of a
 * filtered column in bold.
 */
public class FilterTableHeaderRenderer implements TableCellRenderer {

    private final ITableFilter<?> filter;

    public FilterTableHeaderRenderer(ITableFilter<?> filter) {
        this.filter = filter;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Delegates for the header's normal look. This renderer must not itself be the header's
        // default renderer, or it would call itself.
        Component component = table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
        Font font = table.getTableHeader().getFont();
        // The filter is keyed by model column, while the header passes a view index.
        if (filter.isFiltered(table.convertColumnIndexToModel(column))) {
            font = font.deriveFont(Font.BOLD);
        }
        // The font is set on every call, because the delegate reuses one component and bold would
        // otherwise carry over to other columns.
        component.setFont(font);
        return component;
    }
}
