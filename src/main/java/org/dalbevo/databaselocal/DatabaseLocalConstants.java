package org.dalbevo.databaselocal;

public interface DatabaseLocalConstants {
    /**
     * The kinds of lists; a list file stores its kind as Type.
     */
    enum ListType {
        Watchlist, Alert, Search
    }
}
