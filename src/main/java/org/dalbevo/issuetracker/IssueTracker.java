package org.dalbevo.issuetracker;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Collects the issues the program runs into.
 */
public class IssueTracker {

    private static final Logger LOGGER = Logger.getLogger(IssueTracker.class.getName());

    /**
     * Logs the exception at the level of its priority (Major: WARNING).
     */
    public static void reportIssue(IssueTrackerConstants.MyPriority priority, Exception ex) {
        // Every priority logs at WARNING. The text is the priority, then the exception's message,
        // which may be null.
        LOGGER.log(Level.WARNING, priority + ": " + ex.getMessage(), ex);
    }
}
