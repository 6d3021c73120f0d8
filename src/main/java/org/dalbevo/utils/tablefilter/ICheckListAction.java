package org.dalbevo.utils.tablefilter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A <code>JCheckListAction</code> is a special element in the
 * <code>JCheckList</code> thats lets the user select or deselect
 * all visible items.
 *
 * @param <T> The same Type as the <code>ICheckListModel</code>.
 */
public interface ICheckListAction<T> {
    
    /**
     * Defines an action over all checked items of a <code>ICheckListModel ICheckListModel</code>.
     *
     * @param model The model over which the action should be applied.
     * @param checked A boolean, that determines wheter to select or deselect all.
     */
    public void check(final ICheckListModel<T> model, boolean checked);
    
    /**
     * An implementation of the <code>ICheckListAction</code> to select all visible items.
     *
     * @param <T> The same Type as the <code>JCheckList</code>.
     */
    public static class CheckAll<T> implements ICheckListAction<T>{

        /**
         * This text is the label of the select-all entry in the list.
         */
        public String toString() {
            return "(All)";
        }

        @SuppressWarnings("unchecked")
        public void check(final ICheckListModel<T> model, boolean checked) {
            Collection<T> items = new ArrayList<T>();
            if (checked) {
                for (int i = 0, s = model.getSize(); i < s; ++i){
                    // The cast is unchecked because ListModel returns Object.
                    items.add((T) model.getElementAt(i));
                }
            }
            model.setCheckedItems(items);            
        }
    };
}
