/*
 * Fields for a line chart from the MPAndroidChart library: the chart itself, its left and right
 * y-axes, the x-axis, the legend and one limit line.
 */
package com.alvonix.accounting.util;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

public class ChartUtil {
    private LineChart lineChart;
    private YAxis rightYAxis;
    private YAxis leftYAxis;
    private XAxis xAxis;
    private Legend legend;
    private LimitLine limitLine;
}
