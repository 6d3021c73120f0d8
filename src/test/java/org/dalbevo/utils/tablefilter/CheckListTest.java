/*
 * Tests the check list filter types and the "(All)" action on a check list model. include takes
 * the item text first and the filter text second; the check action works only on the items the
 * current filter shows, while getCheckedItems still reports hidden items.
 */
package org.dalbevo.utils.tablefilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class CheckListTest {

    @Test
    public void filterTypesIncludeByStartOrContent() {
        assertTrue(CheckListFilterType.STARTS_WITH.include("NASDAQ", "NAS"));
        assertFalse(CheckListFilterType.STARTS_WITH.include("XNAS", "NAS"));
        assertTrue(CheckListFilterType.CONTAINS.include("XNAS", "NAS"));
        // Matching is case sensitive, so lowercase "nas" does not match "XNAS".
        assertFalse(CheckListFilterType.CONTAINS.include("XNAS", "nas"));
        // An empty filter matches any non-null text, but null text or a null filter never matches.
        assertTrue(CheckListFilterType.CONTAINS.include("XNAS", ""));
        assertFalse(CheckListFilterType.CONTAINS.include(null, ""));
        assertFalse(CheckListFilterType.STARTS_WITH.include("XNAS", null));
    }

    @Test
    public void checkAllChecksAndUnchecksEveryShownItem() {
        DefaultCheckListModel<String> model = new DefaultCheckListModel<>(Arrays.asList("NASDAQ", "NYSE", "XETRA"));
        ICheckListAction<String> all = new ICheckListAction.CheckAll<>();
        assertEquals("(All)", all.toString());
        all.check(model, true);
        assertEquals(Arrays.asList("NASDAQ", "NYSE", "XETRA"), model.getCheckedItems());
        // Starting with "N" leaves NASDAQ and NYSE shown and hides XETRA.
        model.filter("N", String::valueOf, CheckListFilterType.STARTS_WITH);
        all.check(model, false);
        // Unchecking all shown items clears NASDAQ and NYSE only, so the hidden XETRA stays
        // checked.
        assertEquals(Collections.singletonList("XETRA"), model.getCheckedItems());
    }
}
