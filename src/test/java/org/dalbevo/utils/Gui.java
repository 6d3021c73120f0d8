/*
 * waitFor polls a condition on the event thread and fails the test after about ten seconds. find
 * walks the window tree depth-first for the first showing component of a type. drag and move steer
 * the real pointer with Robot, turning component-relative points into screen points. Notifications
 * stands in as the NotificationDisplayer and stores the last title and popup details in static
 * fields for the tests to assert on.
 */
package org.dalbevo.utils;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.openide.awt.Notification;
import org.openide.awt.NotificationDisplayer;

/**
 * Test helpers: waiting on the event thread, finding shown components, a real mouse, and the
 * notifications the code shows.
 */
class Gui {

    /**
     * Each check runs on the event thread through invokeAndWait and hands its result back in an
     * AtomicBoolean, with 200 tries 50 ms apart, about 10 s in all.
     */
    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            AtomicBoolean done = new AtomicBoolean();
            SwingUtilities.invokeAndWait(() -> done.set(condition.getAsBoolean()));
            if (done.get()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /**
     * The first shown component of the type in any window.
     */
    static <T extends Component> T find(Class<T> type) {
        // Windows are searched in the order Window.getWindows returns them, which decides the
        // match when several windows hold one.
        for (Window window : Window.getWindows()) {
            T found = find(window, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static <T extends Component> T find(Component component, Class<T> type) {
        // Hidden components are skipped, and a component is tested before its children, so the
        // outermost showing match wins.
        if (type.isInstance(component) && component.isShowing()) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Drags with the real mouse from a point of one component over the given points of others.
     */
    static void drag(Component from, Point start, Object... componentsAndPoints) throws Exception {
        // Robot moves the real system pointer, so a display is needed.
        Robot robot = new Robot();
        // Waits 40 ms after every generated event.
        robot.setAutoDelay(40);
        // lets a window that was just shown settle
        robot.delay(300);
        move(robot, from, start);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // The varargs alternate a component and a point in that component's coordinates.
        for (int i = 0; i < componentsAndPoints.length; i += 2) {
            // Copies are converted, so the callers' points are not changed by
            // convertPointToScreen.
            Point to = new Point((Point) componentsAndPoints[i + 1]);
            SwingUtilities.convertPointToScreen(to, (Component) componentsAndPoints[i]);
            Point at = new Point(start);
            SwingUtilities.convertPointToScreen(at, from);
            for (int step = 1; step <= 10; step++) {
                // Ten straight steps with integer division, e.g. from (100,50) to (200,150) step 3
                // lands on (130,80).
                robot.mouseMove(at.x + (to.x - at.x) * step / 10, at.y + (to.y - at.y) * step / 10);
            }
            // Rests at each waypoint, so hovering, e.g. over a tab, can act before the next leg
            // starts.
            robot.delay(500);
            // The next leg starts from the point just reached.
            from = (Component) componentsAndPoints[i];
            start = (Point) componentsAndPoints[i + 1];
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // Returns only after the event queue has handled the release.
        robot.waitForIdle();
    }

    static void move(Robot robot, Component component, Point point) {
        Point at = new Point(point);
        SwingUtilities.convertPointToScreen(at, component);
        robot.mouseMove(at.x, at.y);
        robot.waitForIdle();
    }

    /**
     * Keeps the last notification, found by NotificationDisplayer.getDefault().
     */
    public static class Notifications extends NotificationDisplayer {
        /**
         * Static so tests can read them without the instance; each call overwrites the last
         * values.
         */
        static String title;
        static JComponent details;

        @Override
        public Notification notify(String title, Icon icon, String detailsText, ActionListener action, Priority priority) {
            // The text-details variant throws, so code that calls it fails the test loudly.
            throw new UnsupportedOperationException();
        }

        @Override
        public Notification notify(String title, Icon icon, JComponent balloonDetails, JComponent popupDetails, Priority priority) {
            Notifications.title = title;
            details = popupDetails;
            // Returns null rather than a Notification.
            return null;
        }
    }
}
