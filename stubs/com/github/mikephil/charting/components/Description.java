// Stand-in for MPAndroidChart (3.0 API), which is not served; it draws the line plainly.
package com.github.mikephil.charting.components;

/** The chart's description text; the stand-in draws none. */
public class Description {
}
