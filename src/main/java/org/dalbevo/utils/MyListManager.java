package org.dalbevo.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.util.Cancellable;
import org.dalbevo.centrallookup.CentralLookup;
import org.dalbevo.database.Database;
import org.dalbevo.database.DatabaseDefinitions;
import org.dalbevo.database.MarketSymbol;
import org.dalbevo.databaselocal.DatabaseLocal;
import org.dalbevo.databaselocal.DatabaseLocalConstants;
import org.dalbevo.databaselocal.XmlMyList;
import org.dalbevo.databaselocal.XmlMyListItem;
import org.dalbevo.issuetracker.IssueTracker;
import org.dalbevo.issuetracker.IssueTrackerConstants;
import org.dalbevo.statusbar.NotifyStatusbar;

/**
 *
 * Base class to manage lists of stocks displayed as tabs in a tabbed pane.
 *
 * The main purpose of the class is to be able to control the processes and
 * workflow of a set of objects to the different parts of the program that all
 * must behave in a similar way and interact with the database. This class is
 * meant to do all that by being customized for each specific part of the
 * program
 *
 */
public abstract class MyListManager {

    //database and related
    private Database db;
    private DatabaseLocal dbLocal;
    private DatabaseDefinitions dbNames;
    //main panel that will contain all lists
    JPanel panel;
    /**
     * Input/output stream is the XML representation of the lists
     */
    private Map<String, XmlMyList> lists;
    /**
     * lists name used by serialization and other things
     */
    private String listsName;
    /**
     * Type of all lists to be represented, set by main class.
     */
    private DatabaseLocalConstants.ListType listType;
    /**
     * Input/Output stream that keeps track of list attributes
     */
    private List<MyTableState> tableStates;

    /**
     * Constructor
     *
     * @param panel panel that will contain all lists
     * @param listsName name of the top level object for configuration purpose
     * @param listType the subtype for the type of list we want
     */
    public MyListManager(JPanel panel, String listsName, DatabaseLocalConstants.ListType listType) {
        this.listsName = listsName;
        this.listType = listType;
        this.panel = panel;

        lists = new ConcurrentHashMap<>();

        dbLocal = new DatabaseLocal();
        dbNames = new DatabaseDefinitions();
        //TODO: check if I need to write a warning message to the user
        //if database or local directories were not instantiated
        if (dbNames == null) {
            return;
        }
        db = new Database();

        // tableStates must exist before readSerializedData runs. A successful read replaces it,
        // and a missing file keeps this empty list.
        tableStates = new ArrayList<>();

        //get all the serialized data if exists
        readSerializedData();

    }   // end of constructor

    /**
     *
     * Use database to execute the queries and load information into each lists
     */
    public LoadListsTask loadLists() {

        // The tab selected before the reload is remembered so done() can reselect it on the new
        // pane.
        int selectedTab = 0;
        //get the tabbedPane identifier given by main class
        int componentCount = panel.getComponentCount();
        if (componentCount < 1) {
            selectedTab = 0;
        } else {
            JTabbedPane tabbedPane = (JTabbedPane) panel.getComponent(0);
            int index = tabbedPane.getSelectedIndex();
            if (index < 0) {
                selectedTab = 0;
            } else {
                selectedTab = index;
            }
        }

        //region get lists from user local directory
        //get user data directory
        Path dir = dbLocal.getUserDataDirectory();
        //read all .xml files into memory
        try (DirectoryStream<Path> stream
                = Files.newDirectoryStream(dir, "*.{xml}")) {

            for (Path entry : stream) {
                String fileName = entry.getFileName().toString();
                XmlMyList myList = dbLocal.readMyListFromXML(fileName);
                // a file that cannot be read is left out, and the other lists still load
                if (myList == null) {
                    continue;
                }
                //lists older than version 1.1 get the SymbolType column added after Name
                if ((null == myList.Version || myList.Version < 1.1)) {
                    if (myList.Header != null) {
                        if (!myList.Header.contains(DatabaseDefinitions.DatabaseName.SymbolType.toString())) {
                            myList.Header = myList.Header.replace(
                                    DatabaseDefinitions.DatabaseName.Name.toString(),
                                    DatabaseDefinitions.DatabaseName.Name.toString()
                                    + "," + DatabaseDefinitions.DatabaseName.SymbolType.toString());
                            myList.Version = Double.valueOf(1.1);
                        }
                    }
                }

                // Only files whose Type equals this manager's listType are kept. They are keyed by
                // trimmed name, and a later file with the same name replaces an earlier one.
                if (myList.Type.equals(listType.toString())) {
                    lists.put(myList.Name.trim(), myList);
                }
            }
        } catch (IOException ex) {
            IssueTracker.reportIssue(IssueTrackerConstants.MyPriority.Major, ex);
        }
        //endregion

        //load all info into the tabbedPane
        LoadListsTask task = new LoadListsTask("Collecting data for " + listsName, selectedTab);
        task.execute();
        return task;

    }   //end of loadLists

    void insertedRows() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Appends a number to the list name while another list already has the
     * same name (ignoring case and spaces), then sets the file name.
     *
     * @param list
     */
    private void checkAndUpdateName(XmlMyList list) {
        // Each pass appends the loop counter to the name as it came in: if "Watch" and "Watch0"
        // both exist, the name becomes "Watch0" and then "Watch1". The search gives up after 1000
        // passes.
        String name = list.Name;
        for (int i = 0; i < 1000; i++) {
            Iterator<Map.Entry<String, XmlMyList>> it = lists.entrySet().iterator();
            Boolean exists = false;
            while (it.hasNext()) {
                Map.Entry<String, XmlMyList> entry = it.next();
                // The comparison ignores case and spaces, so "My List" clashes with "mylist". The
                // map also holds any entry being renamed, so renaming "Watch" to "watch" still
                // clashes with itself and yields "watch0".
                if (entry.getValue().Name.trim().replace(" ", "").equalsIgnoreCase(list.Name.trim().replace(" ", ""))) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                break;
            }
            list.Name = name + Integer.toString(i);
        }
        // The file name is the lower-cased listsName joined to the lower-cased name with spaces
        // removed. For example, listsName "Portfolio" and name "My List" give
        // "portfoliomylist.xml".
        list.FileName = listsName.toLowerCase() + list.Name.trim().toLowerCase().replace(" ", "") + ".xml";
    }

    //region LoadListsTask. Displaying lists on tabbedPane
    public class LoadListsTask extends SwingWorker<Void, String> {

        private LoadListsTask myself;
        private ProgressHandle p;
        private JTabbedPane myTabbedPane;
        private int selectedTab;

        public LoadListsTask(String progressText, int selectedTab) {
            this.selectedTab = selectedTab;
            p = ProgressHandleFactory.createHandle(progressText, new Cancellable() {
                @Override
                public boolean cancel() {
                    boolean succesful = false;
                    // The cancel callback can run before the constructor assigns myself. In that
                    // case there is nothing to cancel, and it reports failure.
                    if (myself != null) {
                        p.setDisplayName("Please wait ... canceling this task.");
                        // cancel(false) does not interrupt a query in progress. The background
                        // loop notices cancellation only after each executeQuery returns.
                        succesful = myself.cancel(false);
                    }
                    return succesful;
                }
            });
            p.start();
            myself = this;
        }

        @Override
        protected Void doInBackground() throws Exception {
            myTabbedPane = new JTabbedPane();
            //region tab management
            for (Map.Entry<String, XmlMyList> entry : lists.entrySet()) {
                //region display and add list
                XmlMyList list = entry.getValue();
                //pass in the header from list
                String[] headerDescription = dbNames.getHeaderDescription(list.Header);
                // override table model functions
                // ask database to provide the data and update the model
                MyTableModel model = createTableModel(headerDescription);

                // iterate items using it selected query
                Iterator<XmlMyListItem> it = list.Item.iterator();
                while (it.hasNext()) {
                    XmlMyListItem itemDataLocalDatabase = it.next();
                    String query = assembleQuery(list, itemDataLocalDatabase);
                    if (null == query) {
                        continue;
                    }
                    // add empty rows to the model
                    Integer rows = db.executeQuery(model, query);
                    if (isCancelled()) {
                        // Returning here leaves myTabbedPane half built. done() then only finishes
                        // the progress handle, so the panel keeps its previous tabs.
                        return null;
                    }
                    //validate result.
                    validateQueryResult(model, itemDataLocalDatabase, rows);

                    // update row data
                    int rowCount = model.getRowCount();
                    // The last row of the model is taken to be the one just added for this item.
                    // loadingListItem relies on that pairing.
                    if (rowCount > 0) {
                        int i = model.getRowCount() - 1;
                        List rowDataDatabase = model.getDataVector().get(i);
                        // update row data accordinly
                        loadingListItem(model, itemDataLocalDatabase, rowDataDatabase);
                    }
                }
                //create a new tab for each list.
                final JScrollPane jScrollPane1 = new JScrollPane();
                final MyTable myTable = new MyTable();
                myTable.addAutoFilter();
                myTable.setName(list.Name + "Table");
                jScrollPane1.setName(list.Name + "ScrollPane");
                jScrollPane1.setBorder(BorderFactory.createEmptyBorder());
                myTable.setBorder(BorderFactory.createEmptyBorder());
                model.addPropertyChangeListener(new TableAddedStocksAddedListener(myTable, list));

                Highlighter rowHighLighter = HighlighterFactory.createAlternateStriping(Color.WHITE, MyColor.myLIGHTBLUE);
                myTable.addHighlighter(rowHighLighter);
                myTable.setModel(model);
                myTable.setColumnControlVisible(true);
                myTable.setDragEnabled(true);
                jScrollPane1.setViewportView(myTable);

                myTabbedPane.setTabPlacement(JTabbedPane.BOTTOM);

                //add tab to the tabber component
                myTabbedPane.addTab(list.Name, jScrollPane1);
                myTabbedPane.setBackground(Color.red);
                //this table will accept objects dragged to it.
                myTable.setDropMode(DropMode.ON_OR_INSERT_ROWS);
                // The table name is reset to the bare list name, which replaces the "Table" suffix
                // set above. Saved table states are matched on this name.
                myTable.setName(list.Name);
                // Each pass replaces the pane's drop target, so a single target serves all tabs.
                // It reads the pane through panel.getComponent(0), which is only valid once done()
                // has installed it.
                myTabbedPane.setDropTarget(
                        new DropTarget() {
                            @Override
                            public synchronized void dragOver(final DropTargetDragEvent dtde) {
                                //this class extends DropTarget Class
                                // but need reference to the main TabbedPane
                                JTabbedPane tabbedPane = (JTabbedPane) panel.getComponent(0);
                                //select the tab under the drag location
                                Point location = dtde.getLocation();
                                // indexAtLocation returns -1 when the pointer is not over a tab
                                // title. In that case the selection is left alone.
                                int index = tabbedPane.indexAtLocation(location.x, location.y);
                                if (index != -1) {
                                    if (tabbedPane.getSelectedIndex() != index) {
                                        tabbedPane.setSelectedIndex(index);
                                    }
                                }
                                super.dragOver(dtde);
                            }

                        });

                myTable.setTransferHandler(new TablesDragDropTransferHandler());
                //customize the table by the subclass
                loadingList(myTable);
                //clean up the window to a good size
                myTable.packAll();

            }   //end tab loop
            //endregion
            return null;
        }

        @Override
        protected void process(List<String> chunks) {
            super.process(chunks);
        }

        @Override
        protected void done() {
            if (this.isCancelled()) {
                p.finish();
                super.done();
                return;
            }
            try {
                get();
            } catch (InterruptedException | ExecutionException ex) {
                // A load that failed keeps the panel's previous tabs, as a cancelled one does.
                IssueTracker.reportIssue(IssueTrackerConstants.MyPriority.Major, ex);
                p.finish();
                super.done();
                return;
            }

            // Saved states are applied before the pane is shown, and the state listeners are
            // attached at the same time.
            myTabbedPane.setName(listsName + "TabbedPane");
            //restore the column size and order for each table in the tabbedpanel
            updateTableStates(myTabbedPane);
            //add the tabbed into the panel
            panel.removeAll();
            panel.setLayout(new java.awt.BorderLayout(0, 0));
            // Index -1 appends. After removeAll the pane is therefore component 0, which every
            // other method in this class assumes.
            panel.add(myTabbedPane, -1);
            // the panel may already be showing: lay the new pane out
            panel.revalidate();

            //add a listener to the tabbed pane
            MyTabbedPaneChangeListener changeListener = new MyTabbedPaneChangeListener();
            myTabbedPane.addChangeListener(changeListener);
            int tabCount = myTabbedPane.getTabCount();
            if (tabCount != 0) {
                // selectedTab must be below the new tab count. setSelectedIndex rejects an index
                // out of range.
                myTabbedPane.setSelectedIndex(selectedTab);
            }

            reportRowCounts(myTabbedPane);

            // Is there an event to fire?
            String event = getEventType();
            // getEventType may return null, and then no event is fired.
            if (event != null) {
                CentralLookup.getDefault().generalFirePropertyChange(event);
            }   //end event

            p.finish();
            super.done();
        }

    }   //end LoadListsTask
    //endregion

    //region LoadListTask. Display list on tab
    public class LoadListTask extends SwingWorker<Void, String> {

        private LoadListTask myself;
        private ProgressHandle p;

        private MyTable table;
        private XmlMyList listNew;
        private MyTableModel modelNew = null;
        private boolean skipRest = false;

        protected LoadListTask(String progressText, MyTable table, XmlMyList list) {
            p = ProgressHandleFactory.createHandle(progressText, new Cancellable() {
                @Override
                public boolean cancel() {
                    boolean succesful = false;
                    if (myself != null) {
                        p.setDisplayName("Please wait ... canceling this task.");
                        succesful = myself.cancel(false);
                    }
                    return succesful;
                }
            });
            p.start();
            myself = this;
            listNew = list;
            this.table = table;
        }

        @Override
        protected Void doInBackground() throws Exception {
            //region display and add list
            //pass in the header from list
            String[] headerDescription = dbNames.getHeaderDescription(listNew.Header);
            // override table model functions
            // ask database to provide the data and update the model
            modelNew = createTableModel(headerDescription);

            // iterate items using it selected query
            Iterator<XmlMyListItem> it = listNew.Item.iterator();
            while (it.hasNext()) {
                XmlMyListItem itemDataLocalDatabase = it.next();
                String query = assembleQuery(listNew, itemDataLocalDatabase);
                if (null == query) {
                    continue;
                }
                // add empty rows to the model
                Integer rows = null;
                // Once cancelled, the remaining items are no longer queried but are still passed
                // to validateQueryResult with rows null. Subclasses must accept a null row count.
                if (!skipRest) {
                    rows = db.executeQuery(modelNew, query);
                }
                if (isCancelled()) {
                    // remaining items are still validated, but not queried
                    skipRest = true;
                }
                //TODO: show how many rows were found
                //validate result.
                validateQueryResult(modelNew, itemDataLocalDatabase, rows);

                // update row data
                int rowCount = modelNew.getRowCount();
                if (rowCount > 0) {
                    int i = modelNew.getRowCount() - 1;
                    List rowDataDatabase = modelNew.getDataVector().get(i);
                    // update row data accordinly
                    loadingListItem(modelNew, itemDataLocalDatabase, rowDataDatabase);
                }
            }
            // The listener is attached after the model is filled, so rows added by the loop do not
            // trigger another reload.
            modelNew.addPropertyChangeListener(new TableAddedStocksAddedListener(table, listNew));
            //endregion
            return null;
        }

        @Override
        protected void process(List<String> chunks) {
            super.process(chunks);
        }

        @Override
        protected void done() {
            p.finish();
            super.done();
        }

        /**
         * This returns null until doInBackground has created the model. After a cancellation it
         * holds only the rows loaded so far.
         */
        public MyTableModel getModelNew() {
            return modelNew;
        }
    }   //end LoadListTask
    //endregion

    //region storeList
    /**
     *
     * @param model
     * @param list
     */
    private Boolean storeList(MyTableModel model, XmlMyList list) {

        XmlMyList myList = new XmlMyList();
        myList.copyHeader(list);
        writeListItems(model, list, myList);
        dbLocal.writeMyListToXML(myList);
        // notify lookup that user data changed
        CentralLookup.getDefault().generalFirePropertyChange("EVENT_UPDATE_USER_DATA_IN_DB");
        return true;
    }     //end storeList
    //endregion

    //region storeLists
    public Boolean storeLists() {
        Component[] components = panel.getComponents();
        if (components.length == 0) {
            return false;
        }
        // load tabbed pane
        JTabbedPane tabbedPane = (JTabbedPane) components[0];
        if (tabbedPane == null) {
            return false;
        }
        // States are rebuilt only from tabs whose title matches a list key. Tabs without a match
        // lose their saved state at the next write.
        tableStates.clear();
        //region save all the tables in the tabbedPane
        for (Iterator<Map.Entry<String, XmlMyList>> it = lists.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, XmlMyList> entry = it.next();
            String listName = entry.getKey();
            XmlMyList list = entry.getValue();
            MyTableModel TableModel = null;
            for (int k = 0; k < tabbedPane.getTabCount(); k++) {
                String tabName = tabbedPane.getTitleAt(k);
                //match the title of the window tab with xmll name of list
                if (listName.equals(tabName)) {
                    JScrollPane pane = (JScrollPane) tabbedPane.getComponentAt(k);
                    if (pane != null) {
                        MyTable table = (MyTable) pane.getViewport().getComponent(0);
                        TableModel = (MyTableModel) table.getModel();
                        //adding table state
                        tableStates.add(table.getState());
                        break;
                    }
                }

            }
            // When no tab title equals the key, the model passed on is null. writeListItems in the
            // subclass then receives a null model.
            storeList(TableModel, list);
        }
        //endregion
        writeSerializedData();
        return true;
    }     //end storeLists
    //endregion

    //region serialization related
    private void writeSerializedData() {
        // Write failures are ignored, so the states stay in memory only.
        try (FileOutputStream fileOut = new FileOutputStream(dbNames.getSerializeDirectory(listsName));
                ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
            List<Object> serializable = new ArrayList<Object>();
            // The states are wrapped in a one-element list. readSerializedData reads element 0 of
            // that list and reports a file with any other shape.
            serializable.add(tableStates);
            out.writeObject(serializable);
        } catch (FileNotFoundException ex) {
        } catch (IOException i) {
        }

    }

    private void readSerializedData() {
        try (FileInputStream fileIn = new FileInputStream(dbNames.getSerializeDirectory(listsName));
                ObjectInputStream in = new ObjectInputStream(fileIn)) {
            List<Object> deserializable = (List<Object>) in.readObject();
            // This replaces the list created in the constructor with the stored one.
            tableStates = (List<MyTableState>) deserializable.get(0);
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
            IssueTracker.reportIssue(IssueTrackerConstants.MyPriority.Major, ex);
        } catch (ClassNotFoundException | ClassCastException | IndexOutOfBoundsException ex) {
            IssueTracker.reportIssue(IssueTrackerConstants.MyPriority.Major, ex);
        }
    }

    private void storeTableStates() {
        //get the tabbedPane identifier given by main class
        JTabbedPane tabbedPane = (JTabbedPane) panel.getComponent(0);
        if (tabbedPane == null) {
            return;
        }
        // Only in-memory states are refreshed here. They reach disk only through storeLists.
        tableStates.clear();
        for (int k = 0; k < tabbedPane.getTabCount(); k++) {
            JScrollPane pane = (JScrollPane) tabbedPane.getComponentAt(k);
            if (pane != null) {
                MyTable table = (MyTable) pane.getViewport().getComponent(0);
                //adding table state
                tableStates.add(table.getState());
            }
        }
    }

    private void updateTableStates(JTabbedPane pane) {
        for (int k = 0; k < pane.getTabCount(); k++) {
            JScrollPane p = (JScrollPane) pane.getComponentAt(k);
            // Each tab is assumed to hold a JScrollPane whose view is a MyTable. Anything else
            // fails the cast.
            MyTable t = (MyTable) p.getViewport().getComponent(0);
            for (Iterator<MyTableState> it = tableStates.iterator(); it.hasNext();) {
                MyTableState state = it.next();
                if (state.getTableName().equals(t.getName())) {
                    t.setState(state);
                    break;
                }
            }
            // Every column change in any table re-snapshots the states of all tabs.
            t.addStateChangeListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    storeTableStates();
                }
            });
        }
    }

    //endregion
    //region getSelectedList
    public XmlMyList getSelectedList() {

        //get the tabbedPane identifier given by main class
        JTabbedPane tabbedPane = (JTabbedPane) panel.getComponent(0);
        if (tabbedPane == null) {
            return null;
        }

        int selectedIndex = tabbedPane.getSelectedIndex();
        if (selectedIndex < 0) {
            return null;
        }

        String listName = tabbedPane.getTitleAt(selectedIndex);
        // Tab titles are assumed to equal the map keys. renameList keeps both in step.
        return lists.get(listName);
    }     //end getSelectedList
    //endregion

    //region updateList
    /**
     *
     * @param list
     */
    public void updateList(XmlMyList list) {
        //get the tabbedPane identifier given by main class
        JTabbedPane tabbedPane = (JTabbedPane) panel.getComponent(0);
        if (tabbedPane == null) {
            return;
        }

        //update the header only
        XmlMyList myList = lists.get(list.Name);
        if (myList == null) {
            return;
        }
        myList.updateHeader(list);
    }     //end updateList
    //endregion

    //region renameList
    /**
     *
     * @param list
     * @param oldListName
     * @return path of the old list file
     */
    public Path renameList(XmlMyList list, String oldListName) {
        //check for null
        if (list.Name == null) {
            return null;
        }
        //trim it
        list.Name = list.Name.trim();
        // check if empty
        if (list.Name.isEmpty()) {
            NotifyStatusbar.displayText("List name cannot be empty. List was not created.");
            return null;
        }

        //get the tabbedPane identifier given by main class
        JTabbedPane tabbedPane = (JTabbedPane) panel.getComponent(0);
        if (tabbedPane == null) {
            return null;
        }

        // The old entry must exist, otherwise nothing is renamed and null is returned.
        XmlMyList myList = lists.get(oldListName);
        if (myList == null) {
            return null;
        }
        String oldFileName = myList.FileName;

        // create a new housekeeping name
        list.Name = list.Name.trim();
        // The new name is made unique and the file name is derived from it before the header and
        // file name are copied onto the stored list.
        checkAndUpdateName(list);
        myList.updateHeader(list);
        myList.updateFileName(list);
        // move the list to its new name in the storage area
        lists.put(list.Name, lists.remove(oldListName));

        // rename title of the matching tab
        for (int i = 0; i < tabbedPane.getTabCount(); i++) {
            String tabName = tabbedPane.getTitleAt(i);
            if (oldListName.equals(tabName)) {
                tabbedPane.setTitleAt(i, list.Name);
                break;
            }
        }
        // The old file is not deleted here. The caller receives its path, for example to pass to
        // deleteListFile once the list has been stored under its new file name.
        Path oldList = Paths.get(dbLocal.getUserDataDirectory() + File.separator + oldFileName);
        return oldList;
    }     //end renameList
    //endregion

    //region deleteList
    public void deleteList() {

        //get the tabbedPane identifier given by main class
        JTabbedPane tabbedPane = (JTabbedPane) panel.getComponent(0);
        if (tabbedPane == null) {
            return;
        }

        int selectedIndex = tabbedPane.getSelectedIndex();
        if (selectedIndex < 0) {
            return;
        }

        String listName = tabbedPane.getTitleAt(selectedIndex);
        //find the list in memory
        XmlMyList myList = lists.get(listName);
        // delete file from disk
        try {
            // A missing file is not an error here. Any failure to delete is ignored, and the list
            // and its tab are removed anyway.
            Files.deleteIfExists(Paths.get(dbLocal.getUserDataDirectory() + File.separator + myList.FileName));
        } catch (NoSuchFileException x) {
        } catch (DirectoryNotEmptyException x) {

        } catch (IOException x) {
            // File permission problems are caught here.
        }
        // delete old list from the storage area
        lists.remove(listName);
        //delete the listas tab on the TabbedPanel
        tabbedPane.remove(selectedIndex);
    }     //end deleteList
    //endregion

    //region deleteList
    /**
     *
     * @param list
     */
    public void deleteList(XmlMyList list) {
        //get the tabbedPane identifier given by main class
        JTabbedPane tabbedPane = (JTabbedPane) panel.getComponent(0);
        if (tabbedPane == null) {
            return;
        }
        //find the list in memory
        XmlMyList myList = lists.get(list.Name);
        if (myList == null) {
            return;
        }
        // delete file from disk
        try {
            // Delete failures are ignored. Unlike deleteList(), this removes only the stored list
            // and leaves its tab in place.
            Files.delete(Paths.get(dbLocal.getUserDataDirectory() + File.separator + myList.FileName));
        } catch (NoSuchFileException x) {

        } catch (DirectoryNotEmptyException x) {

        } catch (IOException x) {
            // File permission problems are caught here.
        }
        // delete old list from the storage area
        lists.remove(list.Name);
    }     //end deleteList
    //endregion

    //region deleteListFile
    /**
     *
     * @param file
     */
    public void deleteListFile(Path file) {
        // delete file from disk
        try {
            Files.delete(file);
        } catch (NoSuchFileException x) {
        } catch (DirectoryNotEmptyException x) {

        } catch (IOException x) {
            // File permission problems are caught here.
        }
    }     //end deleteListFile
    //endregion

    //region addList
    /**
     *
     * @param list
     */
    public void addList(XmlMyList list) {
        //check for null
        if (list.Name == null) {
            return;
        }
        //trim it
        list.Name = list.Name.trim();
        // check if empty
        if (list.Name.isEmpty()) {
            NotifyStatusbar.displayText("List name cannot be empty. List was not created.");
            return;
        }
        //trim it
        list.Name = list.Name.trim();
        // check annd update house keeping is needed
        checkAndUpdateName(list);
        //add list to the manager
        //set the list type as defined by who created it
        list.Type = listType.toString();
        // No tab is created here. The list appears once the tabs are rebuilt.
        lists.put(list.Name.trim(), list);
    }     //end addList
    //endregion

    //region helper class TableAddedStocksAddedListener
    public class TableAddedStocksAddedListener implements PropertyChangeListener {

        MyTable tableNow;
        MyTableModel modelNew;
        XmlMyList listNow;
        XmlMyList listNew;

        private TableAddedStocksAddedListener(MyTable table, XmlMyList list) {
            tableNow = table;
            listNow = list;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void propertyChange(PropertyChangeEvent event) {
            //region
            if (event.getPropertyName().equals(MyTableModelConstants.MY_TABLE_MODEL_ADDED_STOCKS_EVENT)) {
                final LoadListTask task;
                // delete all the rows and re-do the list again
                String[] headerDescription = dbNames.getHeaderDescription(listNow.Header);
                // override table model functions
                MyTableModel modelTemp;
                modelTemp = createTableModel(headerDescription);

                //current model from which I need to extract the ticker, exchange
                //and alert values
                MyTableModel modelNow = (MyTableModel) tableNow.getModel();
                // The symbol and exchange columns are required, because they are used as array
                // indexes without a null check. The alert columns are optional.
                Integer columnTicker = modelNow.getColumnByName(DatabaseDefinitions.DatabaseName.Symbol);
                Integer columnExchange = modelNow.getColumnByName(DatabaseDefinitions.DatabaseName.Exchange);
                Integer columnAlertPrice = modelNow.getColumnByName(DatabaseDefinitions.DatabaseName.AlertPrice);
                Integer columnAlertType = modelNow.getColumnByName(DatabaseDefinitions.DatabaseName.AlertType);
                Integer columnCurrency = modelNow.getColumnByName(DatabaseDefinitions.DatabaseName.AlertCurrency);
                Integer columnCreatedDate = modelNow.getColumnByName(DatabaseDefinitions.DatabaseName.AlertCreatedDate);
                Integer columnAlertTriggered = modelNow.getColumnByName(DatabaseDefinitions.DatabaseName.AlertTriggered);

                int columnCount = modelNow.getColumnCount();

                int rowCount = modelNow.getRowCount();
                for (int i = 0; i < rowCount; i++) {
                    Object[] obj = new Object[columnCount];
                    //load model only with ticker, exchange and alert values
                    obj[columnTicker] = modelNow.getValueAt(i, columnTicker);
                    obj[columnExchange] = modelNow.getValueAt(i, columnExchange);
                    if (columnAlertPrice != null) {
                        obj[columnAlertPrice] = modelNow.getValueAt(i, columnAlertPrice);
                    }
                    if (columnAlertType != null) {
                        obj[columnAlertType] = modelNow.getValueAt(i, columnAlertType);
                    }
                    if (columnCurrency != null) {
                        obj[columnCurrency] = modelNow.getValueAt(i, columnCurrency);
                    }
                    if (columnCreatedDate != null) {
                        obj[columnCreatedDate] = modelNow.getValueAt(i, columnCreatedDate);
                    }
                    if (columnAlertTriggered != null) {
                        obj[columnAlertTriggered] = modelNow.getValueAt(i, columnAlertTriggered);
                    }
                    // modelTemp only feeds writeListItems. It is never shown.
                    modelTemp.addRow(obj);
                }

                //loop over the items that need to be stored into the xml
                listNew = new XmlMyList();
                listNew.copyHeader(listNow);
                writeListItems(modelTemp, listNow, listNew);

                //this will update all the things for the given list
                task = new LoadListTask("Collecting data for " + listNew.Name, tableNow, listNew);
                //listening for this task to finish and then do something with this data
                task.addPropertyChangeListener(new PropertyChangeListener() {
                    //capture the loadList task
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        // DONE is also reached after a cancellation, in which case getModelNew
                        // holds a partial model.
                        if ("state".equals(evt.getPropertyName())
                                && SwingWorker.StateValue.DONE == evt.getNewValue()) {
                            // A load that failed leaves the table and the stored list as they were.
                            if (!task.isCancelled()) {
                                try {
                                    task.get();
                                } catch (InterruptedException | ExecutionException ex) {
                                    IssueTracker.reportIssue(IssueTrackerConstants.MyPriority.Major, ex);
                                    return;
                                }
                            }
                            //stop listening for state changes
                            tableNow.removeStateChangeListener();
                            //remove filters
                            tableNow.clearAutoFilter();
                            //updating table
                            tableNow.setModel(task.getModelNew());
                            //add new functionality to Table
                            loadingList(tableNow);
                            //clean up the window to a good size
                            tableNow.packAll();
                            //restore the table state
                            updateTableStates(tableNow);
                            //store the change in in the xml and refresh all the table objects
                            storeLists();
                            // Is there an event to fire?
                            String event = getEventType();
                            if (event != null) {
                                CentralLookup.getDefault().generalFirePropertyChange(event);
                            }   //end event
                        }
                    }
                });
                task.execute();
            }
            //endregion
        }

        private void updateTableStates(MyTable table) {
            // States are matched on the table name, the same rule that
            // MyListManager.updateTableStates uses.
            for (Iterator<MyTableState> it = tableStates.iterator(); it.hasNext();) {
                MyTableState state = it.next();
                if (state.getTableName().equals(table.getName())) {
                    table.setState(state);
                    break;
                }
            }
            table.addStateChangeListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    //store the states of all tables on every change
                    storeTableStates();
                }
            });
        }

    }   //end class TableAddedStocksAddedListener
    //endregion

    //region insertRow
    public void insertRow(MarketSymbol symbol) {
        int selRow;

        // This throws if no pane is installed or no tab is selected.
        JTabbedPane tabbedPane = (JTabbedPane) this.panel.getComponent(0);
        // extract table and model from the list to found
        JScrollPane pane = (JScrollPane) tabbedPane.getSelectedComponent();
        MyTable table = (MyTable) pane.getViewport().getComponent(0);
        // extract table model to the table in the tab
        MyTableModel model = (MyTableModel) table.getModel();
        int columnCount = model.getColumnCount();
        // add row at the position of the selected row, or at the end when none is selected
        selRow = table.getSelectedRow();
        // when the table is being sorted, it is important to make sure
        // you are inserting and deleting from the model data and not
        // the rendered data.
        selRow = selRow < 0 ? model.getRowCount() : table.convertRowIndexToModel(selRow);

        Object[] obj = new Object[columnCount];
        String ticker = symbol.getSymbolName();
        String exchange = symbol.getExchange();

        if (!ticker.isEmpty() && !exchange.isEmpty()) {
            // The symbol and exchange are assumed to be the first two columns. A row is inserted
            // only when both are non-empty.
            obj[0] = ticker;
            obj[1] = exchange;
            model.insertRow(selRow, obj);
        }

    }
    //endregion

    //region deleteRow
    public void deleteSelectedRow() {
        // extract table and model from the list to found
        JTabbedPane tabbedPane = (JTabbedPane) this.panel.getComponent(0);
        JScrollPane pane = (JScrollPane) tabbedPane.getSelectedComponent();
        MyTable table = (MyTable) pane.getViewport().getComponent(0);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        // check if anything is selected in the table
        Integer selectedRow;
        int rowToBeDeleted;
        // delete all selected rows
        while (true) {
            selectedRow = table.getSelectedRow();
            if (selectedRow == null) {
                break;
            }
            if (selectedRow < 0) {
                break;
            }
            // get position of selected row in the model
            rowToBeDeleted = table.convertRowIndexToModel(selectedRow);
            model.removeRow(rowToBeDeleted);
        }
    }
    //endregion

    //region reportRowCounts
    public void reportRowCounts(JTabbedPane myTabbedPane) {
        //create report
        //region report the amount of lines
        JTextArea area = new JTextArea();
        // Each tab is assumed to hold a JScrollPane. Titles and components share the same index.
        for (int i = 0; i < myTabbedPane.getComponentCount(); i++) {
            JScrollPane scrollPane = (JScrollPane) myTabbedPane.getComponent(i);
            MyTable myTable = (MyTable) scrollPane.getViewport().getComponent(0);
            Integer rows = myTable.getModel().getRowCount();
            String title = myTabbedPane.getTitleAt(i);
            String line;
            //check the maximum allowed rows
            if (rows >= dbNames.MAX_ROWS_PER_QUERY) {
                line = "More than " + dbNames.MAX_ROWS_PER_QUERY.toString()
                        + " rows detected in " + title
                        + ". Please narrow your search criteria.\n";
            } else {
                line = Integer.toString(rows) + " rows in " + title + "\n";
            }
            area.append(line);
        }
        // An empty pane produces no status-bar message.
        if (!area.getText().isEmpty()) {
            NotifyStatusbar.displayText("Total Rows in " + listsName + ":", area);
        }
    }
    //endregion

    //region replaceWithDatabaseNames
    /**
     * replace system colunn names with database names
     *
     * @param names
     * @return
     */
    public String replaceWithDatabaseNames(String names) {
        return dbNames.replaceWithDatabaseNames(names);
    }
    //endregion

    //region abstract, rewrite by subclass, functions specific to each lists
    public abstract void writeListItems(MyTableModel model, XmlMyList sourceList, XmlMyList targetList);

    /**
     * rowData is the last model row, filled from the query run for item.
     */
    public abstract void loadingListItem(MyTableModel model, XmlMyListItem item, List rowData);

    public abstract void loadingList(MyTable table);

    /**
     * Returning null skips the item, and no query is run for it.
     */
    public abstract String assembleQuery(XmlMyList list, XmlMyListItem item);

    /**
     * rows can be null when the load was cancelled.
     */
    public abstract void validateQueryResult(MyTableModel model, XmlMyListItem item, Integer rows);

    public abstract MyTableModel createTableModel(String[] headerDescription);

    public abstract String getEventType();
//endregion

//region getTabbedPane
    public JTabbedPane getTabbedPane() {

        //get the tabbedPane identifier given by main class
        int componentCount = this.panel.getComponentCount();
        if (componentCount < 1) {
            return null;
        }
        // Unlike the other accessors, this returns null when no pane has been installed, instead
        // of throwing.
        return (JTabbedPane) this.panel.getComponent(0);
    }
//endregion

//region getDatabaseDefinitions
    public DatabaseDefinitions getDatabaseDefinitions() {
        return dbNames;
    }
//endregion

}
