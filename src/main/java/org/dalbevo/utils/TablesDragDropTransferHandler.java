/*
 * Swing transfer handler for tables that both exports and accepts market symbols. Dragging copies
 * the selected rows, read by column name from the table model, into a transferable that remembers
 * the source table. Dropping first checks that the payload is non-empty and comes from a different
 * table. It then inserts or appends one row per symbol at the drop row and fires the model's
 * added-stocks event.
 */
package org.dalbevo.utils;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.dalbevo.database.DatabaseDefinitions;
import org.dalbevo.database.DatabaseDefinitions.DatabaseName;
import org.dalbevo.database.MarketSymbol;

public class TablesDragDropTransferHandler extends TransferHandler {
	
	@Override
	public int getSourceActions(JComponent c) {
		// Only copy is offered, and exportDone does nothing, so dragged rows stay in the source
		// table.
		return COPY;
	}
	
	@Override
    protected void exportDone(JComponent source, Transferable data, int action) {
    }
	
	@Override
	protected Transferable createTransferable(JComponent c) {
		JTable table = (JTable)c;
		MyTableModel TableModel = (MyTableModel) table.getModel();
		
		// Selected rows are view indices; mapping them to model indices keeps a sorted or filtered
		// table from exporting the wrong rows.
		int[] rows = table.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			rows[i] = table.convertRowIndexToModel(rows[i]);
        }
		
		// A table with fewer than two columns yields a transferable with a null list, which
		// canImport treats as empty and refuses.
		if (table.getColumnCount() < 2) {
			return new MyTransferable(null, c);
		}
		
		List<MarketSymbol> symbols = new ArrayList<>();
		
		for (int i = 0; i < rows.length; i++) {
			String Ticker = (String) TableModel.getValueAt(rows[i], TableModel.getColumnByName(DatabaseName.Symbol));
			String Exchange = (String) TableModel.getValueAt(rows[i], TableModel.getColumnByName(DatabaseName.Exchange));
			String name = (String) TableModel.getValueAt(rows[i], TableModel.getColumnByName(DatabaseName.Name));
			// The type cell's string is turned back into a SymbolType; importData writes it back
			// with toString.
			DatabaseDefinitions.SymbolType type = DatabaseDefinitions.SymbolType.Stock.toEnum((String) TableModel.getValueAt(rows[i], TableModel.getColumnByName(DatabaseName.SymbolType)));
			symbols.add(new MarketSymbol(Ticker, Exchange, name, type));
	    }
		return new MyTransferable(symbols, c);
	}
	
	@Override
    public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
            return false;
        }

		Transferable transferable = support.getTransferable();
        List<MarketSymbol> symbols;

        try {
            symbols = ((MyTransferableDataWrapper)transferable.getTransferData(MyTransferable.MY_FLAVOR)).getData();
        } catch (UnsupportedFlavorException ex) {
            return false;
        } catch (IOException ex) {
            return false;
        }

		JTable.DropLocation dl = (JTable.DropLocation)support.getDropLocation();
        int droppedRow = dl.getRow();

		MyTable Table = (MyTable) support.getComponent();
        MyTableModel TableModel = (MyTableModel) Table.getModel();

        int columnCount = TableModel.getColumnCount();
        int rowCount = TableModel.getRowCount();

        for (MarketSymbol symbol : symbols) {
           // Cells other than symbol, exchange, name and type are left null in the new row.
           Object[] obj=new Object[columnCount];
           obj[TableModel.getColumnByName(DatabaseName.Symbol)]= symbol.getSymbolName();
           obj[TableModel.getColumnByName(DatabaseName.Exchange)] = symbol.getExchange();
           obj[TableModel.getColumnByName(DatabaseName.Name)] = symbol.getStockName();
           obj[TableModel.getColumnByName(DatabaseName.SymbolType)] = symbol.getSymbolType().toString();
           
           // A drop past the last row appends; any other row inserts at that index. The index
           // moves on after each symbol, so a multi-row drop keeps its order.
           if (rowCount == droppedRow) {
               TableModel.addRow(obj);
           } else {
               TableModel.insertRow(droppedRow, obj);
           }
           droppedRow++;
           rowCount++;
        }
        
        // Fired once after all dropped rows are added, not once per row.
        TableModel.fireAddedStocksEvent();
		
        return true;
    }
	
	@Override
    public boolean canImport(TransferSupport support) {
		// Clipboard paste is refused; only drag-and-drop imports are handled.
		if (!support.isDrop()) {
            return false;
        }
		MyTransferableDataWrapper dataWrapper = null;
		
		try {
			// Reads the payload during the drag itself, so an empty or null symbol list disables
			// the drop.
			dataWrapper = (MyTransferableDataWrapper)support.getTransferable().getTransferData(MyTransferable.MY_FLAVOR);
			if (dataWrapper.isEmpty()){
                return false;
            }
        } catch (UnsupportedFlavorException | IOException ex) {
            return false;
        }
		
		// Refuse drops back onto the table the rows came from
        if (dataWrapper.getSource() == support.getComponent()){
            return false;
        }

        return support.isDataFlavorSupported(MyTransferable.MY_FLAVOR);
    }
}
