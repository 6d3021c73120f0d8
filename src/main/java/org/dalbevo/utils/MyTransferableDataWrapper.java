/*
 * Holds the dragged symbol list with its source component, keeping the list reference as given
 * rather than copying it.
 */
package org.dalbevo.utils;

import java.util.List;

import org.dalbevo.database.MarketSymbol;

public class MyTransferableDataWrapper {
	List<MarketSymbol> symbols;
	Object source;
	public MyTransferableDataWrapper(List<MarketSymbol> symbol, Object source){
		this.source = source;
		symbols = symbol;
	}
	
	public List<MarketSymbol> getData(){
		return symbols;
	}
	
	public Object getSource(){
		return source;
	}
	
	/**
	 * A null list counts as empty, so drop checks can reject both cases with one call.
	 */
	public boolean isEmpty(){
		if ((symbols != null) && (!symbols.isEmpty())){
			return false;
		}
		return true;
	}
}
