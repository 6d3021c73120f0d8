/*
 * Drag-only transfer handler for tables. It copies the symbol, exchange, name and type of the
 * selected rows, looked up by column name in the model, into a transferable that records the
 * source table. It refuses every import, so a table using it can serve as a drag source but never
 * as a drop target.
 */
package org.dalbevo.utils;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.dalbevo.database.DatabaseDefinitions;
import org.dalbevo.database.DatabaseDefinitions.DatabaseName;
import org.dalbevo.database.MarketSymbol;

public class TablesDragTransferHandler extends TransferHandler {
	
	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}
	
	@Override
    protected void exportDone(JComponent source, Transferable data, int action) {
    }
	
	@Override
	protected Transferable createTransferable(JComponent c) {
		JTable table = (JTable)c;
		MyTableModel TableModel = (MyTableModel) table.getModel();
		
		// Converts view rows to model rows so a sorted or filtered view exports the rows the user
		// selected.
		int[] rows = table.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			rows[i] = table.convertRowIndexToModel(rows[i]);
        }
		
		// Fewer than two columns gives a null list, which a receiving handler sees as empty.
		if (table.getColumnCount() < 2) {
			return new MyTransferable(null, c);
		}
		
		List<MarketSymbol> symbols = new ArrayList<>();
		
		for (int i = 0; i < rows.length; i++) {
			String Ticker = (String) TableModel.getValueAt(rows[i], TableModel.getColumnByName(DatabaseName.Symbol));
			String Exchange = (String) TableModel.getValueAt(rows[i], TableModel.getColumnByName(DatabaseName.Exchange));
			String name = (String) TableModel.getValueAt(rows[i], TableModel.getColumnByName(DatabaseName.Name));
			DatabaseDefinitions.SymbolType type = DatabaseDefinitions.SymbolType.Stock.toEnum((String) TableModel.getValueAt(rows[i], TableModel.getColumnByName(DatabaseName.SymbolType)));
			symbols.add(new MarketSymbol(Ticker, Exchange, name, type));
	    }
		return new MyTransferable(symbols, c);
	}
	
	// Drag source only: drops are never accepted
	@Override
    public boolean importData(TransferSupport support) {
        return false;
    }
	
	@Override
    public boolean canImport(TransferSupport support) {
		return false;
    }
}
