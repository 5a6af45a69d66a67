/*
 * Drives BillActivity through its views as a user would, against the server that TestSupport
 * starts. Each test logs in a fresh phone, opens the screen, and waits for the server's answers
 * before reading labels and list rows. Package-private static helpers open the screen, find rows
 * and fields, pick dates in the alert dialogs' DatePicker, and fill and save the bill dialog. A
 * bill on a new day adds two rows to the list: the day row and the bill row.
 */
package com.alvonix.accounting.view;

import static com.alvonix.accounting.TestSupport.await;
import static com.alvonix.accounting.TestSupport.dialog;
import static com.alvonix.accounting.TestSupport.login;
import static com.alvonix.accounting.TestSupport.nextStarted;
import static com.alvonix.accounting.TestSupport.row;
import static com.alvonix.accounting.TestSupport.start;
import static com.alvonix.accounting.TestSupport.text;
import static com.alvonix.accounting.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonix.accounting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * The main screen: a month's bills with its totals, and adding, editing and deleting bills.
 */
@RunWith(RobolectricTestRunner.class)
public class BillActivityTest {
    /**
     * Read once when the class loads, so every test compares against the same day.
     */
    static final LocalDate TODAY = LocalDate.now();

    static BillActivity openBills() {
        login();
        BillActivity activity = start(BillActivity.class);
        // tv_date is filled once the first month's answer arrives, so a non-empty label marks the
        // screen as ready.
        await(() -> !text(activity, R.id.tv_date).isEmpty());
        return activity;
    }

    static String yearMonth(LocalDate date) {
        // MM pads the month to two digits, so month 3 gives 年03月, the form the month label shows.
        return date.format(DateTimeFormatter.ofPattern("yyyy年MM月"));
    }

    static RecyclerView list(FragmentActivity activity) {
        return activity.findViewById(R.id.rv_accounting);
    }

    static String field(View row, int id) {
        TextView view = row.findViewById(id);
        // Returns null for a view that is not VISIBLE, which tells a day row from a bill row: each
        // hides the other's fields.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    static AlertDialog latestAlert() {
        // ShadowAlertDialog keeps the most recently built dialog, which is cast back to the
        // platform AlertDialog.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog alert, int button) {
        alert.getButton(button).performClick();
        // Runs the work the click posted, such as dismissing the dialog or starting a reload.
        ShadowLooper.idleMainLooper();
    }

    /** Picks a date in the bill dialog's date picker. */
    static void pickDate(View billDialog, LocalDate date) {
        billDialog.findViewById(R.id.tv_calendar).performClick();
        AlertDialog picker = latestAlert();
        ((DatePicker) picker.findViewById(R.id.dp_date)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        press(picker, AlertDialog.BUTTON_POSITIVE);
    }

    /** Fills the bill dialog and saves it: no reload is awaited. */
    static void fill(View billDialog, LocalDate date, boolean income, String item, String amount, String description) {
        pickDate(billDialog, date);
        TextView change = billDialog.findViewById(R.id.tv_change);
        // tv_change switches between 支出 and 收入 on each tap, so it is tapped only when the current
        // label is not the wanted one.
        if (change.getText().toString().equals("收入") != income) {
            change.performClick();
        }
        type(billDialog, R.id.et_item, item);
        type(billDialog, R.id.et_amount, amount);
        type(billDialog, R.id.et_description, description);
        billDialog.findViewById(R.id.btn_bill_save).performClick();
    }

    /** Adds a bill through 记一笔 and waits for the list to show its rows. */
    static void add(BillActivity activity, LocalDate date, boolean income, String item, String amount, int rowsAfter) {
        activity.findViewById(R.id.btn_bill).performClick();
        fill(dialog(activity, "save"), date, income, item, amount, "备注" + item);
        // rowsAfter counts day rows as well as bills.
        await(() -> list(activity).getAdapter().getItemCount() == rowsAfter);
    }

    static int color(FragmentActivity activity, int colorId) {
        return ContextCompat.getColor(activity, colorId);
    }

    @Test
    public void addedBillsShowUnderTheirDayWithSignedAmountsAndTotals() {
        BillActivity activity = openBills();
        assertEquals(yearMonth(TODAY), text(activity, R.id.tv_date));
        // An empty month shows both totals as 0.00, with two decimals.
        assertEquals("0.00", text(activity, R.id.tv_pay));
        assertEquals("0.00", text(activity, R.id.tv_income));
        assertEquals(0, list(activity).getAdapter().getItemCount());

        activity.findViewById(R.id.btn_bill).performClick();
        View billDialog = dialog(activity, "save");
        assertEquals("新增记账", ((TextView) billDialog.findViewById(R.id.tv_title)).getText().toString());
        // Saving checks the item first: with both fields empty, only 请输入事项 shows.
        billDialog.findViewById(R.id.btn_bill_save).performClick();
        assertEquals("请输入事项", ShadowToast.getTextOfLatestToast());
        type(billDialog, R.id.et_item, "午饭");
        billDialog.findViewById(R.id.btn_bill_save).performClick();
        // Once an item is given, the missing amount is reported next.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        fill(dialog(activity, "save"), TODAY, false, "午饭", "12.5", "食堂");
        // The bill and its new day row make 2.
        await(() -> list(activity).getAdapter().getItemCount() == 2);

        // A second bill on the same day adds only its own row, giving 3.
        add(activity, TODAY, true, "工资", "100", 3);
        assertEquals("12.50", text(activity, R.id.tv_pay));
        assertEquals("100.00", text(activity, R.id.tv_income));
        View day = row(list(activity), 0);
        assertEquals(TODAY.toString(), field(day, R.id.tv_title_date));
        // The day row shows the day's net: 100.00 - 12.50 = 87.50.
        assertEquals("87.50", field(day, R.id.tv_title_amount));
        assertNull(field(day, R.id.tv_body_item));
        View lunch = row(list(activity), 1);
        View salary = row(list(activity), 2);
        assertNull(field(lunch, R.id.tv_title_date));
        assertEquals("午饭", field(lunch, R.id.tv_body_item));
        assertEquals("食堂", field(lunch, R.id.tv_body_description));
        // Spending shows with a minus sign in red, and income shows unsigned in green.
        assertEquals("-12.50", field(lunch, R.id.tv_body_amount));
        assertEquals(color(activity, R.color.red), ((TextView) lunch.findViewById(R.id.tv_body_amount)).getCurrentTextColor());
        assertEquals("100.00", field(salary, R.id.tv_body_amount));
        assertEquals(color(activity, R.color.green), ((TextView) salary.findViewById(R.id.tv_body_amount)).getCurrentTextColor());

        activity.findViewById(R.id.btn_bill).performClick();
        fill(dialog(activity, "save"), TODAY, false, "晚饭", "十元", "");
        // The non-numeric amount is refused with this toast, and the list keeps its 3 rows.
        await(() -> "金额格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void tappingABillEditsItAndTappingADayRowDoesNothing() {
        BillActivity activity = openBills();
        add(activity, TODAY, false, "午饭", "12.5", 2);

        row(list(activity), 0).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the day row opens no edit dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("edit"));

        row(list(activity), 1).performClick();
        View edit = dialog(activity, "edit");
        // The edit dialog fills in after its own call answers, so the test waits for the amount,
        // which comes back as 12.50.
        await(() -> ((TextView) edit.findViewById(R.id.et_amount)).getText().toString().equals("12.50"));
        assertEquals("编辑账单", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("午饭", ((TextView) edit.findViewById(R.id.et_item)).getText().toString());
        assertEquals("支出", ((TextView) edit.findViewById(R.id.tv_change)).getText().toString());
        assertEquals(TODAY.toString(), ((TextView) edit.findViewById(R.id.tv_calendar)).getText().toString());

        // Switching the bill to 收入 moves it from the pay total to the income total.
        fill(edit, TODAY, true, "奖金", "30", "年终");
        await(() -> text(activity, R.id.tv_income).equals("30.00"));
        assertEquals("0.00", text(activity, R.id.tv_pay));
        assertEquals("奖金", field(row(list(activity), 1), R.id.tv_body_item));
        assertEquals("30.00", field(row(list(activity), 1), R.id.tv_body_amount));
    }

    @Test
    public void longPressingABillAsksAndDeletesItOnlyWhenConfirmed() {
        BillActivity activity = openBills();
        add(activity, TODAY, false, "午饭", "12.5", 2);

        AlertDialog before = latestAlert();
        row(list(activity), 0).performLongClick();
        // Long-pressing the day row builds no alert, so the latest alert is still the earlier one.
        assertEquals(before, latestAlert());

        row(list(activity), 1).performLongClick();
        AlertDialog ask = latestAlert();
        assertEquals("您确定要删除 午饭 吗？", shadowOf(ask).getMessage().toString());
        // The negative button leaves the bill in place.
        press(ask, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, list(activity).getAdapter().getItemCount());

        row(list(activity), 1).performLongClick();
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        // Deleting a day's only bill also removes its day row, leaving 0.
        await(() -> list(activity).getAdapter().getItemCount() == 0);
        assertEquals("0.00", text(activity, R.id.tv_pay));
    }

    /** Picks a month in the month label's picker: 确 定, or 现 在 when month is null. */
    static void pickMonth(FragmentActivity activity, LocalDate month) {
        activity.findViewById(R.id.tv_date).performClick();
        AlertDialog picker = latestAlert();
        if (month == null) {
            press(picker, AlertDialog.BUTTON_NEUTRAL);
        } else {
            ((DatePicker) picker.findViewById(R.id.dp_date)).updateDate(month.getYear(), month.getMonthValue() - 1, 1);
            press(picker, AlertDialog.BUTTON_POSITIVE);
        }
    }

    @Test
    public void theMonthPickerLoadsTheChosenMonthAndNowComesBack() {
        BillActivity activity = openBills();
        LocalDate lastMonth = TODAY.minusMonths(1);
        pickMonth(activity, lastMonth);
        assertEquals(yearMonth(lastMonth), text(activity, R.id.tv_date));
        // The bill goes into last month's list, which now has its day row and the bill.
        add(activity, lastMonth, true, "红包", "8", 2);
        assertEquals("8.00", text(activity, R.id.tv_income));

        pickMonth(activity, null);
        // Back on this month, the list is empty because this test's customer has no bills here
        // yet.
        await(() -> list(activity).getAdapter().getItemCount() == 0);
        assertEquals(yearMonth(TODAY), text(activity, R.id.tv_date));
        add(activity, TODAY, false, "午饭", "12.5", 2);
        // Last month's 8.00 income is not counted in this month's totals.
        assertEquals("0.00", text(activity, R.id.tv_income));

        pickMonth(activity, lastMonth);
        // Choosing last month again reloads its bill from the server.
        await(() -> text(activity, R.id.tv_income).equals("8.00"));
        assertEquals("0.00", text(activity, R.id.tv_pay));
        assertEquals("红包", field(row(list(activity), 1), R.id.tv_body_item));
    }

    @Test
    public void theLinksOpenBillDetailBudgetAndStatisticsAndNoBannerShows() {
        BillActivity activity = openBills();
        activity.findViewById(R.id.tv_bill).performClick();
        assertEquals(BillDetailActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.tv_budget).performClick();
        assertEquals(BudgetActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.tv_count).performClick();
        assertEquals(CountActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // No banner is shown on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.banner_container).getVisibility());
    }
}
