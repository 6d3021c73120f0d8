package org.dalbevo.centrallookup;

import org.dalbevo.database.MarketSymbol;

/**
 * Asks the analysis window to load a symbol.
 */
public class EventLoadSymbolIntoAnalysisWindow {

    /**
     * The symbol is held as given and never replaced.
     */
    private final MarketSymbol symbol;

    public EventLoadSymbolIntoAnalysisWindow(MarketSymbol symbol) {
        this.symbol = symbol;
    }

    public MarketSymbol getSymbol() {
        return symbol;
    }
}
