/*
 * Shows a customer's budgets for a chosen month and lets the user add, edit or clear them.
 * onCreate reads the stored customer id, wires the month spinner, the list adapter and the add
 * button, then loads month "00" through show. The spinner, the add button, list taps and long
 * presses each end in one of two places. The first is show, which refills accountingBudgetBoList
 * and the adapter from the view model. The second is save, reached from BudgetDialogFragment
 * through dialogSaveOnClickListener or from the clear dialog. A successful save calls show again
 * with spMonthValue, so the list reloads the month last selected.
 */
package com.alvonix.accounting.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonix.accounting.R;
import com.alvonix.accounting.common.adapter.SuperRecyclerViewAdapter;
import com.alvonix.accounting.common.adapter.SuperRecyclerViewHolder;
import com.alvonix.accounting.component.DrawableCenterTextView;
import com.alvonix.accounting.model.bo.AccountingBudgetShortBo;
import com.alvonix.accounting.model.param.BudgetParam;
import com.alvonix.accounting.util.MMKVUtil;
import com.alvonix.accounting.vm.BudgetViewModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BudgetActivity extends AppCompatActivity {
    /**
     * Read once in onCreate. It goes into every BudgetParam built by show and save, and into the
     * dialog's "customerId" argument.
     */
    private String customerId;
    /**
     * Two-digit month code built from the spinner position. The initial "00" matches position 0,
     * so the first load and the initial spinner selection ask for the same month.
     */
    private String spMonthValue = "00";

    /*
     * 返回按钮
     * */
    private Toolbar tbBack;

    private BudgetViewModel budgetViewModel;
    /*
     * 未设置预算图片
     * */
    private ImageView ivNoBudget;

    /**
     * 未设置预算
     */
    private DrawableCenterTextView tvNoData;

    /**
     * 设置预算按钮
     */
    private Button btnBudget;

    /**
     * 月份选择
     */
    private Spinner spMonth;

    /**
     * 预算列表
     */
    protected RecyclerView rvAccounting;

    /**
     * Rows are drawn by onBindViewTitleListener, and taps and long presses go to the two listeners
     * set in onCreate.
     */
    private SuperRecyclerViewAdapter<AccountingBudgetShortBo> adapter;

    /**
     * 预算集合
     */
    private List<AccountingBudgetShortBo> accountingBudgetBoList;

    /**
     * 设置预算弹窗
     */
    private BudgetDialogFragment budgetDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status bar icons so they stay visible on a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_budget);
        customerId = MMKVUtil.getInstance().decodeString("customerId");
        // Without a stored customer id nothing can be loaded. The activity opens login, finishes,
        // and returns before any view or view model is set up.
        if (customerId == null || "".equals(customerId)) {
            goToLoginActivity();
            finish();
            return;
        }
        budgetViewModel = ViewModelProviders.of(this).get(BudgetViewModel.class);

        tbBack = findViewById(R.id.tb_back);
        tbBack.setTitle("预算");
        setSupportActionBar(tbBack);

        tvNoData = findViewById(R.id.tv_no_budget);
        rvAccounting = findViewById(R.id.rv_budget);
        btnBudget = findViewById(R.id.btn_budget);

        spMonth = findViewById(R.id.sp_month);
        spMonth.setSelection(0);
        spMonth.setOnItemSelectedListener(spMonthOnItemSelectedListener);
        // 设置RecyclerView列表布局及方向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvAccounting.setLayoutManager(linearLayoutManager);
        rvAccounting.setItemAnimator(new DefaultItemAnimator());

        // The adapter is created before the first show call, because show's callback hands the
        // loaded list to it.
        adapter = new SuperRecyclerViewAdapter<>(BudgetActivity.this, rvAccounting, onBindViewTitleListener);
        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnLongItemClickListener(onLongItemClickListener);
        // Stays empty until the first successful show response replaces it, so there are no rows
        // to tap before then.
        accountingBudgetBoList = new ArrayList<>();

        rvAccounting.setAdapter(adapter);

        btnBudget.setOnClickListener(btnBudgetOnClickListener);

        // Loads month "00", the same value the spinner's first position produces.
        show(spMonthValue);
    }

    /**
     * Only result code 1001 changes the screen: the empty-state text and the add button are hidden
     * and the list is replaced. Any other code leaves the current list and views as they were.
     */
    private void show(String month) {
        budgetViewModel.show(new BudgetParam(customerId, month)).observe(this, resultVo -> {
            if (resultVo.getCode() == 1001) {
                tvNoData.setVisibility(View.GONE);
                btnBudget.setVisibility(View.GONE);
                accountingBudgetBoList = resultVo.getData().getAccountingBudgetBoList();
                adapter.initList(accountingBudgetBoList);
            }
        });
    }

    /**
     * isSyn becomes 1 or 0 in the BudgetParam, and id is empty for a new budget. Codes 1004 and
     * 1005 count as success and reload the selected month. Either way the server's message is
     * shown as a toast.
     */
    private void save(String id, boolean isSyn, String amount) {
        budgetViewModel.save(new BudgetParam(id, isSyn ? 1 : 0, customerId, amount)).observe(this, resultVo -> {
            if (resultVo.getCode() == 1004 || resultVo.getCode() == 1005) {
                Toast.makeText(BudgetActivity.this, resultVo.getMessage(), Toast.LENGTH_SHORT).show();
                show(spMonthValue);
            } else {
                Toast.makeText(BudgetActivity.this, resultVo.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the dialog confirming that a month's budget is cleared.
     */
    private void setRemoveDialog(String id, String month) {
        AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您确定要清空 " + month + "月 预算吗？")
                .setPositiveButton("确认", (dialog, whichButton) -> {
                    // Clearing is done as a save of amount "0" with sync off for that budget id.
                    save(id, false, "0");
                    dialog.dismiss();
                })
                .setNegativeButton("取消", (dialog, whichButton) -> dialog.dismiss())
                .create();
        // AlertDialog only creates its buttons once the dialog is shown, so getButton must come
        // after show for the colouring to work.
        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.green));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.green));
    }

    /**
     * Method reference to save. Its (id, isSyn, amount) signature matches the dialog callback, so
     * the dialog's result goes straight into save and then reloads the list.
     */
    private final BudgetDialogFragment.OnClickListener dialogSaveOnClickListener = this::save;

    private void goToLoginActivity() {
        Intent intent = new Intent(BudgetActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * An empty id puts BudgetDialogFragment into add mode, where it checks whether last year's
     * budget can be synced. No month is passed here.
     */
    private final View.OnClickListener btnBudgetOnClickListener = v -> {
        budgetDialogFragment = BudgetDialogFragment.newInstance();
        budgetDialogFragment.setOnClickListener(dialogSaveOnClickListener);
        Bundle bundle = new Bundle(); // 创建Bundle对象，存储要传递的数据
        bundle.putString("customerId", customerId);
        bundle.putString("id", "");
        budgetDialogFragment.setArguments(bundle);
        budgetDialogFragment.show(getSupportFragmentManager(), "save");
    };

    /**
     * 绑定 adapter 中的数据
     */
    private final SuperRecyclerViewAdapter.OnBindViewTitleListener<AccountingBudgetShortBo> onBindViewTitleListener = new SuperRecyclerViewAdapter.OnBindViewTitleListener<AccountingBudgetShortBo>() {
        @Override
        public void onBindViewHolder(AccountingBudgetShortBo accountingBudgetShortBo, SuperRecyclerViewHolder holder) {
            // A count of 1 marks a heading row, which shows only the title and its divider. All
            // other rows hide those and show the name with its amount.
            if (accountingBudgetShortBo.getCount() == 1) {
                holder.setTextVisibility(R.id.tv_title, View.VISIBLE);
                holder.setTextVisibility(R.id.tv_title_line, View.VISIBLE);
                holder.setTextVisibility(R.id.tv_sub_title, View.GONE);
                holder.setTextVisibility(R.id.tv_budget_amount, View.GONE);
                holder.setText(R.id.tv_title, accountingBudgetShortBo.getName());
            } else {
                holder.setTextVisibility(R.id.tv_title, View.GONE);
                holder.setTextVisibility(R.id.tv_title_line, View.GONE);
                holder.setTextVisibility(R.id.tv_sub_title, View.VISIBLE);
                holder.setTextVisibility(R.id.tv_budget_amount, View.VISIBLE);
                holder.setText(R.id.tv_sub_title, accountingBudgetShortBo.getName());
                holder.setText(R.id.tv_budget_amount, String.valueOf(accountingBudgetShortBo.getAmount()));
                // The remaining-budget row is coloured by sign: for example, -20.00 compares below
                // zero and turns red, while zero or more is green. Every other row uses black_2.
                if (accountingBudgetShortBo.getName().equals("剩余预算")) {
                    if (accountingBudgetShortBo.getAmount().compareTo(BigDecimal.ZERO) < 0) {
                        holder.setTextColor(R.id.tv_budget_amount, ContextCompat.getColor(BudgetActivity.this, R.color.red));
                    } else {
                        holder.setTextColor(R.id.tv_budget_amount, ContextCompat.getColor(BudgetActivity.this, R.color.green));
                    }
                } else {
                    holder.setTextColor(R.id.tv_budget_amount, ContextCompat.getColor(BudgetActivity.this, R.color.black_2));
                }
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_budget;
        }
    };

    /**
     * 编辑预算点击监听
     */
    private final SuperRecyclerViewAdapter.OnItemClickListener onItemClickListener = new SuperRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Only rows with count 0 open the edit dialog. Heading rows (count 1) and any other
            // count ignore the tap.
            AccountingBudgetShortBo accountingBudgetShortBo = accountingBudgetBoList.get(position);
            if (accountingBudgetShortBo.getCount() == 0) {
                Bundle bundle = new Bundle(); // 创建Bundle对象，存储要传递的数据
                bundle.putString("month", accountingBudgetShortBo.getMonth());
                bundle.putString("customerId", customerId);
                bundle.putString("id", accountingBudgetShortBo.getId());
                budgetDialogFragment = BudgetDialogFragment.newInstance();
                budgetDialogFragment.setOnClickListener(dialogSaveOnClickListener);
                budgetDialogFragment.setArguments(bundle);
                // Edit mode passes the row's id and month, so the dialog titles itself with the
                // month and loads the stored amount.
                budgetDialogFragment.show(getSupportFragmentManager(), "edit");
            }
        }
    };

    /**
     * 删除
     */
    private final SuperRecyclerViewAdapter.OnLongItemClickListener onLongItemClickListener = new SuperRecyclerViewAdapter.OnLongItemClickListener() {
        @Override
        public void onLongItemClick(View v, int position) {
            // The same count-0 rule applies here: only those rows offer the clear confirmation,
            // which saves "0" for the row's id.
            AccountingBudgetShortBo accountingBudgetShortBo = accountingBudgetBoList.get(position);
            if (accountingBudgetShortBo.getCount() == 0) {
                setRemoveDialog(accountingBudgetShortBo.getId(), accountingBudgetShortBo.getMonth());
            }
        }
    };

    /**
     * 月份选择改变
     */
    private final AdapterView.OnItemSelectedListener spMonthOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 3 becomes "03". Locale.CHINA is given only to fix the formatting locale,
            // and ASCII digits come out.
            spMonthValue = String.format(Locale.CHINA, "%02d", position);
            show(spMonthValue);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
}
