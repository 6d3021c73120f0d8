/*
 * Checks small Swing widgets and utilities one by one: the grouped combo box and its popup
 * widening, text and icon based button sizes, the color cycle, the list that announces additions,
 * a balloon tip shown on hover, the persistent cookie store after a serialize and reload round
 * trip, and the star rating value label. Only the balloon test opens a window; it builds the frame
 * on the event thread, waits until it shows, and moves the real pointer with a Robot.
 */
package org.dalbevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.java.balloontip.BalloonTip;

import org.junit.Test;
import org.dalbevo.utils.balloontip.MyBalloonTipFactory;
import org.dalbevo.utils.cookies.MyPersistentCookie;
import org.dalbevo.utils.cookies.MyPersistentCookieStore;
import org.dalbevo.utils.starrating.RemoveButton;
import org.dalbevo.utils.starrating.ValueLabel;

public class WidgetsTest {

    @Test
    public void comboBoxGroupsItemsAndWidensItsPopup() {
        MyComboBox<Integer> box = new MyComboBox<>();
        // Group headers are stored uppercased, as "STOCKS", while items below them are indented by
        // five spaces.
        box.addGroup("Stocks");
        box.addGroupItem("Apple", 1);
        Map<String, Integer> items = new TreeMap<>();
        items.put("Zeta", 3);
        items.put("A rather long name of an item", 2);
        // The TreeMap orders keys, so "A rather long name of an item" comes before "Zeta" because
        // 'A' sorts before 'Z'.
        box.addGroupItems(items);
        assertEquals(Arrays.asList("STOCKS", "     Apple", "     A rather long name of an item", "     Zeta"),
                Arrays.asList(box.getItemAt(0), box.getItemAt(1), box.getItemAt(2), box.getItemAt(3)));
        box.setSelectedIndex(3);
        assertEquals(Integer.valueOf(3), box.getItem());
        box.setSelectedIndex(0);
        // A header row carries no value, so selecting it makes getItem return null.
        assertNull(box.getItem());

        box.setFont(box.getFont());
        FontMetrics metrics = box.getFontMetrics(box.getFont());
        // The expected width is measured from "STOCKS", the header selected just above, not from
        // the longest item: text width plus 30 pixels, and font height plus 8.
        assertEquals(new Dimension(metrics.stringWidth("STOCKS") + 30, metrics.getHeight() + 8), box.getPreferredSize());
        box.setSize(40, 20);
        // Opening the popup must widen the box beyond the longest item text, even though it was
        // sized to only 40 pixels.
        box.firePopupMenuWillBecomeVisible();
        assertTrue(box.getSize().width > metrics.stringWidth("A rather long name of an item"));
        box.firePopupMenuWillBecomeInvisible();
        // Closing the popup must restore the width that was set before it opened.
        assertEquals(40, box.getSize().width);
    }

    @Test
    public void buttonsAreSizedByTextAndIcon() {
        MyButton button = new MyButton();
        button.setText("Store");
        button.setFont(button.getFont());
        FontMetrics metrics = button.getFontMetrics(button.getFont());
        // Button preferred size is text width plus 30 and font height plus 10.
        assertEquals(new Dimension(metrics.stringWidth("Store") + 30, metrics.getHeight() + 10), button.getPreferredSize());

        MyToggleButton toggle = new MyToggleButton(new ImageIcon(new BufferedImage(16, 12, BufferedImage.TYPE_INT_ARGB)));
        toggle.setText("Go");
        // Passing null clears any fixed preferred size, so getPreferredSize is computed again from
        // text and icon.
        toggle.setPreferredSize(null);
        metrics = toggle.getFontMetrics(toggle.getFont());
        // The 16 pixel icon width adds to the text width and the 30 pixel padding; the 12 pixel
        // icon height does not enter the expected height.
        assertEquals(new Dimension(16 + metrics.stringWidth("Go") + 30, metrics.getHeight() + 10), toggle.getPreferredSize());
    }

    @Test
    public void colorsCycleFromRedToBlue() {
        MyColor color = new MyColor();
        List<Color> colors = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            colors.add(color.getColor());
            color.selectNextColor();
        }
        // Five colors come in this order and the sixth call wraps back to red.
        assertEquals(Arrays.asList(MyColor.myRED, MyColor.myORANGE, MyColor.myGREEN, MyColor.myYELLOW, MyColor.myBLUE, MyColor.myRED),
                colors);
    }

    @Test
    public void arrayListenersFindTheAddedElement() {
        MyArray<String> array = new MyArray<>();
        List<Boolean> found = new ArrayList<>();
        // Each event counts only if it is a "ListAddEvent" and its new value is already in the
        // array when the listener runs.
        array.addPropertyChangeListener(e -> found.add(e.getPropertyName().equals("ListAddEvent") && array.contains(e.getNewValue())));
        assertTrue(array.add("AAPL"));
        array.add("SAP");
        array.add(0, "IBM");
        // addAll of two elements must fire two events, giving five in total with the three single
        // adds.
        array.addAll(Arrays.asList("MSFT", "ORCL"));
        assertEquals(Arrays.asList(true, true, true, true, true), found);
    }

    @Test
    public void balloonShowsWhenThePointerRests() throws Exception {
        JFrame frame = new JFrame();
        JButton button = new JButton("Store");
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.setLayout(new FlowLayout());
                frame.add(button);
                MyBalloonTipFactory.setToolTipBottomLeft(button, "Write the lists");
                frame.setBounds(0, 0, 300, 200);
                frame.setVisible(true);
            });
            Gui.waitFor(button::isShowing);
            // No balloon may exist before the pointer reaches the button.
            assertNull(Gui.find(BalloonTip.class));
            Robot robot = new Robot();
            // Two pointer moves inside the button give it an enter and a motion event; the balloon
            // is then awaited rather than expected at once.
            Gui.move(robot, button, new Point(5, 5));
            Gui.move(robot, button, new Point(10, 8));
            Gui.waitFor(() -> Gui.find(BalloonTip.class) != null);
        } finally {
            frame.dispose();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cookiesSurviveSerializationIntoANewStore() throws Exception {
        MyPersistentCookieStore store = new MyPersistentCookieStore();
        HttpCookie cookie = new HttpCookie("session", "abc");
        cookie.setDomain("example.org");
        cookie.setPath("/");
        cookie.setMaxAge(3600);
        cookie.setHttpOnly(true);
        URI uri = new URI("http://example.org/");
        store.add(uri, cookie);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // The map from retrieveStore is pushed through Java serialization and read back, so
            // only state that survives serialization reaches the new store.
            out.writeObject(store.retrieveStore());
        }
        MyPersistentCookieStore copy = new MyPersistentCookieStore();
        copy.loadLoad((Map<URI, List<MyPersistentCookie>>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
        HttpCookie back = copy.get(uri).get(0);
        assertEquals(Arrays.asList("session", "abc", "example.org", "/", true, true),
                Arrays.asList(back.getName(), back.getValue(), back.getDomain(), back.getPath(), back.isHttpOnly(), back.getMaxAge() > 3500));
    }

    @Test
    public void starRatingShowsItsValueAndIcon() {
        ValueLabel label = new ValueLabel(3.5);
        assertEquals("3.5", label.getText());
        label.setValue(4);
        // The value is shown as a double, so setValue(4) shows "4.0".
        assertEquals("4.0", label.getText());
        assertNotNull(new RemoveButton().getIcon());
    }
}
