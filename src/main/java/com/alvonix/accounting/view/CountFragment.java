/*
 * Draws the line chart, period total and bill list for one query, whose filters come through the
 * constructor and survive recreation in the fragment arguments. onCreateView sets up the views and
 * calls show, which queries CountViewModel. On success, show turns each AccountingCountBo into an
 * IncomeBean, plots the values at x positions 0, 1, 2 and so on, and then styles the chart through
 * initChart. incomeBeanList is shared with the x-axis formatter, which maps an x position back to
 * its bean and builds a date label to suit countType. The total text is picked by countType and
 * expensesType.
 */
package com.alvonix.accounting.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonix.accounting.R;
import com.alvonix.accounting.common.adapter.SuperRecyclerViewAdapter;
import com.alvonix.accounting.common.adapter.SuperRecyclerViewHolder;
import com.alvonix.accounting.model.bo.AccountingBillBo;
import com.alvonix.accounting.model.bo.AccountingCountBo;
import com.alvonix.accounting.model.param.CountParam;
import com.alvonix.accounting.util.IncomeBean;
import com.alvonix.accounting.vm.CountViewModel;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 统计界面：折线图Fragment
 */
public class CountFragment extends Fragment {

    private Context mContext;
    private String customerId;
    private int expensesType;
    private int countType;
    private String year;
    private String month;
    private String week;

    private LineChart lcChart;
    /**
     * show writes it on each success and the x-axis formatter reads it. A new list each time means
     * the labels follow the latest data.
     */
    private List<IncomeBean> incomeBeanList = new ArrayList<>();
    private Legend legend;

    private XAxis xAxis;                //X轴
    private YAxis leftYAxis;            //左侧Y轴
    private YAxis rightYAxis;           //右侧Y轴
    private TextView tvWeekTotalPay;
    private TextView tvSpinner;
    private CountViewModel countViewModel;
    private SuperRecyclerViewAdapter<AccountingBillBo> adapter;
    private List<AccountingBillBo> accountingBillBoList;
    protected RecyclerView rvTop;


    /** Used when the framework recreates the fragment; onCreate reads the filters back. */
    public CountFragment() {
    }

    /**
     * Query filters come through the constructor, are kept in the arguments and are used by
     * show(). mContext is used for colours and the list layout manager.
     */
    public CountFragment(Context mContext, String customerId, int expensesType, int countType, String year, String month, String week) {
        this.mContext = mContext;
        this.customerId = customerId;
        this.expensesType = expensesType;
        this.countType = countType;
        this.year = year;
        this.month = month;
        this.week = week;
        Bundle arguments = new Bundle();
        arguments.putString("customerId", customerId);
        arguments.putInt("expensesType", expensesType);
        arguments.putInt("countType", countType);
        arguments.putString("year", year);
        arguments.putString("month", month);
        arguments.putString("week", week);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filters are always read back from the arguments, so a new instance and a recreated one
        // run the same query. mContext is replaced with the host context.
        mContext = requireContext();
        Bundle arguments = requireArguments();
        customerId = arguments.getString("customerId");
        expensesType = arguments.getInt("expensesType");
        countType = arguments.getInt("countType");
        year = arguments.getString("year");
        month = arguments.getString("month");
        week = arguments.getString("week");

        // Scoped to this fragment, so it is a separate instance from the activity's view model.
        countViewModel = ViewModelProviders.of(this).get(CountViewModel.class);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_count, container, false);
        tvSpinner = view.findViewById(R.id.tv_spinner);
        tvWeekTotalPay = view.findViewById(R.id.tv_week_total_pay);

        lcChart = view.findViewById(R.id.lc_chart);
        // An empty no-data text keeps the chart blank until the query answers, and show later sets
        // the real no-data text when nothing came back.
        lcChart.setNoDataText("");
        rvTop = view.findViewById(R.id.rv_top);

        // Type 1 gets the expense label and type 2 the income label; show sets the same label
        // again together with the total.
        switch (expensesType) {
            case 1:
                tvSpinner.setText("支出");
                break;
            case 2:
                tvSpinner.setText("收入");
                break;
            default:
                break;
        }

        show();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvTop.setLayoutManager(linearLayoutManager);
        rvTop.setItemAnimator(new DefaultItemAnimator());
        // Uses the same item_count row layout and binding as the activity's list.
        adapter = new SuperRecyclerViewAdapter<>(mContext, rvTop, topOnBindViewListener);
        rvTop.setAdapter(adapter);
        return view;
    }

    /**
     * Each bean becomes a point with its list index as x and its value as y. For example, values
     * 12.5, 0 and 8 give (0,12.5), (1,0) and (2,8). That is why the axis formatter can look a bean
     * up by x. name becomes the data set label.
     */
    public LineData showLineChart(List<IncomeBean> dataList, String name, int color) {
        //创建一个数据源，传入一个Entry对象的List
        List<Entry> entries = new ArrayList<>();
        //x轴取数据下标0,1,2,3...
        for (int i = 0; i < dataList.size(); i++) {
            IncomeBean incomeBean = dataList.get(i);
            Entry entry = new Entry(i, incomeBean.getValue());
            entries.add(entry);
        }
        //创建LineDataSet对象 属于LineChart折线图的一个数据集合
        LineDataSet lineDataSet = new LineDataSet(entries, name);
        // The cubic Bezier mode draws a smooth curve through the points, and initLineDataSet
        // applies all the other styling.
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
        //创建LineData对象 属于LineChart折线图的数据集合
        return new LineData(lineDataSet);
    }

    /**
     * show calls this after each setData. It turns off touch and drag, starts the animations, sets
     * up the axes and installs the label formatter, which reads incomeBeanList and countType each
     * time a label is drawn.
     */
    public void initChart(LineChart lineChart) {
        //网格
        lineChart.setDrawGridBackground(false);
        //边框
        lineChart.setDrawBorders(false);
        lineChart.setDragEnabled(false);
        lineChart.setTouchEnabled(false);

        //线的动画
        lineChart.animateY(2500);
        lineChart.animateX(1500);

        //无描述
        lineChart.setDescription(null);

        //XY轴的设置
        xAxis = lineChart.getXAxis();
        leftYAxis = lineChart.getAxisLeft();
        rightYAxis = lineChart.getAxisRight();
        //X轴设置显示位置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The axis starts at 0 to match the first index, and granularity 1 keeps labels on whole
        // indices.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String ret;
                // The float position is cut to an int index, and positions past the last bean get
                // an empty label; for example, with 7 beans, index 7 gives "".
                int index = (int) value;
                if (incomeBeanList.size() <= index) {
                    ret = "";
                } else {
                    IncomeBean incomeBean = incomeBeanList.get(index);
                    switch (countType) {
                        // 周
                        case 1:
                            // Week labels are month-day, such as "03-07". Month labels are only
                            // the day, "07", and year labels are the month with "月", such as
                            // "03月".
                            ret = incomeBean.getMonth() + "-" + incomeBean.getDay();
                            break;
                        // 月
                        case 2:
                            ret = incomeBean.getDay();
                            break;
                        // 年
                        case 3:
                            ret = incomeBean.getMonth() + "月";
                            break;
                        default:
                            ret = "";
                            break;
                    }
                }
                return ret;
            }
        });

        // The y axis starts at 0; show stores absolute values, so no point falls below it.
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setDrawAxisLine(false);

        rightYAxis.setAxisMinimum(0f);
        rightYAxis.setEnabled(false);

        //折线图例 标签 设置
        legend = lineChart.getLegend();
        //设置显示类
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        // The legend is fully configured above but then switched off, so the data set name is not
        // shown.
        legend.setEnabled(false);
    }

    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        // Line and circle colours are fixed to green here, and the fill is light grey.
        lineDataSet.setColor(ContextCompat.getColor(mContext,R.color.green));
        //线宽
        lineDataSet.setLineWidth(1f);
        //圆的半径
        lineDataSet.setCircleRadius(3f);
        //设置文本大小
        lineDataSet.setValueTextSize(10f);
        //是否绘制 坐标 上的文本
        lineDataSet.setDrawValues(false);
        //是否绘制圆点
        lineDataSet.setDrawCircles(true);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setCircleColor(ContextCompat.getColor(mContext,R.color.green));
        //填充
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(ContextCompat.getColor(mContext,R.color.light_grey));
        //填充透明度
        lineDataSet.setFillAlpha(85);
        //LegendForm 的大小
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15);
        //更改线模式 如圆滑曲线
        lineDataSet.setMode(mode);
    }

    /**
     * Queries with the stored filters and observes the result with the view lifecycle owner. Code
     * 1001 fills the chart, total and list, 1002 shows the no-data text, and 1003 clears the list
     * and shows a toast. Other codes change nothing.
     */
    private void show() {
        countViewModel.show(new CountParam(customerId, expensesType, countType, year, month, week))
                .observe(getViewLifecycleOwner(), ret -> {

            // 查询正常
            if (ret.getCode() == 1001) {
                // 初始化折线图数据
                incomeBeanList = new ArrayList<>();
                List<AccountingCountBo> accountingCountBoList = ret.getData().getAccountingCountBoList();
                for (AccountingCountBo accountingCountBo : accountingCountBoList) {
                    IncomeBean incomeBean = new IncomeBean();
                    incomeBean.setYear(accountingCountBo.getYear());
                    // Month and day are zero-padded for the axis labels; for example, 3 becomes
                    // "03".
                    incomeBean.setMonth(String.format(Locale.CHINA, "%02d", accountingCountBo.getMonth()));
                    incomeBean.setDay(String.format(Locale.CHINA, "%02d", accountingCountBo.getDay()));
                    // The absolute value goes through its string form to a float, so -12.50
                    // becomes 12.5 and both expenses and income plot above zero.
                    incomeBean.setValue(Float.parseFloat(String.valueOf(accountingCountBo.getTotalAmount().abs())));
                    incomeBeanList.add(incomeBean);
                }

                // With no beans the chart gets no new data and shows the no-data text instead.
                // initChart still runs below in both cases.
                if (!incomeBeanList.isEmpty()) {
                    LineData lineData = showLineChart(incomeBeanList, "", R.color.green);
                    lcChart.setData(lineData);
                } else {
                    lcChart.setNoDataText("暂无数据");
                    lcChart.invalidate();
                }
                // 折线图例
                initChart(lcChart);


                // 该数据集的合计
                switch (countType) {
                    // A string resource is picked from countType (week, month or year) and
                    // expensesType (pay or income), then formatted with the returned total. Other
                    // combinations leave both texts as they are.
                    case 1:
                        switch (expensesType) {
                            case 1:
                                tvWeekTotalPay.setText(String.format(getResources().getString(R.string.week_total_pay), ret.getData().getTotal()));
                                tvSpinner.setText("支出");
                                break;
                            case 2:
                                tvWeekTotalPay.setText(String.format(getResources().getString(R.string.week_total_income), ret.getData().getTotal()));
                                tvSpinner.setText("收入");
                                break;
                        }
                        break;
                    case 2:
                        switch (expensesType) {
                            case 1:
                                tvWeekTotalPay.setText(String.format(getResources().getString(R.string.month_total_pay), ret.getData().getTotal()));
                                tvSpinner.setText("支出");
                                break;
                            case 2:
                                tvWeekTotalPay.setText(String.format(getResources().getString(R.string.month_total_income), ret.getData().getTotal()));
                                tvSpinner.setText("收入");
                                break;
                        }
                        break;
                    case 3:
                        switch (expensesType) {
                            case 1:
                                tvWeekTotalPay.setText(String.format(getResources().getString(R.string.year_total_pay), ret.getData().getTotal()));
                                tvSpinner.setText("支出");
                                break;
                            case 2:
                                tvWeekTotalPay.setText(String.format(getResources().getString(R.string.year_total_income), ret.getData().getTotal()));
                                tvSpinner.setText("收入");
                                break;
                        }
                        break;
                }

                // 初始化列表
                if (ret.getData().getAccountingBillBoList() != null) {
                    // A null bill list empties the rows instead of keeping old ones.
                    accountingBillBoList = ret.getData().getAccountingBillBoList();
                    adapter.initList(accountingBillBoList);
                } else {
                    adapter.removeList();
                }
            }
            // 无数据
            else if (ret.getCode() == 1002) {
                // Shows the no-data text, redraws the chart and clears the bill rows.
                lcChart.setNoDataText("暂无数据");
                lcChart.invalidate();
                adapter.removeList();
            }
            // 错误
            else if (ret.getCode() == 1003) {
                // Clears the rows and shows the returned message as a toast.
                adapter.removeList();
                Toast.makeText(getContext(), ret.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Binds the bill's item, description and amount into each item_count row, the same way as the
     * activity's list.
     */
    private final SuperRecyclerViewAdapter.OnBindViewTitleListener<AccountingBillBo> topOnBindViewListener = new SuperRecyclerViewAdapter.OnBindViewTitleListener<AccountingBillBo>() {
        @Override
        public void onBindViewHolder(AccountingBillBo item, SuperRecyclerViewHolder holder) {
            holder.setText(R.id.tv_name, item.getItem());
            holder.setText(R.id.tv_description, item.getDescription());
            holder.setText(R.id.tv_amount, item.getAmount());
        }
        @Override
        public int getLayoutId() {
            return R.layout.item_count;
        }
    };

}
