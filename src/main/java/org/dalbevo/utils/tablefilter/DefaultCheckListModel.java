package org.dalbevo.utils.tablefilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractListModel;

/**
 * A check list model over a fixed list of elements, of which a filter shows a part.
 *
 * @param <T> The type of the elements.
 */
public class DefaultCheckListModel<T> extends AbstractListModel implements ICheckListModel<T> {

    private static final long serialVersionUID = 4738150712368843519L;
    /**
     * Elements are copied, so later changes to the given collection don't show.
     */
    private final List<T> elements;
    /**
     * This is either the elements list itself or a filtered subset of it.
     */
    private List<T> shown;
    /**
     * Checks are kept by element rather than by index, so they survive filtering; equal elements
     * share one state.
     */
    private final Set<T> checked = new HashSet<>();

    public DefaultCheckListModel(Collection<T> elements) {
        this.elements = new ArrayList<>(elements);
        shown = this.elements;
    }

    public int getSize() {
        return shown.size();
    }

    /**
     * Indexes here and below count in the shown elements.
     */
    public Object getElementAt(int index) {
        return shown.get(index);
    }

    public boolean isCheckedIndex(int index) {
        return checked.contains(shown.get(index));
    }

    public void setCheckedIndex(int index, boolean isChecked) {
        if (isChecked) {
            checked.add(shown.get(index));
        } else {
            checked.remove(shown.get(index));
        }
        fireContentsChanged(this, index, index);
    }

    /**
     * Items come in element order, and hidden checked elements are included.
     */
    public Collection<T> getCheckedItems() {
        List<T> items = new ArrayList<>();
        for (T element : elements) {
            if (checked.contains(element)) {
                items.add(element);
            }
        }
        return items;
    }

    /**
     * Checks the shown elements that are in the given items and unchecks the other shown ones;
     * elements the filter hides keep their state.
     */
    public void setCheckedItems(Collection<T> checkedItems) {
        for (T element : shown) {
            if (checkedItems.contains(element)) {
                checked.add(element);
            } else {
                checked.remove(element);
            }
        }
        fireContentsChanged(this, 0, getSize());
    }

    public void filter(String filter, IObjectToStringTranslator translator, CheckListFilterType filterType) {
        // A new list is built so the elements list stays whole.
        shown = new ArrayList<>();
        for (T element : elements) {
            if (filterType.include(translator.translate(element), filter)) {
                shown.add(element);
            }
        }
        // The range covers all elements, because the shown list may have shrunk.
        fireContentsChanged(this, 0, elements.size());
    }
}
