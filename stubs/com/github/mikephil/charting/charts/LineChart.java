// Stand-in for MPAndroidChart (3.0 API), which is not served; it draws the line plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * Draws each data set as straight lines through its points, x from the smallest to the largest x
 * and y from 0 to the largest y, with the x axis formatter's labels under the points. Without
 * points it draws the no-data text in the middle.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float pointRadius;
    private LineData data;
    private String noDataText = "No data";

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        pointRadius = 3 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Ignored, so no description text is drawn, whereas MPAndroidChart draws the description's
     * text on the chart.
     */
    public void setDescription(Description description) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    /**
     * Ignored: this view handles no gestures, unlike MPAndroidChart, whose charts can be dragged
     * and zoomed by touch.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * Does nothing, so the whole chart appears on the next draw, whereas MPAndroidChart animates
     * it in over the given milliseconds.
     */
    public void animateX(int durationMillis) {
    }

    public void animateY(int durationMillis) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean hasPoints = false;
        float minX = 0;
        float maxX = 0;
        float maxY = 0;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry entry : set.getEntries()) {
                    minX = hasPoints ? Math.min(minX, entry.getX()) : entry.getX();
                    maxX = hasPoints ? Math.max(maxX, entry.getX()) : entry.getX();
                    maxY = Math.max(maxY, entry.getY());
                    hasPoints = true;
                }
            }
        }
        if (!hasPoints) {
            float baseline = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f;
            canvas.drawText(noDataText, getWidth() / 2f, baseline, textPaint);
            return;
        }

        float margin = textPaint.getTextSize() * 2;
        float left = margin;
        float right = getWidth() - margin;
        float top = margin;
        float bottom = getHeight() - margin;
        float labelBaseline = bottom + textPaint.getTextSize() * 1.5f;
        // The y scale always starts at 0 and ignores the axis settings, so a negative y falls
        // below the bottom edge. If every y is 0, the span of 1 puts every point on that bottom
        // edge.
        float spanY = maxY > 0 ? maxY : 1;
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        for (LineDataSet set : data.getDataSets()) {
            linePaint.setColor(set.getColor());
            path.reset();
            List<Entry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(i);
                float x = maxX == minX
                        ? (left + right) / 2f
                        : left + (entry.getX() - minX) / (maxX - minX) * (right - left);
                float y = bottom - entry.getY() / spanY * (bottom - top);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                canvas.drawCircle(x, y, pointRadius, linePaint);
                if (formatter != null) {
                    String label = formatter.getFormattedValue(entry.getX(), xAxis);
                    canvas.drawText(label, x, labelBaseline, textPaint);
                }
            }
            canvas.drawPath(path, linePaint);
        }
    }
}
