package org.dalbevo.database;

import java.io.File;

import org.openide.modules.Places;

/**
 * The system names of the list columns, their captions and database columns, and the places of
 * the per-user files.
 */
public class DatabaseDefinitions {

    /**
     * The most rows one query returns.
     */
    public static final Integer MAX_ROWS_PER_QUERY = 1000;

    /**
     * System names as written in a list header, each with its caption and database column (null
     * when the column is not in the database).
     */
    public enum DatabaseName {
        Symbol("Symbol", "ticker"),
        Exchange("Exchange", "exchange"),
        Name("Name", "stock_name"),
        SymbolType("Type", "symbol_type"),
        /**
         * The Alert columns have no database column and are never replaced in a query.
         */
        AlertPrice("Alert Price", null),
        AlertType("Alert Type", null),
        AlertCurrency("Currency", null),
        AlertCreatedDate("Created", null),
        AlertTriggered("Triggered", null);

        private final String caption;
        private final String column;

        DatabaseName(String caption, String column) {
            this.caption = caption;
            this.column = column;
        }
    }

    public enum SymbolType {
        Stock, Index, Currency, Eco;

        /**
         * The constant named by the trimmed text; null for null, empty or unknown text.
         */
        public SymbolType toEnum(String text) {
            // Matching is on the trimmed text and is case-sensitive, so "stock" gives null.
            if (text == null) {
                return null;
            }
            for (SymbolType type : values()) {
                if (type.name().equals(text.trim())) {
                    return type;
                }
            }
            return null;
        }
    }

    public String getHeaderDescription(DatabaseName tag) {
        return tag.caption;
    }

    /**
     * One caption per comma-separated entry of the header; an entry that is not a system name
     * stays as written, trimmed.
     */
    public String[] getHeaderDescription(String header) {
        // Trailing empty entries are dropped by split. Example: "Symbol, SymbolType, Foo" gives
        // Symbol, Type, Foo.
        String[] entries = header.split(",");
        for (int i = 0; i < entries.length; i++) {
            entries[i] = entries[i].trim();
            for (DatabaseName name : DatabaseName.values()) {
                if (name.name().equals(entries[i])) {
                    entries[i] = name.caption;
                    break;
                }
            }
        }
        return entries;
    }

    /**
     * Replaces each system name that has a database column by that column, as whole words only.
     */
    public String replaceWithDatabaseNames(String names) {
        for (DatabaseName name : DatabaseName.values()) {
            if (name.column != null) {
                // Only whole words are replaced, so Symbol leaves SymbolType intact. Example:
                // "Symbol,Name,SymbolType" becomes "ticker,stock_name,symbol_type". The lower-case
                // columns match no later name.
                names = names.replaceAll("\\b" + name.name() + "\\b", name.column);
            }
        }
        return names;
    }

    /**
     * The file where the table states of the given lists are serialized.
     */
    public String getSerializeDirectory(String listsName) {
        File config = new File(Places.getUserDirectory(), "config");
        // The folder is made so the caller can write the file.
        config.mkdirs();
        // Example: "Watchlists" gives config/Watchlists.ser under the user directory.
        return new File(config, listsName + ".ser").getPath();
    }
}
