// Stand-in for MPAndroidChart (3.0 API), which is not served; it draws the line plainly.
package com.github.mikephil.charting.components;

/** The labels are always drawn under the points. */
public class XAxis extends AxisBase {
    public void setPosition(XAxisPosition position) {
    }

    public enum XAxisPosition {
        BOTTOM
    }
}
