/*
 * Exercises the stock table's supporting classes: the table model's cell conversion, column lookup
 * and custom event, the drag handler that exports selected rows as market symbols but accepts no
 * drops, the drop handler during a real mouse drag between two shown tables, and the renderer that
 * picks an icon by symbol type. The model and drag tests run without a window, while the drop test
 * builds a frame on the event thread and drives the pointer through the Gui helper.
 */
package org.dalbevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.Test;
import org.dalbevo.database.DatabaseDefinitions;
import org.dalbevo.database.DatabaseDefinitions.DatabaseName;
import org.dalbevo.database.DatabaseDefinitions.SymbolType;
import org.dalbevo.database.MarketSymbol;

public class TableRulesTest {

    @Test
    public void modelConvertsRowsAndFindsColumns() {
        MyTableModel model = new MyTableModel(new Object[0][], new Object[]{"Symbol", "Exchange", "Name", "Price", "Note", "Alert Price"},
                new DatabaseDefinitions());
        Object[] row = {"12", "", "Apple", "12.5", "abc", null};
        // addRow rewrites the passed array in place: the empty Exchange becomes null and Price
        // "12.5" becomes Double 12.5, while Symbol "12" and Note "abc" stay strings, so the
        // assertion below reads row itself, not the model.
        model.addRow(row);
        // A row whose Price cell "z" is not numeric must still be accepted without an exception;
        // its converted values are not checked.
        model.addRow(new Object[]{"1", "X", "Y", "z", "7", null});
        assertEquals(Arrays.asList("12", null, "Apple", 12.5, "abc", null), Arrays.asList(row));
        assertEquals(Arrays.asList(String.class, String.class, Double.class, String.class, Object.class),
                Arrays.asList(model.getColumnClass(0), model.getColumnClass(1), model.getColumnClass(3), model.getColumnClass(4),
                        model.getColumnClass(5)));
        // The "Alert Price" header resolves to DatabaseName.AlertPrice at index 5, while no header
        // maps to SymbolType, so that lookup yields null rather than an index.
        assertEquals(Integer.valueOf(5), model.getColumnByName(DatabaseName.AlertPrice));
        assertNull(model.getColumnByName(DatabaseName.SymbolType));
        List<String> events = new ArrayList<>();
        // Each property change adds its name here, so the list shows exactly which events
        // fireAddedStocksEvent sends.
        model.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
        model.fireAddedStocksEvent();
        assertEquals(Arrays.asList("TableModelAddedStocksEvent"), events);
    }

    @Test
    public void dragHandlerExportsTheSelectedRowsAndRefusesDrops() throws Exception {
        MyTable table = new MyTable();
        table.setModel(new MyTableModel(new Object[][]{{"AAPL", "NASDAQ", "Apple", "Stock"}, {"DAX", "XETRA", "DAX", "Index"},
            {"SAP", "XETRA", "SAP SE", "Stock"}}, new Object[]{"Symbol", "Exchange", "Name", "Type"}, new DatabaseDefinitions()));
        // Sorting descending gives the view order SAP, DAX, AAPL, so view row 0 is SAP while model
        // row 0 is AAPL; the export must map the selection through the sorter to return SAP.
        table.setSortOrder("Symbol", SortOrder.DESCENDING);
        table.setRowSelectionInterval(0, 0);
        TablesDragTransferHandler handler = new TablesDragTransferHandler();
        Clipboard clipboard = new Clipboard("drag");
        // Exporting to a private clipboard runs the same export path as a drag without needing a
        // window or the mouse.
        handler.exportToClipboard(table, clipboard, TransferHandler.COPY);
        Transferable transferable = clipboard.getContents(null);
        MyTransferableDataWrapper data = (MyTransferableDataWrapper) transferable.getTransferData(MyTransferable.MY_FLAVOR);
        MarketSymbol symbol = data.getData().get(0);
        // One selected row yields one symbol, and the Type text "Stock" comes back as
        // SymbolType.Stock.
        assertEquals(Arrays.asList(1, "SAP", "XETRA", "SAP SE", SymbolType.Stock), Arrays.asList(data.getData().size(),
                symbol.getSymbolName(), symbol.getExchange(), symbol.getStockName(), symbol.getSymbolType()));
        assertSame(table, data.getSource());
        TransferHandler.TransferSupport support = new TransferHandler.TransferSupport(table, transferable);
        // The drag handler only exports, so both the import check and the import itself refuse,
        // and the table keeps its three rows.
        assertFalse(handler.canImport(support));
        assertFalse(handler.importData(support));
        assertEquals(3, table.getModel().getRowCount());
    }

    @Test
    public void dropHandlerRefusesAnEmptyDrag() throws Exception {
        MyTable source = new MyTable();
        source.setModel(new MyTableModel(new Object[][]{{"AAPL"}}, new Object[]{"Symbol"}, new DatabaseDefinitions()));
        source.setDragEnabled(true);
        source.setTransferHandler(new TablesDragTransferHandler());
        MyTable target = new MyTable();
        target.setModel(new MyTableModel(new Object[][]{{"SAP", "XETRA", "SAP SE", "Stock"}},
                new Object[]{"Symbol", "Exchange", "Name", "Type"}, new DatabaseDefinitions()));
        List<Boolean> answers = new ArrayList<>();
        // The wrapper records every answer of the real canImport, so the test can see what the
        // handler said during a drag it does not call directly.
        target.setTransferHandler(new TablesDragDropTransferHandler() {
            @Override
            public boolean canImport(TransferSupport support) {
                answers.add(super.canImport(support));
                return answers.get(answers.size() - 1);
            }
        });
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.setLayout(new GridLayout(1, 2));
                frame.add(source);
                frame.add(target);
                frame.setBounds(0, 0, 400, 200);
                frame.setVisible(true);
            });
            // The drag is driven by pointer positions, so it can start only once the target is on
            // screen.
            Gui.waitFor(target::isShowing);
            SwingUtilities.invokeAndWait(() -> source.setRowSelectionInterval(0, 0));
            // Point (10, 8) lies inside the first row of each table.
            Gui.drag(source, new Point(10, 8), target, new Point(10, 8));
            // The pause lets the queued drag and drop events run before the assertions read the
            // recorded answers.
            Thread.sleep(300);
            assertTrue(answers.size() > 0);
            assertFalse(answers.contains(true));
            assertEquals(1, target.getModel().getRowCount());
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void symbolTypesGetTheirIcons() {
        MySymbolTypeTableCellRenderer renderer = new MySymbolTypeTableCellRenderer();
        JTable table = new JTable(1, 1);
        for (SymbolType type : SymbolType.values()) {
            // The value carries spaces around the type name, so the renderer must match " Stock "
            // and the like to the plain enum names.
            JLabel label = (JLabel) renderer.getTableCellRendererComponent(table, " " + type + " ", false, false, 0, 0);
            String icon = ((ImageIcon) label.getIcon()).getDescription();
            // Cutting at the last "/org/" drops whatever location prefix the description has
            // before the resource path; a description without "/org/" makes lastIndexOf return -1
            // and substring throw, failing the test.
            assertEquals("/org/dalbevo/utils/resources/" + type.name().toLowerCase() + ".png", icon.substring(icon.lastIndexOf("/org/")));
        }
        // An empty value matches no type, so the label gets no icon.
        assertNull(((JLabel) renderer.getTableCellRendererComponent(table, "", false, false, 0, 0)).getIcon());
    }
}
