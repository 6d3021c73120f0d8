package org.dalbevo.statusbar;

import javax.swing.JComponent;

import org.openide.awt.NotificationDisplayer;
import org.openide.awt.StatusDisplayer;

/**
 * Messages for the user: plain text in the status bar, or a notification with details.
 */
public class NotifyStatusbar {

    public static void displayText(String text) {
        // Replaces whatever status text was shown before.
        StatusDisplayer.getDefault().setStatusText(text);
    }

    /**
     * The details are shown in the notification's balloon and in its popup.
     */
    public static void displayText(String title, JComponent details) {
        // No icon; the same component is passed as both balloon and popup details.
        NotificationDisplayer.getDefault().notify(title, null, details, details, NotificationDisplayer.Priority.NORMAL);
    }
}
