package org.dalbevo.utils.starrating;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The label, that displays the value of the rating.
 */
public class ValueLabel extends JLabel implements StarRatingConstants {

    private static final long serialVersionUID = 2354563464567L;

    // --------------------------------------------------
    // ---------------- Constructors --------------------
    // --------------------------------------------------

    /**
     * The default constructor. This is needed for all <code>JavaBeans</code>. It sets no border,
     * alignment or size; only the double constructor does.
     */
    public ValueLabel() {
    }

    /**
     * This constructor creates this label with a given value.
     *
     * @param rate The initial value of the rating.
     */
    public ValueLabel(double rate) {
        setOpaque(false);
        // Leaves a 10 pixel gap on the left, between the stars and the number.
        setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        setHorizontalAlignment(SwingConstants.RIGHT);
        setValue(rate);
        setPreferredSize(new Dimension(40, 20));
    }

    // --------------------------------------------------
    // ---------- Javabeans get-/set-Methods ------------
    // --------------------------------------------------

    /**
     * This method sets the text of this label to the given double <code>rate</code>.
     *
     * @param rate The new value, the text is set to.
     */
    public void setValue(double rate) {
        // Formatted by String.valueOf, so 4 shows as "4.0" and 3.5 as "3.5".
        setText(String.valueOf(rate));
    }

}
