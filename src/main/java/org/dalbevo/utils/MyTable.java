/*
 * A JXTable for symbol lists that turns double-clicks and Enter into a load-symbol event published
 * through CentralLookup, reports layout changes to a single state listener, and can install a
 * header-based auto filter. Column adds, removes and moves, and header clicks, all fire
 * MY_TABLE_STATE_CHANGED. getState and setState hand the table to MyTableState to capture or
 * restore its layout. The selected view row is converted to a model row before reading, so sorting
 * and filtering do not change which symbol is sent.
 */
package org.dalbevo.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.openide.windows.TopComponent;
import org.dalbevo.centrallookup.CentralLookup;
import org.dalbevo.centrallookup.EventLoadSymbolIntoAnalysisWindow;
import org.dalbevo.database.DatabaseDefinitions;
import org.dalbevo.database.MarketSymbol;
import org.dalbevo.utils.tablefilter.FilterTableHeaderRenderer;
import org.dalbevo.utils.tablefilter.IFilterChangeListener;
import org.dalbevo.utils.tablefilter.ITableFilter;
import org.dalbevo.utils.tablefilter.JTableFilter;
import org.dalbevo.utils.tablefilter.TableFilterColumnPopup;

public class MyTable extends JXTable implements MyTableConstants {

    private static final long serialVersionUID = 1979162975866125698L;
    protected PropertyChangeSupport propertyChangeSupport;
    private DatabaseDefinitions dbNames;
    private PropertyChangeListener stateChangeListener = null;

    /**
     * These three flags are copied into the filter popup when addAutoFilter runs.
     */
    private boolean searchable = true;
    private boolean actionsVisible = true;
    private boolean useTableRenderers = false;
    private TableFilterColumnPopup filterPopup = null;

    private ITableFilter<?> filter;

    private Border paddingBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);

    public MyTable() {
	super();
	propertyChangeSupport = new PropertyChangeSupport(this);
	TableColumnModel tcm = getColumnModel();
	tcm.addColumnModelListener(new TableColumnModelListener() {
	    @Override
	    public void columnAdded(TableColumnModelEvent e) {
		// Old and new values are both null, which PropertyChangeSupport still delivers as a
		// change.
		propertyChangeSupport.firePropertyChange(MY_TABLE_STATE_CHANGED, null, null);
	    }

	    @Override
	    public void columnRemoved(TableColumnModelEvent e) {
		propertyChangeSupport.firePropertyChange(MY_TABLE_STATE_CHANGED, null, null);
	    }

	    @Override
	    public void columnMoved(TableColumnModelEvent e) {
		propertyChangeSupport.firePropertyChange(MY_TABLE_STATE_CHANGED, null, null);
	    };

	    @Override
	    public void columnMarginChanged(ChangeEvent e) {
	    }

	    @Override
	    public void columnSelectionChanged(ListSelectionEvent e) {
	    }
	});
	getTableHeader().addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseClicked(MouseEvent e) {
		// A header click, such as one that changes sorting, counts as a state change too.
		propertyChangeSupport.firePropertyChange(MY_TABLE_STATE_CHANGED, null, null);
	    };
	});

	addMouseListener(new MouseAdapter() {
	    @Override
	    public void mouseClicked(MouseEvent e) {
		int clickCount = e.getClickCount();
		if (clickCount == 2) {
		    MyTable table = (MyTable) e.getSource();
		    sendEventToLoadSymbol(table);
		}
	    };
	});

	KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
	// Bound for when the table or a component inside it, such as a cell editor, has focus.
	getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(enter, "Solve");
	getActionMap().put("Solve", new TableEnterAction());
    }

    private class TableEnterAction extends AbstractAction {
	@Override
	public void actionPerformed(ActionEvent e) {
	    MyTable table = (MyTable) e.getSource();
	    // The enclosing TopComponent is expected five parents up, or failing that four; it is
	    // activated before the event is sent, and if neither level is one nothing happens.
	    Container topLists = table.getParent().getParent().getParent().getParent().getParent();
	    if (topLists instanceof TopComponent) {
		TopComponent top = (TopComponent) topLists;
		top.requestActive();
		sendEventToLoadSymbol(table);
	    } else {
		Container topSearch = table.getParent().getParent().getParent().getParent();
		if (topSearch instanceof TopComponent) {
		    TopComponent top = (TopComponent) topSearch;
		    top.requestActive();
		    sendEventToLoadSymbol(table);
		}
	    }
	}
    }

    private void sendEventToLoadSymbol(MyTable table) {
	int row = table.getSelectedRow();
	if (row < 0) {
	    return;
	}
	// Converts the view row to the model row so a sorted or filtered table still reads the chosen
	// symbol.
	row = table.convertRowIndexToModel(row);
	MyTableModel model = (MyTableModel) table.getModel();
	String ticker = (String) model.getValueAt(row, model.getColumnByName(DatabaseDefinitions.DatabaseName.Symbol));
	String exchange = (String) model.getValueAt(row, model.getColumnByName(DatabaseDefinitions.DatabaseName.Exchange));
	String name = (String) model.getValueAt(row, model.getColumnByName(DatabaseDefinitions.DatabaseName.Name));
	DatabaseDefinitions.SymbolType type = DatabaseDefinitions.SymbolType.Stock.toEnum((String) model.getValueAt(row, model.getColumnByName(DatabaseDefinitions.DatabaseName.SymbolType)));
	// Ticker and exchange are required; a blank name or an unknown type simply leaves those fields
	// unset on the symbol.
	if ((ticker == null) || ticker.trim().isEmpty()) {
	    return;
	}
	if ((exchange == null) || exchange.trim().isEmpty()) {
	    return;
	}
	MarketSymbol symbol = new MarketSymbol(ticker, exchange);
	if ((name != null) && !name.trim().isEmpty()) {
	    symbol.setStockName(name);
	}
	if (type != null) {
	    symbol.setSymbolType(type);
	}
	CentralLookup cl = CentralLookup.getDefault();
	// Removing earlier events first leaves at most one load event in the lookup at a time.
	cl.removeAll(EventLoadSymbolIntoAnalysisWindow.class);
	cl.add(new EventLoadSymbolIntoAnalysisWindow(symbol));
    }

    public void addStateChangeListener(PropertyChangeListener listener) {
	// The previous listener is dropped so only the latest one receives state changes.
	if (stateChangeListener != null) {
	    propertyChangeSupport.removePropertyChangeListener(stateChangeListener);
	}
	stateChangeListener = listener;
	propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removeStateChangeListener() {
	if (stateChangeListener != null) {
	    propertyChangeSupport.removePropertyChangeListener(stateChangeListener);
	}
    }

    public MyTableState getState() {
	MyTableState state = new MyTableState();
	state.getState(this);
	return state;
    }

    public void setState(MyTableState state) {
	state.setState(this);
    }

    public void addAutoFilter() {
	// Must run before getFilter returns anything; clearAutoFilter does nothing until then.
	filter = new JTableFilter(this);
	filterPopup = new TableFilterColumnPopup(filter);
	filterPopup.setEnabled(true);
	filterPopup.setActionsVisible(actionsVisible);
	filterPopup.setSearchable(searchable);

	filterPopup.setUseTableRenderers(useTableRenderers);

	setupTableHeader();
    }

    public void clearAutoFilter() {
	if (filterPopup != null) {
	    filterPopup.clearAllFilters();
	}
    }

    public ITableFilter<?> getFilter() {
	return filter;
    }

    private void setupTableHeader() {

	final JTable table = filter.getTable();
	// The header is repainted on every filter change so its renderers redraw with the current
	// filter.
	filter.addChangeListener(new IFilterChangeListener() {
	    public void filterChanged(ITableFilter<?> filter) {
		table.getTableHeader().repaint();
	    }
	});

	setupHeaderRenderers(table.getModel(), true);
    }

    private void setupHeaderRenderers(TableModel newModel, boolean fullSetup) {

	final JTable table = filter.getTable();
	FilterTableHeaderRenderer headerRenderer = new FilterTableHeaderRenderer(filter);
	// The filter is pointed at the new model before the renderers are replaced.
	filter.modelChanged(newModel);

	// set the renderers in all columns
	for (TableColumn c : Collections.list(table.getColumnModel().getColumns())) {
	    c.setHeaderRenderer(headerRenderer);
	}

	// fullSetup is false only when called from the model listener below, so that listener is
	// attached once rather than on every model change.
	if (!fullSetup) {
	    return;
	}

	table.addPropertyChangeListener("model", new PropertyChangeListener() {
	    public void propertyChange(PropertyChangeEvent e) {
		setupHeaderRenderers((TableModel) e.getNewValue(), false);
	    }
	});
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
	Component comp = super.prepareRenderer(renderer, row, column);
	// Every JComponent renderer shares the one 5-pixel padding border; other components are
	// returned unchanged.
	if (JComponent.class.isInstance(comp)) {
	    ((JComponent) comp).setBorder(paddingBorder);
	}
	return comp;
    }

    void setDatabaseNames(DatabaseDefinitions dbNames) {
	this.dbNames = dbNames;
    }

}
