package org.dalbevo.utils.tablefilter;

import java.util.Collection;

import javax.swing.ListModel;

/**
 * This model acts as a <code>ListModel</code> within the <code>JCheckList</code>.
 *
 * @param <T> The type of the elements this list should contain.
 */
public interface ICheckListModel<T> extends ListModel {
    
    /**
     * Determines whether an element at the given <code>index</code> is checked.
     *
     * @param index The index of the element to test.
     * @return The selection status.
     */
    public boolean isCheckedIndex(int index);

    /**
     * Sets the selection status of an element at the given <code>index</code>.
     *
     * @param index The index of the element to change the status of.
     * @param checked The new selection status of the element.
     */
    public void setCheckedIndex(int index, boolean checked);
    
    /**
     * Collects all checked items.
     *
     * @return The checked items.
     */
    public Collection<T> getCheckedItems();
    
    /**
     * Set the checked items.
     *
     * @param checkedItems The checked elements.
     */
    public void setCheckedItems(Collection<T> checkedItems);
    
    /**
     * Filters the underlying list.
     *
     * @param filter The filter.
     * @param translator The object to string translator that should be applied to the elements to test.
     * @param filterType The way the filter should be applied to the elements.
     */
    public void filter(String filter, IObjectToStringTranslator translator, CheckListFilterType filterType);
}
