package org.dalbevo.utils.tablefilter;

/**
 * This interface defines a wrapper-class around a plain object.
 *
 * @param <T> The type of the object that will be wrapped.
 */
public interface IValueWrapper<T> {
    
    /**
     * Returns the object held by this wrapper.
     */
    public T getValue();
    
}
