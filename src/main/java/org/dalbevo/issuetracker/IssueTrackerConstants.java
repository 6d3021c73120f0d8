package org.dalbevo.issuetracker;

public interface IssueTrackerConstants {
    /**
     * How much a reported issue matters.
     */
    enum MyPriority {
        /**
         * This is written by name at the start of each logged message.
         */
        Major
    }
}
