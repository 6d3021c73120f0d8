/*
 * Tests MyListManager through Watchlists, a subclass that fills watch lists from the symbols
 * table. Lists are written as XML files under a temporary user directory, loaded into a panel, and
 * checked through tabs, table rows, stored files, notifications, the status bar and CentralLookup
 * events. Two tests show a real frame, one dragging rows with the mouse and one sending a double
 * click and the Enter action to a table.
 */
package org.dalbevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.windows.TopComponent;
import org.dalbevo.centrallookup.CentralLookup;
import org.dalbevo.centrallookup.EventLoadSymbolIntoAnalysisWindow;
import org.dalbevo.database.DatabaseDefinitions;
import org.dalbevo.database.MarketSymbol;
import org.dalbevo.databaselocal.DatabaseLocal;
import org.dalbevo.databaselocal.DatabaseLocalConstants;
import org.dalbevo.databaselocal.XmlMyList;
import org.dalbevo.databaselocal.XmlMyListItem;
import org.dalbevo.statusbar.DisplayStatusbar;

public class MyListManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The container the manager fills; load waits until it holds exactly one component. One test
     * replaces it to load a second time.
     */
    private JPanel panel = new JPanel();
    private JFrame frame;
    private Watchlists manager;

    /**
     * The caller's part: watch lists filled from the symbols table.
     */
    static class Watchlists extends MyListManager {

        /**
         * Manages only lists of type Watchlist: the Alert list in the first test gets no tab.
         */
        Watchlists(JPanel panel) {
            super(panel, "Watchlists", DatabaseLocalConstants.ListType.Watchlist);
        }

        public MyTableModel createTableModel(String[] headerDescription) {
            return new MyTableModel(new Object[0][], headerDescription, getDatabaseDefinitions());
        }

        public String assembleQuery(XmlMyList list, XmlMyListItem item) {
            // E.g. header Symbol,Exchange with AAPL on NASDAQ gives SELECT ticker,exchange FROM
            // symbols WHERE ticker = 'AAPL' AND exchange = 'NASDAQ'.
            return "SELECT " + replaceWithDatabaseNames(list.Header) + " FROM symbols WHERE ticker = '" + item.Symbol
                    + "' AND exchange = '" + item.Exchange + "'";
        }

        public void validateQueryResult(MyTableModel model, XmlMyListItem item, Integer rows) {
            // A query that found nothing still leaves a row with just the symbol and exchange,
            // which is how XYZ keeps a row with null name and type.
            if (rows == null || rows == 0) {
                model.addRow(new Object[]{item.Symbol, item.Exchange});
            }
        }

        public void writeListItems(MyTableModel model, XmlMyList sourceList, XmlMyList targetList) {
            // With no model the source items are copied unchanged.
            if (model == null) {
                targetList.Item.addAll(sourceList.Item);
                return;
            }
            // Otherwise the items are rebuilt from the table in row order, with columns 0 and 1 as
            // symbol and exchange.
            for (int row = 0; row < model.getRowCount(); row++) {
                XmlMyListItem item = new XmlMyListItem();
                item.Symbol = (String) model.getValueAt(row, 0);
                item.Exchange = (String) model.getValueAt(row, 1);
                targetList.Item.add(item);
            }
        }

        /**
         * Hooks this subclass leaves empty.
         */
        public void loadingListItem(MyTableModel model, XmlMyListItem item, List rowData) {
        }

        public void loadingList(MyTable table) {
        }

        public String getEventType() {
            return null;
        }
    }

    @Before
    public void setUp() {
        System.setProperty("netbeans.user", folder.getRoot().getPath());
    }

    @After
    public void tearDown() {
        if (frame != null) {
            frame.dispose();
        }
    }

    /**
     * The symbols alternate symbol and exchange, and the file name is derived from the name, e.g.
     * Tech gives watchliststech.xml.
     */
    static XmlMyList list(String name, String type, double version, String header, String... symbols) {
        XmlMyList list = new XmlMyList();
        list.Name = name;
        list.Type = type;
        list.Version = version;
        list.Header = header;
        list.FileName = "watchlists" + name.toLowerCase() + ".xml";
        for (int i = 0; i < symbols.length; i += 2) {
            XmlMyListItem item = new XmlMyListItem();
            item.Symbol = symbols[i];
            item.Exchange = symbols[i + 1];
            list.Item.add(item);
        }
        return list;
    }

    private void load(XmlMyList... lists) throws Exception {
        for (XmlMyList list : lists) {
            // The files are written before the manager exists, so loadLists finds them in the user
            // directory.
            new DatabaseLocal().writeMyListToXML(list);
        }
        // The manager is created and loaded on the event thread; loading runs in a SwingWorker, so
        // waitFor polls until the tabbed pane has been added.
        SwingUtilities.invokeAndWait(() -> {
            manager = new Watchlists(panel);
            manager.loadLists();
        });
        Gui.waitFor(() -> panel.getComponentCount() == 1);
    }

    private void loadTwo() throws Exception {
        load(list("Tech", "Watchlist", 1.1, "Symbol,Exchange,Name,SymbolType", "AAPL", "NASDAQ", "MSFT", "NASDAQ"),
                list("Fx", "Watchlist", 1.1, "Symbol,Exchange,Name,SymbolType", "EURUSD", "FOREX", "GDP", "ECO"));
    }

    private MyTable table(String title) {
        JTabbedPane pane = manager.getTabbedPane();
        // Each tab holds a JScrollPane whose view is the list's MyTable.
        return (MyTable) ((JScrollPane) pane.getComponentAt(pane.indexOfTab(title))).getViewport().getView();
    }

    private static List<Object> column(MyTable table, int column) {
        List<Object> values = new ArrayList<>();
        for (int row = 0; row < table.getModel().getRowCount(); row++) {
            // Reads the model, so the values come in model order whatever the view's sort or
            // filter.
            values.add(table.getModel().getValueAt(row, column));
        }
        return values;
    }

    private static List<String> items(String fileName) {
        List<String> symbols = new ArrayList<>();
        // Reads back the stored file, so the assertion checks what was written, not the table.
        for (XmlMyListItem item : new DatabaseLocal().readMyListFromXML(fileName).Item) {
            symbols.add(item.Symbol);
        }
        return symbols;
    }

    private void show() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TopComponent top = new TopComponent();
            top.setLayout(new BorderLayout());
            top.add(panel);
            frame = new JFrame();
            frame.add(top);
            frame.setBounds(0, 0, 600, 300);
            frame.setVisible(true);
        });
        Gui.waitFor(() -> frame.isShowing());
    }

    @Test
    public void loadListsShowsOneFilledTabPerListOfItsType() throws Exception {
        // Tech is a version 1.0 list without SymbolType in its header, yet its table still gets
        // the Type column; XYZ is not in the database and gets null name and type.
        load(list("Tech", "Watchlist", 1.0, "Symbol,Exchange,Name", "AAPL", "NASDAQ", "SPX", "INDEX", "XYZ", "NOWHERE"),
                list("Fx", "Watchlist", 1.1, "Symbol,Exchange,Name,SymbolType", "EURUSD", "FOREX"),
                list("Mine", "Alert", 1.1, "Symbol,Exchange,Name,SymbolType", "IBM", "NYSE"));
        JTabbedPane pane = manager.getTabbedPane();
        assertEquals(2, pane.getTabCount());
        MyTable tech = table("Tech");
        assertEquals(Arrays.asList("Symbol", "Exchange", "Name", "Type"),
                Arrays.asList(tech.getColumnName(0), tech.getColumnName(1), tech.getColumnName(2), tech.getColumnName(3)));
        assertEquals(Arrays.asList("AAPL", "SPX", "XYZ"), column(tech, 0));
        assertEquals(Arrays.asList("Apple Inc.", "S&P 500", null), column(tech, 2));
        assertEquals(Arrays.asList("Stock", "Index", null), column(tech, 3));
        assertTrue(tech.getTransferHandler() instanceof TablesDragDropTransferHandler);
        assertTrue(tech.getFilter() != null);
        // Loading shows a notification whose details list each tab's row count.
        assertEquals("Total Rows in Watchlists:", Gui.Notifications.title);
        assertTrue(((JTextArea) Gui.Notifications.details).getText().contains("3 rows in Tech\n"));

        // switching tabs reports the rows of the shown table
        SwingUtilities.invokeAndWait(() -> pane.setSelectedIndex(pane.indexOfTab("Fx")));
        SwingUtilities.invokeAndWait(() -> pane.setSelectedIndex(pane.indexOfTab("Tech")));
        assertEquals("Total Rows: 3", ((javax.swing.JLabel) new DisplayStatusbar().getStatusLineElement()).getText());

        // an unreadable file is left out; a list that fails to load keeps the tabs shown
        Files.write(new File(new DatabaseLocal().getUserDataDirectory().toFile(), "watchlistscut.xml").toPath(), "<".getBytes());
        new DatabaseLocal().writeMyListToXML(list("Bad", "Watchlist", 1.1, null, "IBM", "NYSE"));
        List<SwingWorker<Void, String>> task = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> task.add(manager.loadLists()));
        Gui.waitFor(() -> task.get(0).getState() == SwingWorker.StateValue.DONE);
        // The sleep and the empty invokeAndWait let events queued after the worker finished run
        // before the assertions.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> { });
        assertSame(pane, manager.getTabbedPane());
        assertEquals(2, pane.getTabCount());
    }

    @Test
    public void listsAreAddedRenamedAndDeletedWithUniqueNamesFilesAndTabs() throws Exception {
        loadTwo();
        File dir = new DatabaseLocal().getUserDataDirectory().toFile();
        // The trimmed name clashes with Tech, so it gets the suffix 0; T ech then gets 1, a file
        // name in lower case without the space, and the manager's list type for its null type.
        XmlMyList added = list(" tech ", null, 1.1, "Symbol,Exchange");
        manager.addList(added);
        assertEquals("tech0", added.Name);
        XmlMyList again = list("T ech", null, 1.1, "Symbol,Exchange");
        manager.addList(again);
        assertEquals("T ech1", again.Name);
        assertEquals("watchliststech1.xml", again.FileName);
        assertEquals("Watchlist", again.Type);

        JTabbedPane pane = manager.getTabbedPane();
        SwingUtilities.invokeAndWait(() -> pane.setSelectedIndex(pane.indexOfTab("Tech")));
        XmlMyList renamed = list("Shares", null, 1.1, "Symbol,Exchange,Name");
        // renameList returns the old file's path and retitles the selected tab; the old file stays
        // until deleteListFile removes it.
        Path old = manager.renameList(renamed, "Tech");
        assertEquals(new File(dir, "watchliststech.xml").toPath(), old);
        assertEquals("Shares", pane.getTitleAt(pane.getSelectedIndex()));
        assertEquals("watchlistsshares.xml", manager.getSelectedList().FileName);
        manager.deleteListFile(old);
        assertFalse(old.toFile().exists());

        renamed.Header = "Symbol";
        // Replaces the header of the selected list.
        manager.updateList(renamed);
        assertEquals("Symbol", manager.getSelectedList().Header);

        SwingUtilities.invokeAndWait(() -> pane.setSelectedIndex(pane.indexOfTab("Fx")));
        // Without an argument the selected list's tab and file are removed.
        manager.deleteList();
        assertEquals(-1, pane.indexOfTab("Fx"));
        assertFalse(new File(dir, "watchlistsfx.xml").exists());

        // Stores the remaining lists, so the Shares file exists before deleteList removes it for
        // the given list.
        manager.storeLists();
        assertTrue(new File(dir, "watchlistsshares.xml").exists());
        manager.deleteList(manager.getSelectedList());
        assertFalse(new File(dir, "watchlistsshares.xml").exists());
    }

    @Test
    public void editedRowsAndTableStatesAreStoredAndRestored() throws Exception {
        loadTwo();
        List<String> events = new ArrayList<>();
        // Records the name of every property change fired on CentralLookup.
        CentralLookup.getDefault().addPropertyChangeListener(e -> events.add(e.getPropertyName()));
        JTabbedPane pane = manager.getTabbedPane();
        MyTable tech = table("Tech");
        // With row 1 selected, IBM goes in at index 1, before MSFT; hiding Name is a table state
        // that storing must keep.
        SwingUtilities.invokeAndWait(() -> {
            pane.setSelectedIndex(pane.indexOfTab("Tech"));
            tech.setRowSelectionInterval(1, 1);
            manager.insertRow(new MarketSymbol("IBM", "NYSE"));
            tech.getColumnExt("Name").setVisible(false);
        });
        assertEquals(Arrays.asList("AAPL", "IBM", "MSFT"), column(tech, 0));
        SwingUtilities.invokeAndWait(() -> {
            // Deletes rows 0 and 2, AAPL and MSFT, leaving only IBM.
            tech.setRowSelectionInterval(0, 0);
            tech.addRowSelectionInterval(2, 2);
            manager.deleteSelectedRow();
            // with no row selected the symbol goes at the end
            tech.clearSelection();
            manager.insertRow(new MarketSymbol("MSFT", "NASDAQ"));
        });
        assertEquals(Arrays.asList("IBM", "MSFT"), column(tech, 0));

        // Storing writes the items in row order, fires EVENT_UPDATE_USER_DATA_IN_DB and creates
        // the directory for the table states.
        assertTrue(manager.storeLists());
        assertEquals(Arrays.asList("IBM", "MSFT"), items("watchliststech.xml"));
        assertTrue(events.contains("EVENT_UPDATE_USER_DATA_IN_DB"));
        assertTrue(new File(new DatabaseDefinitions().getSerializeDirectory("Watchlists")).exists());

        // A fresh panel and load with no new lists reload the stored files: names come back from
        // the database and only Tech keeps Name hidden.
        panel = new JPanel();
        load();
        assertEquals(Arrays.asList("International Business Machines", "Microsoft Corporation"), column(table("Tech"), 2));
        assertFalse(table("Tech").getColumnExt("Name").isVisible());
        assertTrue(table("Fx").getColumnExt("Name").isVisible());
    }

    @Test
    public void droppedRowsAreAddedInOrderReloadedAndStored() throws Exception {
        // The frame is shown first and the pane must have a width, so the tab and row bounds below
        // are real screen positions.
        show();
        loadTwo();
        Gui.waitFor(() -> manager.getTabbedPane().getWidth() > 0);
        JTabbedPane pane = manager.getTabbedPane();
        MyTable tech = table("Tech");
        MyTable fx = table("Fx");
        // A drop replaces the Fx model, so waiting for a different model object detects that the
        // drop finished.
        MyTableModel before = (MyTableModel) fx.getModel();
        SwingUtilities.invokeAndWait(() -> {
            pane.setSelectedIndex(pane.indexOfTab("Tech"));
            tech.setRowSelectionInterval(0, 1);
        });
        Rectangle tab = pane.getBoundsAt(pane.indexOfTab("Fx"));
        Rectangle row = tech.getCellRect(1, 0, true);
        // Drags from Tech row 1 over the Fx tab, which switches to it, into Fx at row 1's height,
        // so AAPL and MSFT go in at index 1 in their original order.
        Gui.drag(tech, new Point(row.x + 20, row.y + row.height / 2),
                pane, new Point(tab.x + tab.width / 2, tab.y + tab.height / 2),
                fx, new Point(20, row.y + row.height / 2));
        Gui.waitFor(() -> fx.getModel() != before);
        assertEquals(Arrays.asList("EURUSD", "AAPL", "MSFT", "GDP"), column(fx, 0));
        // The dropped rows are filled again from the database and the list is stored straight
        // away.
        assertEquals("Microsoft Corporation", fx.getModel().getValueAt(2, 2));
        assertEquals(Arrays.asList("EURUSD", "AAPL", "MSFT", "GDP"), items("watchlistsfx.xml"));

        // a drop back onto the table the rows came from is refused
        MyTableModel after = (MyTableModel) fx.getModel();
        SwingUtilities.invokeAndWait(() -> fx.setRowSelectionInterval(0, 0));
        // Nothing changes to wait for, so a fixed sleep gives the refused drop time before the row
        // count is checked.
        Gui.drag(fx, new Point(20, row.height / 2), fx, new Point(20, row.y + row.height * 2));
        Thread.sleep(500);
        assertEquals(4, after.getRowCount());
    }

    @Test
    public void doubleClickAndEnterLoadTheRowIntoTheAnalysisWindow() throws Exception {
        loadTwo();
        show();
        MyTable fx = table("Fx");
        SwingUtilities.invokeAndWait(() -> {
            fx.setRowSelectionInterval(1, 1);
            // A synthetic double click on selected row 1 publishes GDP to CentralLookup.
            fx.dispatchEvent(new MouseEvent(fx, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
        });
        MarketSymbol symbol = CentralLookup.getDefault().lookup(EventLoadSymbolIntoAnalysisWindow.class).getSymbol();
        assertEquals(Arrays.asList("GDP", "ECO", "US Gross Domestic Product", DatabaseDefinitions.SymbolType.Eco),
                Arrays.asList(symbol.getSymbolName(), symbol.getExchange(), symbol.getStockName(), symbol.getSymbolType()));

        SwingUtilities.invokeAndWait(() -> {
            fx.setRowSelectionInterval(0, 0);
            KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
            // Runs the action bound to Enter directly, so no keyboard focus is needed.
            Object key = fx.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(enter);
            fx.getActionMap().get(key).actionPerformed(new ActionEvent(fx, ActionEvent.ACTION_PERFORMED, null));
        });
        // A single event in the lookup shows that the Enter load replaced the earlier one rather
        // than adding a second.
        assertEquals(1, CentralLookup.getDefault().lookupAll(EventLoadSymbolIntoAnalysisWindow.class).size());
        assertEquals("EURUSD", CentralLookup.getDefault().lookup(EventLoadSymbolIntoAnalysisWindow.class).getSymbol().getSymbolName());
    }

    @Test
    public void rowCountsWarnAtTheQueryCap() throws Exception {
        // No lists are loaded; the tabs are built by hand, and setRowCount fills the models with
        // empty rows.
        Watchlists lists = new Watchlists(new JPanel());
        JTabbedPane pane = new JTabbedPane();
        int[] sizes = {DatabaseDefinitions.MAX_ROWS_PER_QUERY, 2};
        for (int size : sizes) {
            MyTableModel model = lists.createTableModel(new String[]{"Symbol"});
            model.setRowCount(size);
            MyTable table = new MyTable();
            table.setModel(model);
            pane.addTab("L" + size, new JScrollPane(table));
        }
        lists.reportRowCounts(pane);
        // A table holding exactly the cap gets the warning instead of a count.
        assertEquals("More than 1000 rows detected in L1000. Please narrow your search criteria.\n2 rows in L2\n",
                ((JTextArea) Gui.Notifications.details).getText());
    }
}
