/*
 * Builds a runnable window of watch lists around a MyListManager subclass. main runs on the Swing
 * event thread: it binds a WatchListManager to a panel, writes two sample list files when the
 * lists folder holds no XML file, and only then calls loadLists. The panel goes into a
 * TopComponent inside a frame, with a toolbar whose buttons call storeLists and deleteSelectedRow
 * on the same manager. WatchListManager supplies the overrides: an empty model, one SQL query per
 * item, a fallback row for unknown symbols, and items rebuilt from the table rows.
 */
import java.awt.BorderLayout;
import java.io.File;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;
import org.dalbevo.database.DatabaseDefinitions.DatabaseName;
import org.dalbevo.databaselocal.DatabaseLocal;
import org.dalbevo.databaselocal.DatabaseLocalConstants;
import org.dalbevo.databaselocal.XmlMyList;
import org.dalbevo.databaselocal.XmlMyListItem;
import org.dalbevo.statusbar.DisplayStatusbar;
import org.dalbevo.utils.MyButton;
import org.dalbevo.utils.MyListManager;
import org.dalbevo.utils.MySymbolTypeTableCellRenderer;
import org.dalbevo.utils.MyTable;
import org.dalbevo.utils.MyTableModel;
import org.dalbevo.utils.balloontip.MyBalloonTipFactory;

/**
 * A window of watch lists: the caller's and the platform's part around MyListManager. Drag rows
 * from one list onto the other's tab and table, then "Store"; the lists come back on the next start.
 */
public class ListsExample {

    /**
     * Watch lists: one row per item, filled from the symbols table of the market database.
     */
    static class WatchListManager extends MyListManager {

        WatchListManager(JPanel panel) {
            super(panel, "Watchlists", DatabaseLocalConstants.ListType.Watchlist);
        }

        @Override
        public MyTableModel createTableModel(String[] headerDescription) {
            // An empty model with zero rows and the given captions as its columns.
            return new MyTableModel(new Object[0][], headerDescription, getDatabaseDefinitions());
        }

        @Override
        public String assembleQuery(XmlMyList list, XmlMyListItem item) {
            // Each single quote in ticker or exchange is doubled, so the value stays inside its
            // SQL string literal: a ticker O'X is sent as 'O''X'.
            return "SELECT " + replaceWithDatabaseNames(list.Header) + " FROM symbols WHERE ticker = '"
                    + item.Symbol.replace("'", "''") + "' AND exchange = '" + item.Exchange.replace("'", "''") + "'";
        }

        @Override
        public void validateQueryResult(MyTableModel model, XmlMyListItem item, Integer rows) {
            // a symbol the database doesn't know keeps its row
            if (rows == null || rows == 0) {
                // The fallback row holds only ticker and exchange, in that order, which matches
                // headers starting with Symbol,Exchange as the seeded lists do.
                model.addRow(new Object[]{item.Symbol, item.Exchange});
            }
        }

        @Override
        public void writeListItems(MyTableModel model, XmlMyList sourceList, XmlMyList targetList) {
            // With no model, the source items are appended unchanged.
            if (model == null) {
                targetList.Item.addAll(sourceList.Item);
                return;
            }
            // Items are rebuilt from the current rows, so rows deleted in the table are left out
            // of the target list. Columns are found by name, so their order in the view does not
            // matter.
            for (int row = 0; row < model.getRowCount(); row++) {
                XmlMyListItem item = new XmlMyListItem();
                item.Symbol = (String) model.getValueAt(row, model.getColumnByName(DatabaseName.Symbol));
                item.Exchange = (String) model.getValueAt(row, model.getColumnByName(DatabaseName.Exchange));
                targetList.Item.add(item);
            }
        }

        @Override
        public void loadingList(MyTable table) {
            // Looks up the column by the caption of SymbolType, so the list's header is expected
            // to include SymbolType.
            table.getColumnExt(getDatabaseDefinitions().getHeaderDescription(DatabaseName.SymbolType))
                    .setCellRenderer(new MySymbolTypeTableCellRenderer());
        }

        @Override
        public void loadingListItem(MyTableModel model, XmlMyListItem item, List rowData) {
        }

        @Override
        public String getEventType() {
            return null;
        }
    }

    public static void main(String[] args) {
        // Every Swing component below is created and shown on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            JPanel panel = new JPanel(new BorderLayout());
            WatchListManager manager = new WatchListManager(panel);
            DatabaseLocal dbLocal = new DatabaseLocal();
            File lists = dbLocal.getUserDataDirectory().toFile();
            // Seeds only on a lists folder with no .xml file, for example on a first start: two
            // lists, each with three items.
            if (lists.list((dir, name) -> name.endsWith(".xml")).length == 0) {
                writeList(manager, dbLocal, "Technology", "AAPL", "NASDAQ", "MSFT", "NASDAQ", "IBM", "NYSE");
                writeList(manager, dbLocal, "Markets", "DAX", "XETRA", "EURUSD", "FOREX", "GDP", "ECO");
            }
            // Called after seeding, so the newly written files are loaded too.
            manager.loadLists();

            TopComponent top = new TopComponent();
            top.setLayout(new BorderLayout());
            top.add(panel, BorderLayout.CENTER);

            JToolBar toolBar = new JToolBar();
            toolBar.add(button("Store", "Write the lists and their table states to disk", e -> manager.storeLists()));
            toolBar.add(button("Delete rows", "Delete the selected rows of the shown list", e -> manager.deleteSelectedRow()));

            JFrame frame = new JFrame("Watch lists");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(toolBar, BorderLayout.NORTH);
            frame.add(top, BorderLayout.CENTER);
            // The status element is a static label, so this instance returns the same label that
            // DisplayStatusbar.setTableInfo updates.
            frame.add(new DisplayStatusbar().getStatusLineElement(), BorderLayout.SOUTH);
            frame.setSize(800, 450);
            frame.setVisible(true);
        });
    }

    private static MyButton button(String text, String tip, java.awt.event.ActionListener action) {
        MyButton button = new MyButton();
        button.setText(text);
        // sizes the button to its text
        button.setFont(button.getFont());
        button.addActionListener(action);
        // The tip is shown as a balloon anchored at the button's bottom left.
        MyBalloonTipFactory.setToolTipBottomLeft(button, tip);
        return button;
    }

    /**
     * Writes a list of symbols, given as ticker and exchange pairs, to its file.
     */
    private static void writeList(MyListManager manager, DatabaseLocal dbLocal, String name, String... symbols) {
        XmlMyList list = new XmlMyList();
        list.Name = name;
        list.Version = 1.1;
        // The header uses DatabaseName system names, which also make up the column list of the
        // query in assembleQuery.
        list.Header = "Symbol,Exchange,Name,SymbolType";
        // gives the list its unique name, its type and its file name
        manager.addList(list);
        // Reads the arguments in pairs, so an even count is expected: "AAPL", "NASDAQ", "MSFT",
        // "NASDAQ" gives two items.
        for (int i = 0; i < symbols.length; i += 2) {
            XmlMyListItem item = new XmlMyListItem();
            item.Symbol = symbols[i];
            item.Exchange = symbols[i + 1];
            list.Item.add(item);
        }
        // Writes to the file name that addList set on the list.
        dbLocal.writeMyListToXML(list);
    }
}
