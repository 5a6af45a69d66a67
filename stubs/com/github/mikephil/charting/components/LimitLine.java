// Stand-in for MPAndroidChart (3.0 API), which is not served; it draws the line plainly.
package com.github.mikephil.charting.components;

/** A line marking a value on an axis; the stand-in draws none. */
public class LimitLine {
}
