/*
 * Exercises the budget screen under Robolectric against the test server. It sets a first budget
 * for the year, copies last year's monthly budgets through the sync switch, and edits or clears
 * one month from the whole-year list. Rows are found by arithmetic over four rows per month, so
 * the expected 48 items and every row index depend on that layout. Each test logs in first, so
 * budgets and bills belong to one customer. Bills added through BillActivity feed the spending and
 * remaining rows.
 */
package com.alvonix.accounting.view;

import static com.alvonix.accounting.TestSupport.await;
import static com.alvonix.accounting.TestSupport.dialog;
import static com.alvonix.accounting.TestSupport.login;
import static com.alvonix.accounting.TestSupport.row;
import static com.alvonix.accounting.TestSupport.server;
import static com.alvonix.accounting.TestSupport.settle;
import static com.alvonix.accounting.TestSupport.start;
import static com.alvonix.accounting.TestSupport.type;
import static com.alvonix.accounting.view.BillActivityTest.TODAY;
import static com.alvonix.accounting.view.BillActivityTest.add;
import static com.alvonix.accounting.view.BillActivityTest.color;
import static com.alvonix.accounting.view.BillActivityTest.field;
import static com.alvonix.accounting.view.BillActivityTest.latestAlert;
import static com.alvonix.accounting.view.BillActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonix.accounting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * Budgets by month: setting this year's (copied from last year or not), and editing or clearing a
 * month's.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetActivityTest {
    /**
     * MONTH is the month of TODAY, from 1 to 12. With MONTH = 5, BUDGET_ROW is 4 * 4 + 1 = 17, so
     * this month's heading, spending and remaining rows sit at 16, 18 and 19.
     */
    private static final int MONTH = TODAY.getMonthValue();
    /** This month's four rows in the 全年 list: heading, 预算, 支出, 剩余预算. */
    private static final int BUDGET_ROW = (MONTH - 1) * 4 + 1;

    private static RecyclerView list(BudgetActivity activity) {
        return activity.findViewById(R.id.rv_budget);
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the budget dialog from the screen's button and returns the view that dialog finds
     * under the "save" tag.
     */
    private static View budgetDialog(BudgetActivity activity) {
        activity.findViewById(R.id.btn_budget).performClick();
        return dialog(activity, "save");
    }

    /**
     * Reads the colour currently applied to a row's text, used to tell the black_2, red and green
     * states apart.
     */
    private static int textColor(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void settingThisYearsBudgetListsEveryMonthWithSpendingAndWhatRemains() {
        login();
        BillActivity bills = start(BillActivity.class);
        add(bills, TODAY, false, "房租", "12.5", 2);
        BudgetActivity activity = start(BudgetActivity.class);
        View root = activity.getWindow().getDecorView();
        // Settling lets the first load finish. With no budget set yet, both the no-data text and
        // the add button show.
        settle();
        assertEquals(true, shown(root, R.id.tv_no_budget));
        assertEquals(true, shown(root, R.id.btn_budget));

        View budgetDialog = budgetDialog(activity);
        assertEquals("新增预算", ((TextView) budgetDialog.findViewById(R.id.tv_title)).getText().toString());
        // Saving with an empty amount only raises the toast and leaves the dialog open for the
        // next attempt.
        budgetDialog.findViewById(R.id.btn_budget_save).performClick();
        assertEquals("请输入预算", ShadowToast.getTextOfLatestToast());
        settle();
        // The sync switch stays hidden because this customer has no budget for last year.
        assertEquals(false, shown(budgetDialog, R.id.sc_syn));
        type(budgetDialog, R.id.et_budget, "10");
        budgetDialog.findViewById(R.id.btn_budget_save).performClick();
        // 48 items is twelve months times four rows each.
        await(() -> list(activity).getAdapter().getItemCount() == 48);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(false, shown(root, R.id.tv_no_budget));
        assertEquals(false, shown(root, R.id.btn_budget));

        assertEquals(MONTH + "月", field(row(list(activity), BUDGET_ROW - 1), R.id.tv_title));
        View budget = row(list(activity), BUDGET_ROW);
        assertEquals("预算", field(budget, R.id.tv_sub_title));
        assertEquals("10.00", field(budget, R.id.tv_budget_amount));
        // The budget amount is black_2. The remaining amount turns red when negative: 10.00 -
        // 12.50 = -2.50.
        assertEquals(color(activity, R.color.black_2), textColor(budget, R.id.tv_budget_amount));
        assertEquals("12.50", field(row(list(activity), BUDGET_ROW + 1), R.id.tv_budget_amount));
        View remaining = row(list(activity), BUDGET_ROW + 2);
        assertEquals("剩余预算", field(remaining, R.id.tv_sub_title));
        assertEquals("-2.50", field(remaining, R.id.tv_budget_amount));
        assertEquals(color(activity, R.color.red), textColor(remaining, R.id.tv_budget_amount));
        // Checks another month's remaining row: index 3 is January's, or index 7 is February's
        // when this month is January. With no spending there, it equals the budget of 10.00 and
        // shows green.
        View otherMonth = row(list(activity), MONTH == 1 ? 7 : 3);
        assertEquals("10.00", field(otherMonth, R.id.tv_budget_amount));
        assertEquals(color(activity, R.color.green), textColor(otherMonth, R.id.tv_budget_amount));

        ((Spinner) activity.findViewById(R.id.sp_month)).setSelection(3);
        // Spinner position 3 narrows the list to month 3's four rows, with heading 3月 at position
        // 0.
        await(() -> list(activity).getAdapter().getItemCount() == 4);
        assertEquals("3月", field(row(list(activity), 0), R.id.tv_title));
    }

    @Test
    public void withLastYearsBudgetTheSyncSwitchShowsAndCopiesIt() {
        String customerId = login();
        // A budget of 500 for last year's March is what lets the sync switch appear.
        server().putBudget(customerId, TODAY.getYear() - 1, 3, new BigDecimal("500"));
        BudgetActivity activity = start(BudgetActivity.class);
        View budgetDialog = budgetDialog(activity);
        await(() -> shown(budgetDialog, R.id.sc_syn));

        ((SwitchCompat) budgetDialog.findViewById(R.id.sc_syn)).setChecked(true);
        // With sync on, the amount field is hidden but keeps its space, because it is INVISIBLE
        // rather than GONE.
        assertEquals(View.INVISIBLE, budgetDialog.findViewById(R.id.et_budget).getVisibility());
        budgetDialog.findViewById(R.id.btn_budget_save).performClick();
        await(() -> list(activity).getAdapter().getItemCount() == 48);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Row 9 is March's budget row, (3 - 1) * 4 + 1, copied as 500.00. January's row 1 had no
        // budget last year and gets 0.00.
        assertEquals("500.00", field(row(list(activity), 9), R.id.tv_budget_amount));
        assertEquals("0.00", field(row(list(activity), 1), R.id.tv_budget_amount));
    }

    @Test
    public void tappingAMonthsBudgetEditsItAndLongPressingClearsIt() {
        login();
        BudgetActivity activity = start(BudgetActivity.class);
        View budgetDialog = budgetDialog(activity);
        type(budgetDialog, R.id.et_budget, "100");
        budgetDialog.findViewById(R.id.btn_budget_save).performClick();
        await(() -> list(activity).getAdapter().getItemCount() == 48);

        // Captured before the taps, so an unchanged latest alert proves none of them opened one.
        AlertDialog none = latestAlert();
        // The heading (0), spending (2) and remaining (3) rows react to neither tap nor long
        // press. Only budget rows are editable.
        row(list(activity), 0).performClick();
        row(list(activity), 2).performClick();
        row(list(activity), 3).performLongClick();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("edit"));
        assertEquals(none, latestAlert());

        // Row 5 is February's budget row, (2 - 1) * 4 + 1. Tapping it opens the edit dialog,
        // titled with the month.
        row(list(activity), 5).performClick();
        View edit = dialog(activity, "edit");
        assertEquals("编辑 2月 预算", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        // Awaiting the prefilled 100.00 makes sure the dialog has loaded before the new amount is
        // typed over it.
        await(() -> field(edit, R.id.et_budget).equals("100.00"));
        type(edit, R.id.et_budget, "80");
        edit.findViewById(R.id.btn_budget_save).performClick();
        await(() -> "80.00".equals(field(row(list(activity), 5), R.id.tv_budget_amount)));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Clearing asks first. Confirming sets February to 0.00 while January's row 1 keeps
        // 100.00, so only the pressed month changes.
        row(list(activity), 5).performLongClick();
        AlertDialog ask = latestAlert();
        assertEquals("您确定要清空 2月 预算吗？", shadowOf(ask).getMessage().toString());
        press(ask, AlertDialog.BUTTON_POSITIVE);
        await(() -> "0.00".equals(field(row(list(activity), 5), R.id.tv_budget_amount)));
        assertEquals("100.00", field(row(list(activity), 1), R.id.tv_budget_amount));
    }
}
