CREATE TABLE IF NOT EXISTS symbols (
    ticker VARCHAR(32) NOT NULL,
    exchange VARCHAR(32) NOT NULL,
    stock_name VARCHAR(255),
    symbol_type VARCHAR(16),
    PRIMARY KEY (ticker, exchange)
) AS SELECT * FROM CSVREAD('classpath:org/dalbevo/database/symbols.csv');
