/*
 * Checks the statistics screen under Robolectric, which groups one type of bill, spending or
 * income, by week, month or year. Bills are first added through BillActivity in fixed weeks of
 * this year, or on a date last year. The test then reads back the screen's period tabs, per-period
 * tabs, chart labels, total text and lists. Choosing a period in tl_select rebuilds the tabs in
 * tl_detail_select. The chart fragment's views exist only once it is on screen, so checks go
 * through await. The last test recreates the activity to see the chart come back.
 */
package com.alvonix.accounting.view;

import static com.alvonix.accounting.TestSupport.await;
import static com.alvonix.accounting.TestSupport.login;
import static com.alvonix.accounting.TestSupport.row;
import static com.alvonix.accounting.TestSupport.start;
import static com.alvonix.accounting.TestSupport.text;
import static com.alvonix.accounting.view.BillActivityTest.TODAY;
import static com.alvonix.accounting.view.BillActivityTest.add;
import static com.alvonix.accounting.view.BillActivityTest.field;
import static com.alvonix.accounting.view.BillActivityTest.pickMonth;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.alvonix.accounting.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Statistics of spending or income by week, month and year.
 */
@RunWith(RobolectricTestRunner.class)
public class CountActivityTest {
    /**
     * June 1 lies in the week-based year equal to the calendar year, so weeks 5 and 10 below fall
     * in this year.
     */
    private static final LocalDate MID_YEAR = LocalDate.of(TODAY.getYear(), 6, 1);
    /**
     * Wednesday of ISO week 5 falls between January 28 and February 3, so its month tab is
     * formatted from the date rather than fixed.
     */
    private static final LocalDate WEEK_5 = MID_YEAR.with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, 5).with(DayOfWeek.WEDNESDAY);
    /**
     * Wednesday of ISO week 10 falls between March 3 and March 10, which is why the month tests
     * expect 03月.
     */
    private static final LocalDate WEEK_10 = MID_YEAR.with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, 10).with(DayOfWeek.WEDNESDAY);

    private static boolean shown(CountActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Collects the per-period tab labels in order, such as 05周 and 10周 in the week view.
     */
    private static List<String> tabs(CountActivity activity) {
        TabLayout periods = activity.findViewById(R.id.tl_detail_select);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < periods.getTabCount(); i++) {
            labels.add(periods.getTabAt(i).getText().toString());
        }
        return labels;
    }

    private static void select(CountActivity activity, int tabLayoutId, int position) {
        ((TabLayout) activity.findViewById(tabLayoutId)).getTabAt(position).select();
    }

    /** The chart's points and the x labels its formatter gives them, one past the last included. */
    private static List<String> chartLabels(CountActivity activity) {
        LineChart chart = activity.findViewById(R.id.lc_chart);
        XAxis xAxis = chart.getXAxis();
        List<String> labels = new ArrayList<>();
        // Counts the entries of the first data set. The loop runs one index past that count, so
        // the last label is the formatter's answer for an x beyond the data, which the tests
        // expect to be empty.
        int points = chart.getData().getDataSets().get(0).getEntries().size();
        for (int i = 0; i <= points; i++) {
            labels.add(xAxis.getValueFormatter().getFormattedValue(i, xAxis));
        }
        return labels;
    }

    /** The chart fragment's total, "" until the fragment is on screen. */
    private static String total(CountActivity activity) {
        // findViewById returns null before the fragment's layout is attached. Mapping that to ""
        // lets await conditions compare without failing.
        return activity.findViewById(R.id.tv_week_total_pay) == null ? "" : text(activity, R.id.tv_week_total_pay);
    }

    @Test
    public void withoutBillsOfTheTypeOnlyTheNoDataViewShows() {
        login();
        CountActivity activity = start(CountActivity.class);
        // With no bills at all, only the no-data text shows, and the tabs, top line and chart
        // container stay hidden.
        await(() -> shown(activity, R.id.tv_no_count));
        assertEquals(false, shown(activity, R.id.tl_detail_select));
        assertEquals(false, shown(activity, R.id.tv_top_line));
        assertEquals(false, shown(activity, R.id.fl_fragment));
    }

    @Test
    public void withBillsOnlyInAnEarlierYearWeekAndMonthShowNoDataAndYearShowsThatYear() {
        login();
        BillActivity bills = start(BillActivity.class);
        LocalDate lastYear = LocalDate.of(TODAY.getYear() - 1, 3, 9);
        pickMonth(bills, lastYear);
        add(bills, lastYear, false, "书", "12.5", 2);

        CountActivity activity = start(CountActivity.class);
        // The default week view shows no data even though a bill exists, since that bill lies in
        // last year.
        await(() -> shown(activity, R.id.tv_no_count));
        // Tab 2 of tl_select is the year view. It lists last year as its only tab and totals the
        // single 12.50 bill.
        select(activity, R.id.tl_select, 2);
        await(() -> total(activity).equals("本年支出：12.50"));
        assertEquals(Arrays.asList(lastYear.getYear() + "年"), tabs(activity));
        assertEquals(false, shown(activity, R.id.tv_no_count));
        // Tab 1, the month view, again finds nothing and hides the chart container.
        select(activity, R.id.tl_select, 1);
        await(() -> shown(activity, R.id.tv_no_count));
        assertEquals(false, shown(activity, R.id.fl_fragment));
    }

    @Test
    public void spendingAndIncomeByWeekMonthAndYearWithTabsChartTotalsAndLists() {
        login();
        BillActivity bills = start(BillActivity.class);
        pickMonth(bills, WEEK_5);
        add(bills, WEEK_5, false, "书", "20", 2);
        pickMonth(bills, WEEK_10);
        add(bills, WEEK_10, false, "午饭", "5", 2);
        add(bills, WEEK_10, false, "电影", "30", 3);
        add(bills, WEEK_10, true, "工资", "100", 4);

        CountActivity activity = start(CountActivity.class);
        // The week total is 5 + 30 = 35.00, because the income bill of 100 is not spending.
        await(() -> total(activity).equals("本周支出：35.00"));
        assertEquals(Arrays.asList("05周", "10周"), tabs(activity));
        // The latest week, 10周, is selected when the screen opens.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tl_detail_select)).getSelectedTabPosition());
        // The expected labels are Monday to Sunday of week 10 as MM-dd, then the empty label past
        // the last point.
        List<String> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate day = WEEK_10.with(DayOfWeek.MONDAY).plusDays(i);
            days.add(String.format("%02d-%02d", day.getMonthValue(), day.getDayOfMonth()));
        }
        days.add("");
        assertEquals(days, chartLabels(activity));
        // The top list puts 电影 first at 30.00, with the description 备注电影 expected for it.
        View top = row(activity.findViewById(R.id.rv_top), 0);
        assertEquals(Arrays.asList("电影", "备注电影", "30.00"), Arrays.asList(field(top, R.id.tv_name),
                field(top, R.id.tv_description), field(top, R.id.tv_amount)));
        RecyclerView list = activity.findViewById(R.id.rv_accounting);
        // Only the two spending bills of week 10 are listed, with 午饭 at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("午饭", field(row(list, 1), R.id.tv_name));

        select(activity, R.id.tl_detail_select, 0);
        // Week 5 holds only the 20 bill for 书.
        await(() -> total(activity).equals("本周支出：20.00"));

        select(activity, R.id.tl_select, 1);
        await(() -> total(activity).equals("本月支出：35.00"));
        // The month tabs are week 5's month (01 or 02) and March. The 35.00 total shows March is
        // selected.
        assertEquals(Arrays.asList(String.format("%02d月", WEEK_5.getMonthValue()), "03月"), tabs(activity));
        List<String> monthDays = chartLabels(activity);
        // March has 31 days, giving 32 labels: 01 to 31, then the trailing empty one at index 31.
        assertEquals(WEEK_10.lengthOfMonth() + 1, monthDays.size());
        assertEquals(Arrays.asList("01", "02", ""), Arrays.asList(monthDays.get(0), monthDays.get(1), monthDays.get(31)));

        select(activity, R.id.tl_select, 2);
        // The month tab picked by the rebuild may still be loading; its answer keeps the month tabs.
        await(() -> total(activity).equals("本年支出：55.00")
                && tabs(activity).equals(Arrays.asList(TODAY.getYear() + "年")));
        // The year total is 20 + 35 = 55.00. The chart has twelve month points, 01月 to 12月, then
        // the empty label at index 12.
        List<String> months = chartLabels(activity);
        assertEquals(Arrays.asList("01月", "12月", ""), Arrays.asList(months.get(0), months.get(11), months.get(12)));

        ((Spinner) activity.findViewById(R.id.sp_expenses_type)).setSelection(1);
        // Spinner position 1 switches to income, where the 100 bill for 工资 is the year's only
        // entry.
        await(() -> total(activity).equals("本年收入：100.00"));
        assertEquals("收入", text(activity, R.id.tv_spinner));
        assertEquals("工资", field(row(list, 0), R.id.tv_name));
    }

    @Test
    public void theChartComesBackWhenTheScreenIsRecreated() {
        login();
        BillActivity bills = start(BillActivity.class);
        pickMonth(bills, WEEK_10);
        add(bills, WEEK_10, false, "书", "12.5", 2);

        // Built through a controller so that recreate can tear down and rebuild the same activity.
        ActivityController<CountActivity> screen = Robolectric.buildActivity(CountActivity.class).setup();
        await(() -> total(screen.get()).equals("本周支出：12.50"));
        // After recreation, the same total and the single week tab must come back.
        screen.recreate();
        await(() -> total(screen.get()).equals("本周支出：12.50"));
        assertEquals(Arrays.asList("10周"), tabs(screen.get()));
    }
}
