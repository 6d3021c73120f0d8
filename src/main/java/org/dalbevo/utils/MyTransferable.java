/*
 * Drag-and-drop payload that carries a list of market symbols and the component they came from,
 * offered under a single custom data flavor whose representation class is the wrapper type; any
 * other flavor is refused.
 */
package org.dalbevo.utils;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import org.dalbevo.database.MarketSymbol;

public class MyTransferable implements Transferable {
	/**
	 * Shared by every instance and compared by equality, so handlers read the payload by passing
	 * this same flavor.
	 */
	public static DataFlavor MY_FLAVOR = new DataFlavor(MyTransferableDataWrapper.class, "MyTransferableDataWrapper");
	private DataFlavor[] flavors;
	private MyTransferableDataWrapper dataWrapper;
	public MyTransferable(List<MarketSymbol> symbol, Object source) {
		dataWrapper = new MyTransferableDataWrapper(symbol, source);
		flavors = new DataFlavor[] {MY_FLAVOR};
	}
	
	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (flavor.equals(MY_FLAVOR))
			return dataWrapper;
		throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(MY_FLAVOR);
	}

}
