/*
 * A JButton without focus painting whose preferred size is always computed from its icon and text,
 * ignoring the size passed in.
 */
package org.dalbevo.utils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class MyButton extends JButton {

    public MyButton() {
	setFocusPainted(Boolean.FALSE);
    }

    @Override
    public void setFont(Font font) {
	super.setFont(font);
	// this is a "private" hack needed for setPreferredSize() below
	setPreferredSize(new Dimension(0, 0));
    }

    @Override
    public void setPreferredSize(Dimension preferredSize) {
	FontMetrics metrics = getFontMetrics(getFont());
	int width = 0;
	if (getIcon() != null) {
	    width = getIcon().getIconWidth() + metrics.stringWidth(getText());
	} else {
	    width = metrics.stringWidth(getText());
	}
	int height = metrics.getHeight();

	// Pads the measured size by 30 wide and 10 high, so text 60 pixels wide in a 16-pixel-high
	// font gives 90 by 26.
	Dimension newDimension = new Dimension(width + 30, height + 10);
	super.setPreferredSize(newDimension);
	setBounds(new Rectangle(getLocation(), newDimension));
    }

    @Override
    protected ActionListener createActionListener() {
	return super.createActionListener();
    }

}
