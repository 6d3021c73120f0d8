/*
 * Toggle button that paints no focus indicator and, whenever a preferred size is set, works out
 * its size from its own font, text and icon instead, applying that size to both the preferred size
 * and the current bounds.
 */
package org.dalbevo.utils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

@SuppressWarnings("serial")
public class MyToggleButton extends JToggleButton {

	public MyToggleButton() {
		super();
		setFocusPainted(false);
	}
	
	public MyToggleButton(ImageIcon iconImage) {
		super(iconImage);
		setFocusPainted(false);
	}
	
	@Override
	public void setFont(Font font) {
		super.setFont(font);
	}
	
	// Ignores the requested size and sizes the button to fit its text and icon
	@Override
	public void setPreferredSize(Dimension preferredSize) {
		Font font = getFont();
		FontMetrics  metrics = getFontMetrics(font);
		int width = 0;
		String text = this.getText();
		
		if (this.getIcon() != null) {
			width = (this.getIcon().getIconWidth() + metrics.stringWidth(text));
		} else {
			width = (metrics.stringWidth(text));
		}
		int height = metrics.getHeight();
		
		// Pads 30 pixels wide and 10 high: a 20-pixel icon, 60-pixel text and a 16-pixel line
		// height give 110 by 26.
		Dimension newDimension = new Dimension(width + 30, height + 10);			
		super.setPreferredSize(newDimension);
		setBounds(new Rectangle(getLocation(), newDimension));
	}

}
