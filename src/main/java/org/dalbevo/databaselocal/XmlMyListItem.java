package org.dalbevo.databaselocal;

/**
 * One entry of a list: the ticker and exchange of a symbol.
 */
public class XmlMyListItem {

    /**
     * These field names are the element names of an item in the file.
     */
    public String Symbol;
    public String Exchange;
}
