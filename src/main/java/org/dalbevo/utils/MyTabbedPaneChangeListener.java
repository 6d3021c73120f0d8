/*
 * On tab change, shows the selected tab's table row count in the status bar; each tab must be a
 * JScrollPane whose viewport holds a MyTable.
 */
package org.dalbevo.utils;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.dalbevo.statusbar.DisplayStatusbar;

public class MyTabbedPaneChangeListener implements ChangeListener {

    JPanel panel;

    @Override
    public void stateChanged(ChangeEvent e) {
	JTabbedPane sourceTabbedPane = (JTabbedPane) e.getSource();
	JScrollPane scrollPane = (JScrollPane) sourceTabbedPane.getSelectedComponent();
	if (scrollPane == null) {
	    return;
	}
	MyTable myTable = (MyTable) scrollPane.getViewport().getComponent(0);
	// This counts model rows, so rows hidden by filtering are still included.
	int rowCount = myTable.getModel().getRowCount();
	DisplayStatusbar.setTableInfo("Total Rows: " + Integer.toString(rowCount));
    }
}
