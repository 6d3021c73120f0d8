package org.dalbevo.utils.tablefilter;

/**
 * Both filters are case-sensitive. A null element or filter is never included.
 */
public enum CheckListFilterType {
    
    /**
     * The elements starting with the filter are included.
     */
    STARTS_WITH {
        public boolean include(String element, String filter) {
            if (element == null || filter == null) {
                return false;
            }
            // An empty filter includes every non-null element.
            return element.startsWith(filter);
        }
    },
    
    /**
     * Only elements containing the filter will be included.
     */
    CONTAINS {
        public boolean include(String element, String filter) {
            if (element == null || filter == null) {
                return false;
            }
            // An empty filter includes every non-null element.
            return element.contains(filter);
        }
    };
    
    /**
     * Determines whether the element should stay in the selectable elements of the <code>JCheckList</code> or not.
     * 
     * @param element The element to test.
     * @param filter The user-defined filter.
     * @return Whether the element is included in the selectable items.
     */
    public abstract boolean include(String element, String filter);
    
}
