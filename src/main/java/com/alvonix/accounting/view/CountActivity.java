/*
 * Shows a logged-in customer's income or expense statistics for a week, month or year period. The
 * spinner sets expensesType and the top tab bar sets countType. Either change calls show with
 * empty period filters and asks it to rebuild the detail tab bar from the returned periods. show
 * then selects the last detail tab, whose listener calls show again for that one period without
 * rebuilding the tabs. Each successful result puts a new CountFragment (the line chart) into
 * fl_fragment and fills the bill list, while no-data and error results hide that whole section.
 * The customer id is read from MMKV storage, and an empty id hands the screen over to
 * LoginActivity.
 */
package com.alvonix.accounting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonix.accounting.R;
import com.alvonix.accounting.common.adapter.SuperRecyclerViewAdapter;
import com.alvonix.accounting.common.adapter.SuperRecyclerViewHolder;
import com.alvonix.accounting.component.DrawableCenterTextView;
import com.alvonix.accounting.model.bo.AccountingBillBo;
import com.alvonix.accounting.model.bo.AccountingCountBo;
import com.alvonix.accounting.model.param.CountParam;
import com.alvonix.accounting.util.MMKVUtil;
import com.alvonix.accounting.vm.CountViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 统计
 */
public class CountActivity extends AppCompatActivity {

    private Spinner spExpensesType;
    private TabLayout tlSelect;
    private Toolbar tbBack;
    private TabLayout tlDetailSelect;
    private RecyclerView rvAccounting;
    private DrawableCenterTextView tvNoData;
    private List<Fragment> fragmentList = new ArrayList<>();
    private FrameLayout flFragment;
    private CountViewModel countViewModel;
    /**
     * Read from MMKV under "customerId" in onCreate and sent with every query; null or empty means
     * the user is not logged in.
     */
    private String customerId = "";
    /**
     * 1 when the spinner is at position 0, 2 for any other position; it is part of every
     * CountParam built in show.
     */
    private int expensesType = 1;

    /**
     * Titles of the top tab bar in tab order; the tab listener maps positions 0, 1 and 2 to
     * countType 1, 2 and 3.
     */
    private final String[] itemTexts = {"周", "月", "年"};
    private SuperRecyclerViewAdapter<AccountingBillBo> adapter;
    private List<AccountingBillBo> accountingBillBoList;
    /**
     * Detail tab titles from the latest rebuild in show, such as "05周"; each rebuild replaces the
     * list with a new one.
     */
    private List<String> detailsText = new ArrayList<>();
    /**
     * 1 week, 2 month, 3 year. The top tab listener sets it before querying, and show and the
     * detail tab listener read it to build and parse tab titles.
     */
    private int countType = 1;
    private TextView tvTopLine;
    private TextView tvBottomLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 浅色状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        setContentView(R.layout.activity_count);

        // 判断登录状态
        customerId = MMKVUtil.getInstance().decodeString("customerId");
        // Without an id the login screen takes this screen's place.
        if (customerId == null || "".equals(customerId)) {
            // Finishing and returning here means no views, listeners or view model are set up for
            // a screen that is closing.
            goToLoginActivity();
            finish();
            return;
        }

        // Scoped to this activity; show observes each result it returns with this activity as
        // lifecycle owner.
        countViewModel = ViewModelProviders.of(this).get(CountViewModel.class);

        // 初始化控件
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {

        spExpensesType = findViewById(R.id.sp_expenses_type);

        tlSelect = findViewById(R.id.tl_select);
        tlDetailSelect = findViewById(R.id.tl_detail_select);

        tbBack = findViewById(R.id.tb_back);
        rvAccounting = findViewById(R.id.rv_accounting);
        tvNoData = findViewById(R.id.tv_no_count);
        tvTopLine = findViewById(R.id.tv_top_line);
        tvBottomLine = findViewById(R.id.tv_bottom_line);
        flFragment = findViewById(R.id.fl_fragment);
        tbBack.setTitle("统计");
        setSupportActionBar(tbBack);

        // Index 0 gives expensesType 1. Once laid out, a Spinner reports its current selection to
        // the listener set next, and that call runs the first query.
        spExpensesType.setSelection(0);
        spExpensesType.setOnItemSelectedListener(spExpensesTypeOnItemSelectedListener);

        // 选项卡设置
        for (String itemText : itemTexts) {
            tlSelect.addTab(tlSelect.newTab().setText(itemText));
        }
        // The first tab is selected before its listener is added below, so this selection runs no
        // query and countType keeps its initial 1.
        Objects.requireNonNull(tlSelect.getTabAt(0)).select();
        // Each top tab has its own indicator drawable, which the tab listener swaps in on every
        // selection.
        tlSelect.setSelectedTabIndicator(R.drawable.layer_list_tab_week);
        tlSelect.addOnTabSelectedListener(tlSelectOnTabSelectedListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvAccounting.setLayoutManager(linearLayoutManager);
        rvAccounting.setItemAnimator(new DefaultItemAnimator());
        // The bind listener fills each row, and show later supplies the rows through initList or
        // empties them with removeList.
        adapter = new SuperRecyclerViewAdapter<>(this, rvAccounting, onBindViewTitleListener);
        accountingBillBoList = new ArrayList<>();
        rvAccounting.setAdapter(adapter);
    }

    /**
     * The index must exist in fragmentList, or get throws. show always puts exactly one fragment
     * in the list and asks for index 0, and replace removes whichever chart fragment was in
     * fl_fragment before.
     */
    private void onFragmentSelected(int index) {
        Fragment fragment = fragmentList.get(index);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment).commit();
        }
    }

    private final AdapterView.OnItemSelectedListener spExpensesTypeOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Position 0 gives expensesType 1 and any other position gives 2. The query then runs
            // with no period filter and rebuilds the detail tabs from the result.
            if (position == 0) {
                expensesType = 1;
            } else {
                expensesType = 2;
            }
            // 业务处理
            show("", "", "", true);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    private final TabLayout.OnTabSelectedListener tlSelectOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Positions 0, 1 and 2 set countType to 1, 2 and 3 with the matching indicator, and
            // any other position keeps the previous countType. The query then runs with no period
            // filter and rebuilds the detail tabs.
            switch (tab.getPosition()) {
                case 0:
                    // 周
                    tlSelect.setSelectedTabIndicator(R.drawable.layer_list_tab_week);
                    countType = 1;
                    break;
                case 1:
                    // 月
                    tlSelect.setSelectedTabIndicator(R.drawable.layer_list_tab_month);
                    countType = 2;
                    break;
                case 2:
                    // 年
                    tlSelect.setSelectedTabIndicator(R.drawable.layer_list_tab_year);
                    countType = 3;
                    break;
            }

            // 业务处理
            show("", "", "", true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    private final TabLayout.OnTabSelectedListener tlDetailSelectOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The title is one built in show, such as "05周" for week 5; requireNonNull throws for
            // a tab without text.
            String selectText = Objects.requireNonNull(tab.getText()).toString();

            // A leading zero is dropped by removing every "0", so "05周" becomes "5周". A title such
            // as "10周" starts with '1' and keeps its zero.
            if (String.valueOf(selectText.charAt(0)).equals("0")) {
                selectText = selectText.replace("0", "");
            }

            // The unit character is removed and the number goes into the period slot for the
            // current countType. For example, "5周" becomes show("", "", "5", false). Passing false
            // leaves the detail tab bar as it is.
            switch (countType) {
                case 1:
                    selectText = selectText.replace("周", "");
                    // 业务处理
                    show("", "", selectText, false);
                    break;
                case 2:
                    selectText = selectText.replace("月", "");
                    // 业务处理
                    show("", selectText, "", false);
                    break;
                case 3:
                    selectText = selectText.replace("年", "");
                    // 业务处理
                    show(selectText, "", "", false);
                    break;
                default:
                    break;
            }

            // Prints the unchanged tab title, such as "05周", to standard output.
            System.out.println(tab.getText());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    private final SuperRecyclerViewAdapter.OnBindViewTitleListener<AccountingBillBo> onBindViewTitleListener = new SuperRecyclerViewAdapter.OnBindViewTitleListener<AccountingBillBo>() {
        @Override
        public void onBindViewHolder(AccountingBillBo item, SuperRecyclerViewHolder holder) {
            // Fills one item_count row with the bill's item, description and amount.
            holder.setText(R.id.tv_name, item.getItem());
            holder.setText(R.id.tv_description, item.getDescription());
            holder.setText(R.id.tv_amount, item.getAmount());
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_count;
        }
    };

    /**
     * Empty year, month and week mean no period filter. initDetailTabs is true when the call comes
     * from the spinner or top tab and false from the detail tab listener. Code 1001 means success,
     * 1002 no data, and any other code is treated as an error.
     */
    private void show(String year, String month, String week, boolean initDetailTabs) {
        countViewModel.show(new CountParam(customerId, expensesType, countType, year, month, week)).observe(this, ret -> {
            // 查询正常
            if (ret.getCode() == 1001) {
                // On success the detail tabs, both divider lines and the chart container become
                // visible again, after a no-data or error result hid them.
                tvNoData.setVisibility(View.GONE);
                tlDetailSelect.setVisibility(View.VISIBLE);
                tvTopLine.setVisibility(View.VISIBLE);
                tvBottomLine.setVisibility(View.VISIBLE);
                flFragment.setVisibility(View.VISIBLE);

                // 初始化上面的周月年选项卡
                if (initDetailTabs) {
                    // The listener is off while the tabs are rebuilt, so the first tab, which
                    // TabLayout selects by itself, does not load its period too.
                    tlDetailSelect.removeOnTabSelectedListener(tlDetailSelectOnTabSelectedListener);
                    // 刷新
                    tlDetailSelect.removeAllTabs();

                    // 添加选项卡
                    List<AccountingCountBo> accountingCountBoTabList = ret.getData().getAccountingCountBoTabList();

                    // Titles are zero-padded to two digits plus the unit for countType; for
                    // example, week 5 becomes "05周" and month 11 becomes "11月".
                    detailsText = new ArrayList<>();

                    for (AccountingCountBo accountingCountBo : accountingCountBoTabList) {
                        switch (countType) {
                            case 1:
                                detailsText.add(String.format(Locale.CHINA, "%02d", accountingCountBo.getWeek()) + "周");
                                break;
                            case 2:
                                detailsText.add(String.format(Locale.CHINA, "%02d", accountingCountBo.getMonth()) + "月");
                                break;
                            case 3:
                                detailsText.add(String.format(Locale.CHINA, "%02d", accountingCountBo.getYear()) + "年");
                                break;
                            default:
                                // countType is only ever set to 1, 2 or 3 in this class, so this
                                // branch does not run.
                                detailsText.add(null);
                                break;
                        }
                    }

                    for (String detailText : detailsText) {
                        tlDetailSelect.addTab(tlDetailSelect.newTab().setText(detailText));
                    }
                    // Removed above, so there is a single registration however often the tabs
                    // are rebuilt.
                    tlDetailSelect.addOnTabSelectedListener(tlDetailSelectOnTabSelectedListener);

                    // 查询条件为空时默认选中最后一项
                    if (Objects.equals(year, "") && Objects.equals(month, "") && Objects.equals(week, "")) {
                        // With no period filter the last tab is selected. Its listener, which is
                        // attached again by now, queries that period alone; for example, "05周"
                        // becomes week "5".
                        Objects.requireNonNull(tlDetailSelect.getTabAt(tlDetailSelect.getTabCount() - 1)).select();
                    }
                }

                // 初始化折线图
                fragmentList = new ArrayList<>();
                // Each success replaces the list with one new CountFragment that carries the same
                // filters and runs its own query for the chart and total.
                fragmentList.add(new CountFragment(this, customerId, expensesType, countType, year, month, week));
                onFragmentSelected(0);

                // 初始化列表
                if (ret.getData().getAccountingBillBoList() != null) {
                    // A null bill list empties the rows instead of keeping the previous period's
                    // bills.
                    accountingBillBoList = ret.getData().getAccountingBillBoList();
                    adapter.initList(accountingBillBoList);
                } else {
                    adapter.removeList();
                }
            }
            // 无数据
            else if (ret.getCode() == 1002) {
                // Code 1002 hides the detail section, shows the no-data view and clears both the
                // detail tabs and the rows.
                tvNoData.setVisibility(View.VISIBLE);
                tlDetailSelect.setVisibility(View.GONE);
                tvTopLine.setVisibility(View.GONE);
                tvBottomLine.setVisibility(View.GONE);
                flFragment.setVisibility(View.GONE);

                tlDetailSelect.removeAllTabs();
                adapter.removeList();
            }
            // 错误
            else {
                // Any other code clears the screen the same way as no data, and a toast shows the
                // returned message.
                tvNoData.setVisibility(View.VISIBLE);
                tlDetailSelect.setVisibility(View.GONE);
                tvTopLine.setVisibility(View.GONE);
                tvBottomLine.setVisibility(View.GONE);
                flFragment.setVisibility(View.GONE);

                tlDetailSelect.removeAllTabs();
                adapter.removeList();

                Toast.makeText(this, ret.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 跳转登录页
     */
    private void goToLoginActivity() {
        // Started before onCreate calls finish, so the login screen opens in place of this one.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
}
