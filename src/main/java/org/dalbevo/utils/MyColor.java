/*
 * Hands out colors from a fixed five-entry cycle (red, orange, green, yellow, blue) and provides
 * shared named color constants. Each instance keeps its own position in the cycle.
 */
package org.dalbevo.utils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class MyColor {
    public MyColor() {
	myColorList.add(0, myRED);
	myColorList.add(1, myORANGE);
	myColorList.add(2, myGREEN);
	myColorList.add(3, myYELLOW);
	myColorList.add(4, myBLUE);
	index = 0;
    }

    public final static Color myGREEN = new Color(0x00, 0x8a, 0x00);
    public final static Color myRED = new Color(0xf0, 0x5a, 0x28);
    public final static Color myLIGHTRED = new Color(0xf0, 0x9a, 0x7d);
    public final static Color myYELLOW = new Color(0xe3, 0xc8, 0x00);
    public final static Color myORANGE = new Color(0xf0, 0xa3, 0x0a);
    public final static Color myBLUE = new Color(0x00, 0x50, 0xef);
    public final static Color myLIGHTBLUE = new Color(0xe0, 0xea, 0xf1);
    public final static Color myGREY = new Color(0x6e, 0x6e, 0x78);
    public final static Color myGREENdark = new Color(0x12, 0x87, 0x12);
    public final static Color myGREENback = new Color(0xbd, 0xe6, 0xaa);
    public final static Color myYELLOWISH = new Color(0xff, 0xf8, 0x8c);

    private List<Color> myColorList = new ArrayList<Color>();
    private int index;

    public Color getColor() {
	// selectNextColor only increments, so the wrap happens here: any index past the last entry
	// resets to 0, e.g. 5 after five advances returns red.
	if (index > (myColorList.size() - 1)) {
	    index = 0;
	}
	return myColorList.get(index);
    }

    public void selectNextColor() {
	index++;
    }

    public void reset() {
	index = 0;
    }
}
