/*
 * Holds one market symbol. The ticker and exchange are fixed at construction. The stock name and
 * SymbolType can be set later and stay null after the two-argument constructor until they are set.
 */
package org.dalbevo.database;

/**
 * A market symbol: the ticker and exchange that identify it, with its name and type when known.
 */
public class MarketSymbol {

    private String symbolName;
    private String exchange;
    private String stockName;
    private DatabaseDefinitions.SymbolType symbolType;

    public MarketSymbol(String symbolName, String exchange) {
        this.symbolName = symbolName;
        this.exchange = exchange;
    }

    /**
     * Chains to the two-argument constructor for ticker and exchange, then fills in name and type.
     */
    public MarketSymbol(String symbolName, String exchange, String stockName, DatabaseDefinitions.SymbolType symbolType) {
        this(symbolName, exchange);
        this.stockName = stockName;
        this.symbolType = symbolType;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public String getExchange() {
        return exchange;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public DatabaseDefinitions.SymbolType getSymbolType() {
        return symbolType;
    }

    public void setSymbolType(DatabaseDefinitions.SymbolType symbolType) {
        this.symbolType = symbolType;
    }
}
