package org.dalbevo.centrallookup;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

/**
 * The one lookup the parts of the program share: objects put here are found by the others, and
 * events fired here reach every listener.
 */
public class CentralLookup extends AbstractLookup {

    /**
     * There is one instance; its content is kept so that add and remove reach the lookup.
     */
    private static final CentralLookup DEFAULT = new CentralLookup(new InstanceContent());
    private final InstanceContent content;
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    private CentralLookup(InstanceContent content) {
        super(content);
        this.content = content;
    }

    public static CentralLookup getDefault() {
        return DEFAULT;
    }

    public void add(Object instance) {
        content.add(instance);
    }

    /**
     * Removes every instance of the class.
     */
    public void removeAll(Class<?> clazz) {
        // The result is copied first, because removing changes the lookup while it is walked.
        for (Object instance : new ArrayList<>(lookupAll(clazz))) {
            content.remove(instance);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Tells the event's name to every listener.
     */
    public void generalFirePropertyChange(String event) {
        // With both values null, the event is never dropped as unchanged, so every call reaches
        // the listeners.
        propertyChangeSupport.firePropertyChange(event, null, null);
    }
}
