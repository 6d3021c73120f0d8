/*
 * A combo box that shows a two-level list of upper-case group headers and indented items, each
 * item's key mapped to a value of type T that getItem returns. A popup menu listener widens the
 * popup to fit the longest entry by storing that width in popupWidth, which the getSize override
 * reports while the popup is open. The optional action listener moves a header selection to the
 * first element. Preferred size follows the width of the first item.
 */
package org.dalbevo.utils;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;

public class MyComboBox<T> extends JComboBox {
    private static final long serialVersionUID = 1103588878101633469L;

    @Override
    public void setFont(Font font) {
	super.setFont(font);
	// this is a "private" hack needed for setPreferredSize() below
	setPreferredSize(new Dimension(0, 0));
    }

    @Override
    public void removeAllItems() {
	super.removeAllItems();
	lookup.clear();

    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
	// Sizes the box from the first entry, not the selected one, and ignores the argument; only an
	// empty box keeps the passed size.
	String selectedItem = (String) getItemAt(0);
	if (selectedItem == null) {
	    super.setPreferredSize(preferredSize);
	    return;
	}
	FontMetrics metrics = getFontMetrics(getFont());

	int width = metrics.stringWidth(selectedItem);
	int height = metrics.getHeight();

	Dimension newDimension = new Dimension(width + 30, height + 8);
	super.setPreferredSize(newDimension);
	setBounds(new Rectangle(getLocation(), newDimension));
    }

    private Map<String, T> lookup;

    public MyComboBox() {
	setBorder(javax.swing.BorderFactory.createEmptyBorder());
	lookup = new HashMap<String, T>();
	addPopupMenuListener(getPopupMenuListener());
	addActionListener(new MyActionListener());
    }

    public MyComboBox(Boolean hasActionListener) {
	setBorder(javax.swing.BorderFactory.createEmptyBorder());
	lookup = new HashMap<String, T>();
	addPopupMenuListener(getPopupMenuListener());
	if (hasActionListener) {
	    addActionListener(new MyActionListener());
	}
    }

    public void addGroup(String group) {
	// Headers are not put into lookup, so while one is selected getItem finds no value for it.
	super.addItem((T) group.toUpperCase());
    }

    public void addGroupItem(String key, T name) {
	lookup.put(key, name);
	// The five-space indent sets items apart from headers; getItem and the action listener trim it
	// off to find the key.
	super.addItem((T) ("     " + key));
    }

    public void addGroupItems(Map<String, T> items) {
	lookup.putAll(items);

	// Items are listed in key order whatever the map's own order, e.g. keys B, A show as A then B.
	TreeMap<String, T> sortedItems = new TreeMap<String, T>(items);
	for (String key : sortedItems.keySet()) {
	    super.addItem((T) ("     " + key));
	}
    }

    public T getItem() {
	String name = (String) super.getSelectedItem();
	if (name == null) {
	    return null;
	}

	T item = lookup.get(name.trim());
	return item;
    }

    class MyActionListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
	    MyComboBox box = (MyComboBox) e.getSource();
	    ComboBoxModel model = box.getModel();
	    Object selected = model.getSelectedItem();
	    if (selected == null) {
		return;
	    }
	    String item = selected.toString().trim();
	    // A plain item is reselected by its trimmed key; anything else, such as a group header,
	    // moves the selection to the first element.
	    if (lookup.containsKey(item)) {
		model.setSelectedItem(item);
	    } else {
		model.setSelectedItem(model.getElementAt(0).toString());
	    }
	}
    }

    public void setSelectedIndexZeroQuitely() {
	ActionListener[] actionListeners = this.getActionListeners();
	removeActionListener(actionListeners[0]);
	setSelectedIndex(0);
	addActionListener(actionListeners[0]);
    }

    private PopupMenuListener getPopupMenuListener() {
	return new PopupMenuListener() {
	    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		MyComboBox.adjustPopupWidth((JComboBox) e.getSource());
	    }

	    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// -1 switches off the widening in getSize, since no real width is below it.
		setPopupWidth(-1);
	    }

	    public void popupMenuCanceled(PopupMenuEvent e) {
		setPopupWidth(-1);
	    }
	};
    }

    private int popupWidth = 0;

    public void setPopupWidth(int popupWidth) {
	this.popupWidth = popupWidth;
    }

    @Override
    public Dimension getSize() {
	Dimension dim = super.getSize();
	// Zero (the start) and -1 (popup closed) leave the real size; otherwise a box narrower than
	// popupWidth reports popupWidth.
	if ((popupWidth != 0) && (dim.width < popupWidth)) {
	    dim.width = popupWidth;
	}
	return dim;
    }

    private static void adjustPopupWidth(JComboBox comboBox) {
	if (comboBox.getItemCount() == 0) {
	    return;
	}
	// The popup is taken as accessible child 0 and must be a BasicComboPopup; otherwise nothing is
	// changed.
	Object comp = comboBox.getAccessibleContext().getAccessibleChild(0);
	if (!(comp instanceof BasicComboPopup)) {
	    return;
	}

	BasicComboPopup popup = (BasicComboPopup) comp;
	JList list = popup.getList();
	JScrollPane scrollPane = getScrollPane(popup);
	if ((list == null) || (scrollPane == null)) {
	    return;
	}

	// E.g. a list 120 wide plus 10 plus a 15-pixel scroll bar gives 145; a box 160 wide keeps 160
	// instead.
	int popupWidth = list.getPreferredSize().width + 10 + getScrollBarWidth(comboBox, scrollPane);
	Dimension scrollPaneSize = scrollPane.getPreferredSize();
	popupWidth = Math.max(popupWidth, comboBox.getSize().width);
	scrollPaneSize.width = popupWidth;
	scrollPane.setPreferredSize(scrollPaneSize);
	scrollPane.setMaximumSize(scrollPaneSize);
	if (comboBox instanceof MyComboBox) {
	    ((MyComboBox) comboBox).setPopupWidth(popupWidth);
	}
    }

    private static JScrollPane getScrollPane(BasicComboPopup popup) {
	JList list = popup.getList();
	Container c = SwingUtilities.getAncestorOfClass(JScrollPane.class, list);
	return (JScrollPane) c;
    }

    private static int getScrollBarWidth(JComboBox comboBox, JScrollPane scrollPane) {
	int scrollBarWidth = 0;
	// A scroll bar is counted only when there are more items than visible rows.
	if (comboBox.getItemCount() > comboBox.getMaximumRowCount()) {
	    JScrollBar vertical = scrollPane.getVerticalScrollBar();
	    scrollBarWidth = vertical.getPreferredSize().width;
	}
	return scrollBarWidth;
    }
}
