package org.dalbevo.utils.tablefilter;

/**
 * Translates Objects to Strings in several contexts.
 */
public interface IObjectToStringTranslator {
    /**
     * Translates an Object to its string representation to be displayed for example.
     *
     * @param object The object that to translated to string representation.
     * @return The translation.
     */
    public String translate(Object object);
}
