/*
 * Builds a check-list popup for a column of the filter's table and applies each change to the
 * filter straight away. A popup-trigger press or release on the header makes showPopup read the
 * clicked column's distinct values and saved checks into a new model, then show the popup at the
 * pointer. List clicks toggle one entry, the all box sets every entry through checkAll, and typing
 * narrows the entries through search. The fields model and column are shared by apply, search,
 * updateAllBox and the renderer, and stay unset until a popup has been shown.
 */
package org.dalbevo.utils.tablefilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.JTableHeader;

/**
 * The popup of a filtered table's column header: a check list of the column's values, with the
 * "(All)" entry and a search field on top. Every check applies to the filter at once.
 */
public class TableFilterColumnPopup extends MouseAdapter {

    /**
     * Supplies the table, each column's distinct values and saved checks, and takes every applied
     * selection.
     */
    private final ITableFilter<?> filter;
    private final JPopupMenu popup = new JPopupMenu();
    private final JTextField searchField = new JTextField();
    /**
     * Its toString gives the all box its caption.
     */
    private final ICheckListAction<Object> checkAll = new ICheckListAction.CheckAll<Object>();
    private final JCheckBox allBox = new JCheckBox(checkAll.toString());
    private final JList list = new JList();
    /**
     * Replaced on every showPopup and null before the first one, which is why search checks it
     * first.
     */
    private DefaultCheckListModel<Object> model;
    /**
     * A model index, so it still names the same data after the user drags columns around; the
     * renderer converts it back to a view index.
     */
    private int column;

    /**
     * False by default, so the header gives no popup until setEnabled(true) is called.
     */
    private boolean enabled;
    private boolean actionsVisible = true;
    private boolean searchable;
    private boolean useTableRenderers;

    /**
     * Turns values into text for the label and the search; null becomes an empty string so
     * toString is never called on null.
     */
    private final IObjectToStringTranslator translator = new IObjectToStringTranslator() {
        public String translate(Object object) {
            return object == null ? "" : object.toString();
        }
    };

    public TableFilterColumnPopup(ITableFilter<?> filter) {
        this.filter = filter;
        // The header's mouse events reach mousePressed and mouseReleased below; the popup itself
        // is built once here and reused for every column.
        filter.getTable().getTableHeader().addMouseListener(this);

        JPanel top = new JPanel(new BorderLayout());
        top.add(searchField, BorderLayout.NORTH);
        top.add(allBox, BorderLayout.SOUTH);
        JScrollPane scrollPane = new JScrollPane(list);
        // A fixed preferred size, so a column with many values scrolls instead of growing the
        // popup.
        scrollPane.setPreferredSize(new Dimension(200, 250));
        popup.setLayout(new BorderLayout());
        popup.add(top, BorderLayout.NORTH);
        popup.add(scrollPane, BorderLayout.CENTER);

        list.setCellRenderer(new CheckListCellRenderer());
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = list.locationToIndex(e.getPoint());
                // locationToIndex also returns the nearest row for a point below the last cell, so
                // the bounds check keeps a click in empty space from toggling the last entry.
                if (index >= 0 && list.getCellBounds(index, index).contains(e.getPoint())) {
                    model.setCheckedIndex(index, !model.isCheckedIndex(index));
                    apply();
                }
            }
        });
        // Checks or clears every entry through checkAll, then applies the new checks to the
        // filter.
        allBox.addActionListener(e -> {
            checkAll.check(model, allBox.isSelected());
            apply();
        });
        // All three document events search again, so each typed, deleted or changed character
        // narrows the list at once.
        searchField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                search();
            }

            public void removeUpdate(DocumentEvent e) {
                search();
            }

            public void changedUpdate(DocumentEvent e) {
                search();
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setActionsVisible(boolean actionsVisible) {
        this.actionsVisible = actionsVisible;
    }

    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }

    public void setUseTableRenderers(boolean useTableRenderers) {
        this.useTableRenderers = useTableRenderers;
    }

    public void clearAllFilters() {
        filter.clear();
    }

    /**
     * Both press and release are handled because platforms differ in which of the two reports
     * isPopupTrigger.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (!enabled || !e.isPopupTrigger()) {
            return;
        }
        JTableHeader header = (JTableHeader) e.getSource();
        int viewColumn = header.columnAtPoint(e.getPoint());
        // columnAtPoint gives -1 when the point is past the last column.
        if (viewColumn < 0) {
            return;
        }
        // For example, if the user dragged model column 2 into view position 0, a click on the
        // first header sets column to 2.
        column = header.getTable().convertColumnIndexToModel(viewColumn);
        // A new model each time, so a narrowing search from the last popup is dropped, and the
        // checks come back from the filter's saved state.
        model = new DefaultCheckListModel<>(filter.getDistinctColumnItems(column));
        model.setCheckedItems(filter.getFilterState(column));
        list.setModel(model);
        // Clearing the text fires the document listener, so search runs against the new model; the
        // model must therefore be set first.
        searchField.setText("");
        searchField.setVisible(searchable);
        allBox.setVisible(actionsVisible);
        updateAllBox();
        popup.show(header, e.getX(), e.getY());
    }

    private void search() {
        if (model != null) {
            // Narrows the entries to those whose translated text matches the typed text, then
            // resyncs the all box with what is left.
            model.filter(searchField.getText(), translator, CheckListFilterType.CONTAINS);
            updateAllBox();
        }
    }

    private void apply() {
        // Sends every checked item of the current column, then resyncs the all box and repaints so
        // the drawn checks match the model.
        filter.apply(column, model.getCheckedItems());
        updateAllBox();
        list.repaint();
    }

    private void updateAllBox() {
        // Starts true and is ANDed over every entry, so one unchecked entry out of three clears
        // the box, and an empty model leaves it selected.
        boolean all = true;
        for (int i = 0; i < model.getSize(); i++) {
            all &= model.isCheckedIndex(i);
        }
        allBox.setSelected(all);
    }

    /**
     * A check box beside the value, drawn as its text or, with useTableRenderers, by the column's
     * cell renderer.
     */
    private class CheckListCellRenderer implements ListCellRenderer {
        /**
         * One panel, check box and label are reused for every cell and filled in again on each
         * call.
         */
        private final JPanel panel = new JPanel(new BorderLayout());
        private final JCheckBox checkBox = new JCheckBox();
        private final JLabel label = new JLabel();

        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            // The check comes from the model by index, not from the value.
            checkBox.setSelected(model.isCheckedIndex(index));
            Component valueComponent = label;
            if (useTableRenderers) {
                JTable table = filter.getTable();
                // The model column is converted to a view index because getCellRenderer takes view
                // coordinates; row 0 and false selection and focus flags are passed for every
                // value.
                int viewColumn = table.convertColumnIndexToView(column);
                valueComponent = table.getCellRenderer(0, viewColumn).getTableCellRendererComponent(
                        table, value, false, false, 0, viewColumn);
            } else {
                label.setText(translator.translate(value));
            }
            // Cleared first because the value component can change between the label and the
            // table's renderer component from one call to the next.
            panel.removeAll();
            panel.add(checkBox, BorderLayout.WEST);
            panel.add(valueComponent, BorderLayout.CENTER);
            return panel;
        }
    }
}
