package org.dalbevo.statusbar;

import java.awt.Component;

import javax.swing.JLabel;

import org.openide.awt.StatusLineElementProvider;
import org.openide.util.lookup.ServiceProvider;

/**
 * The element of the status line that shows information about the table in view.
 */
@ServiceProvider(service = StatusLineElementProvider.class)
public class DisplayStatusbar implements StatusLineElementProvider {

    /**
     * The label is static, so setTableInfo reaches the one label every instance returns.
     */
    private static final JLabel TABLE_INFO = new JLabel();

    /**
     * As a Swing component change, this belongs on the event dispatch thread.
     */
    public static void setTableInfo(String text) {
        TABLE_INFO.setText(text);
    }

    @Override
    public Component getStatusLineElement() {
        return TABLE_INFO;
    }
}
