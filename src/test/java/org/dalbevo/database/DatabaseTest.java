/*
 * Checks Database.executeQuery and DatabaseDefinitions with the netbeans.user property pointed at
 * a new temporary folder before each test. The tests cover rows added to a MyTableModel, the row
 * cap, a failing query that gives zero rows and a warning on the IssueTracker logger, and the
 * mapping between display names, database column names and captions.
 */
package org.dalbevo.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.dalbevo.issuetracker.IssueTracker;
import org.dalbevo.utils.MyTableModel;

public class DatabaseTest {

    /**
     * Gives each test its own folder, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final DatabaseDefinitions names = new DatabaseDefinitions();

    @Before
    public void setUp() {
        // Set before each test, so anything resolved from this property points into the temporary
        // folder.
        System.setProperty("netbeans.user", folder.getRoot().getPath());
    }

    private MyTableModel model() {
        // An empty model with four captions, created new for each query so the row counts do not
        // add up across queries.
        return new MyTableModel(new Object[0][], new Object[]{"Symbol", "Exchange", "Name", "Type"}, names);
    }

    @Test
    public void executeQueryAppendsTheRowsUpToTheCap() {
        MyTableModel stocks = model();
        // Expects exactly four Stock rows sorted by ticker, with the first row's four columns in
        // SELECT order.
        assertEquals(4, (int) new Database().executeQuery(stocks,
                "SELECT ticker, exchange, stock_name, symbol_type FROM symbols WHERE symbol_type = 'Stock' ORDER BY ticker"));
        assertEquals(4, stocks.getRowCount());
        assertEquals("[AAPL, NASDAQ, Apple Inc., Stock]", stocks.getDataVector().get(0).toString());

        MyTableModel many = model();
        // SYSTEM_RANGE produces 1500 rows, yet the return value equals MAX_ROWS_PER_QUERY and the
        // model keeps 1000, so the other 500 are dropped.
        assertEquals(DatabaseDefinitions.MAX_ROWS_PER_QUERY, new Database().executeQuery(many, "SELECT X FROM SYSTEM_RANGE(1, 1500)"));
        assertEquals(1000, many.getRowCount());
    }

    @Test
    public void aFailingQueryGivesNoRowsAndIsReported() {
        // Collects the records published to the logger so the test can inspect the failure report.
        List<LogRecord> records = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                records.add(record);
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // Failures are reported on the logger named after IssueTracker; the handler is removed in
        // finally so later tests do not keep collecting into it.
        Logger.getLogger(IssueTracker.class.getName()).addHandler(handler);
        try {
            MyTableModel model = model();
            // A query on a missing table returns 0 rather than throwing, adds no rows, and logs a
            // WARNING that carries the SQLException.
            assertEquals(0, (int) new Database().executeQuery(model, "SELECT ticker FROM missing"));
            assertEquals(0, model.getRowCount());
            assertEquals(Level.WARNING, records.get(0).getLevel());
            assertTrue(records.get(0).getThrown() instanceof SQLException);
        } finally {
            Logger.getLogger(IssueTracker.class.getName()).removeHandler(handler);
        }
    }

    @Test
    public void systemNamesBecomeCaptionsAndWholeWordColumns() {
        // Whole words are replaced, e.g. Symbol becomes ticker, while AlertPrice and the Symbols
        // inside Close*Symbols stay as they are.
        assertEquals("ticker, symbol_type, stock_name, exchange, AlertPrice, Close*Symbols",
                names.replaceWithDatabaseNames("Symbol, SymbolType, Name, Exchange, AlertPrice, Close*Symbols"));
        // Spaces around each item are trimmed, SymbolType gets the caption Type and AlertPrice
        // gets Alert Price, while Close - Open is kept.
        assertArrayEquals(new String[]{"Symbol", "Type", "Alert Price", "Close - Open"},
                names.getHeaderDescription("Symbol, SymbolType,AlertPrice , Close - Open"));
        // toEnum trims its argument before matching, and an unknown name or null gives null.
        assertEquals(DatabaseDefinitions.SymbolType.Index, DatabaseDefinitions.SymbolType.Stock.toEnum(" Index "));
        assertNull(DatabaseDefinitions.SymbolType.Stock.toEnum("Bond"));
        assertNull(DatabaseDefinitions.SymbolType.Stock.toEnum(null));
    }
}
