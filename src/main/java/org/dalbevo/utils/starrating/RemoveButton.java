/*
 * Shows remove.png, loaded from beside this class, as a borderless, transparent label with a hand
 * cursor.
 */
package org.dalbevo.utils.starrating;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * The button for removing a rating from a movie.
 */
public class RemoveButton extends JLabel implements StarRatingConstants {

    private static final long serialVersionUID = 3453546456L;

    public RemoveButton() {
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        setIcon(new ImageIcon(getClass().getResource("remove.png")));
        // Swaps in the greyed form that getDisabledIcon derives from the icon just set, so the
        // plain image never shows.
        setIcon(getDisabledIcon());
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        setOpaque(false);
        setPreferredSize(new Dimension(0, 20));
    }

}
