/*
 * Drives the search syntax checker through a subclass that records its callbacks, then compares
 * the recorded result and reported column names with parse's return value for a correct search, an
 * incomplete condition and an invalid name.
 */
package org.dalbevo.utils.syntaxchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SyntaxCheckerTest {

    /**
     * Each callback only records, so a test reads result for the outcome and found for every
     * header column reported, duplicates included.
     */
    static class Checker extends SyntaxChecker {
        List<String> found = new ArrayList<>();
        String result;

        public void syntaxError(String message) {
            result = message;
        }

        public void syntaxOk() {
            result = "ok";
        }

        public void foundHeaderColumn(String columnName) {
            found.add(columnName);
        }
    }

    @Test
    public void reportsTheColumnsOfACorrectSearch() {
        Checker checker = new Checker();
        assertTrue(checker.parse("Symbol, Name", "Close - Open", "Close > 10"));
        assertEquals("ok", checker.result);
        // Columns come in argument order, first, then second, then third, and "Close" appears
        // twice because it is used twice.
        assertEquals(Arrays.asList("Symbol", "Name", "Close", "Open", "Close"), checker.found);
    }

    @Test
    public void reportsErrorsOfTheWhereAndOfNames() {
        Checker checker = new Checker();
        assertFalse(checker.parse("Symbol", "", "Close >"));
        // The exact message for an incomplete condition is not fixed, only that it is a sentence
        // ending in a period and not the ok marker.
        assertTrue(checker.result.endsWith("."));
        assertFalse(checker.result.equals("ok"));
        checker = new Checker();
        assertFalse(checker.parse("Symbol", "My Close * 2", ""));
        // A name with a space fails, and the message quotes the whole name "My Close".
        assertEquals("Invalid search name 'My Close'.", checker.result);
    }
}
