/*
 * Tests MyTable on a three-row table of symbols: column moves and header clicks reported as state
 * changes, a serialized state restored onto a fresh table, and the header filter popup driven with
 * synthetic events in a shown frame. The popup test filters by Exchange, searches its values, uses
 * the all box, then clears the filter and checks rows and bold header text.
 */
package org.dalbevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.junit.Test;
import org.dalbevo.database.DatabaseDefinitions;

public class MyTableTest {

    private static MyTable table() {
        MyTable table = new MyTable();
        // Two of the three rows are on XETRA, so the Exchange column has two distinct values.
        table.setModel(new MyTableModel(new Object[][]{{"AAPL", "NASDAQ", "Apple", "Stock"}, {"SAP", "XETRA", "SAP SE", "Stock"},
            {"DAX", "XETRA", "DAX", "Index"}}, new Object[]{"Symbol", "Exchange", "Name", "Type"}, new DatabaseDefinitions()));
        return table;
    }

    /**
     * One string per column, hidden ones included, with width, visibility and view position, plus
     * the sort column and order; equal lists mean the same layout.
     */
    private static List<Object> view(MyTable table) {
        List<Object> state = new ArrayList<>();
        for (TableColumn column : table.getColumns(true)) {
            state.add(column.getIdentifier() + " " + column.getWidth() + " " + table.getColumnExt(column.getIdentifier()).isVisible()
                    + " " + table.convertColumnIndexToView(column.getModelIndex()));
        }
        state.add(table.getSortedColumn().getIdentifier() + " " + table.getSortOrder(table.getSortedColumn().getIdentifier()));
        return state;
    }

    @Test
    public void columnMovesAndHeaderClicksAreStateChanges() {
        MyTable table = table();
        int[] events = new int[1];
        // An array so the lambda can change the counter.
        table.addStateChangeListener(e -> events[0]++);
        table.moveColumn(0, 2);
        assertEquals(1, events[0]);
        JTableHeader header = table.getTableHeader();
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        assertEquals(2, events[0]);
        // After the listener is removed, a further move fires nothing.
        table.removeStateChangeListener();
        table.moveColumn(0, 1);
        assertEquals(2, events[0]);
    }

    @Test
    public void stateSurvivesSerializationOntoAFreshTable() throws Exception {
        MyTable table = table();
        table.setName("Tech");
        table.moveColumn(3, 0);
        table.getColumnExt("Exchange").setPreferredWidth(140);
        table.getColumnExt("Exchange").setWidth(140);
        table.getColumnExt("Name").setVisible(false);
        table.setSortOrder("Symbol", SortOrder.DESCENDING);

        // The state goes through Java serialization and is read back into a new object.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(table.getState());
        }
        MyTableState state = (MyTableState) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Tech", state.getTableName());
        MyTable fresh = table();
        fresh.setState(state);
        assertEquals(view(table), view(fresh));
        // Sorted descending by Symbol, SAP comes before DAX and AAPL; Symbol's view position is
        // looked up because it was moved.
        assertEquals("SAP", fresh.getValueAt(0, fresh.convertColumnIndexToView(0)));
    }

    @Test
    public void headerPopupFiltersTheRows() throws Exception {
        MyTable table = table();
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                // addAutoFilter installs the header popup; the frame is shown so the popup has a
                // place on screen.
                table.addAutoFilter();
                frame.add(new JScrollPane(table));
                frame.setBounds(0, 0, 500, 400);
                frame.setVisible(true);
            });
            Gui.waitFor(frame::isShowing);
            JTableHeader header = table.getTableHeader();
            Rectangle exchange = header.getHeaderRect(1);
            // A right-button press with popupTrigger true over the Exchange header opens its popup
            // with NASDAQ and XETRA.
            SwingUtilities.invokeAndWait(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0,
                    MouseEvent.BUTTON3_DOWN_MASK, exchange.x + 5, 5, 1, true, MouseEvent.BUTTON3)));
            JList<?> list = Gui.find(JList.class);
            assertEquals(2, list.getModel().getSize());
            Rectangle xetra = list.getCellBounds(1, 1);
            // Clicking XETRA unchecks it, leaving only AAPL, and the filtered column's header
            // turns bold.
            SwingUtilities.invokeAndWait(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0,
                    xetra.x + 5, xetra.y + 2, 1, false, MouseEvent.BUTTON1)));
            assertEquals(1, table.getRowCount());
            assertEquals("AAPL", table.getValueAt(0, 0));
            assertTrue(bold(table, 1));
            assertFalse(bold(table, 0));

            SwingUtilities.invokeAndWait(() -> Gui.find(JTextField.class).setText("NAS"));
            assertEquals(1, list.getModel().getSize());
            assertEquals("NASDAQ", list.getModel().getElementAt(0));
            SwingUtilities.invokeAndWait(() -> Gui.find(JTextField.class).setText(""));

            // The first showing check box is the all box: one click checks every value and shows
            // three rows, the next clears them all.
            JCheckBox all = Gui.find(JCheckBox.class);
            assertEquals("(All)", all.getText());
            SwingUtilities.invokeAndWait(all::doClick);
            assertEquals(3, table.getRowCount());
            SwingUtilities.invokeAndWait(all::doClick);
            assertEquals(0, table.getRowCount());

            // Clearing the filter restores the rows and the plain header font.
            table.clearAutoFilter();
            assertEquals(3, table.getRowCount());
            assertFalse(bold(table, 1));
        } finally {
            frame.dispose();
        }
    }

    /**
     * Asks the column's header renderer for its component and reads whether its font is bold.
     */
    private static boolean bold(MyTable table, int column) {
        TableColumn header = table.getColumnModel().getColumn(column);
        return header.getHeaderRenderer().getTableCellRendererComponent(table, header.getHeaderValue(), false, false, -1, column)
                .getFont().isBold();
    }
}
