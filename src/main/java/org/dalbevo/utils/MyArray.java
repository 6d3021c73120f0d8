/*
 * An ArrayList that reports each element added through add or addAll to its
 * PropertyChangeListeners as a MY_LIST_ADD_EVENT, with the element as the new value and null as
 * the old value. Other changes, such as removal, fire nothing.
 */
package org.dalbevo.utils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;

public class MyArray<E> extends ArrayList<E> implements MyArrayConstants {
    private static final long serialVersionUID = -7871403051273637460L;
    protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public MyArray() {
	super();
    }

    @Override
    public boolean add(E e) {
	// The event fires after the element is stored, so a listener reading this list finds it.
	boolean added = super.add(e);
	propertyChangeSupport.firePropertyChange(MY_LIST_ADD_EVENT, null, e);
	return added;
    }

    @Override
    public void add(int index, E element) {
	super.add(index, element);
	propertyChangeSupport.firePropertyChange(MY_LIST_ADD_EVENT, null, element);
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
	// Appends by way of the indexed addAll, so both forms share the event loop below.
	return addAll(size(), c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
	boolean added = super.addAll(index, c);
	// Events fire after all elements are stored, one per element of c in iteration order; an empty
	// c fires none.
	for (E e : c) {
	    propertyChangeSupport.firePropertyChange(MY_LIST_ADD_EVENT, null, e);
	}
	return added;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
	propertyChangeSupport.addPropertyChangeListener(listener);
    }

}
