package org.dalbevo.utils.balloontip;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.RoundedBalloonStyle;
import net.java.balloontip.utils.ToolTipUtils;

/**
 * The factory of custom tooltip balloons.
 */
public class MyBalloonTipFactory {
    /**
     * Sets a balloon tooltip to the given component.
     *
     * @param component The component to set the balloon to.
     * @param text The text of the balloon.
     * @param o The orientation of the balloon.
     * @param l The attach location ot the balloon.
     */
    private static void setToolTip(JComponent component, String text, BalloonTip.Orientation o,
                           BalloonTip.AttachLocation l) {
        // Every balloon gets the same rounded white-on-black style. Only orientation and attach
        // location differ between the public helpers.
        BalloonTipStyle roundedLook = new RoundedBalloonStyle(8, 8, Color.WHITE, Color.BLACK);
        // The text goes into a plain JLabel, so it shows on one line unless it is HTML.
        BalloonTip tooltipBalloon = new BalloonTip(component, new JLabel(text), roundedLook,
                                                   o, l, 10, 16, false);
        tooltipBalloon.setPadding(2);
        tooltipBalloon.addDefaultMouseListener(false);
        // Each call builds a new balloon for the component.
        ToolTipUtils.balloonToToolTip(tooltipBalloon, 400, 15000);
    }
    
    /**
     * Sets a balloon tooltip to the bottom-left location of the given component.
     *
     * @param component The component to set the tooltip to.
     * @param text The text of the tooltip.
     */
    public static void setToolTipBottomLeft(JComponent component, String text) {
        // Anchored at the south-west corner and opened RIGHT_BELOW.
        setToolTip(component, text, BalloonTip.Orientation.RIGHT_BELOW, BalloonTip.AttachLocation.SOUTHWEST);
    }
    
    /**
     * Sets a balloon tooltip to the bottom-center location of the given component.
     *
     * @param component The component to set the tooltip to.
     * @param text The text of the tooltip.
     */
    public static void setToolTipBottomCenter(JComponent component, String text) {
        // Anchored at the bottom centre and opened LEFT_BELOW.
        setToolTip(component, text, BalloonTip.Orientation.LEFT_BELOW, BalloonTip.AttachLocation.SOUTH);
    }
    
    /**
     * Sets a balloon tooltip to the top-left location of the given component.
     *
     * @param component The component to set the tooltip to.
     * @param text The text of the tooltip.
     */
    public static void setToolTipTopLeft(JComponent component, String text) {
        setToolTip(component, text, BalloonTip.Orientation.RIGHT_ABOVE, BalloonTip.AttachLocation.NORTHWEST);
    }
}
