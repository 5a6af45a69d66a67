/*
 * Drives the monthly bill detail screen under Robolectric. An empty month shows the no-data view
 * under the current year-month. A bill added through the bill screen then appears as an expense
 * row, and tapping the row edits it. Picking another month empties the list, and long-pressing the
 * row and confirming deletes the bill. Bills are created and rows read through helpers shared with
 * BillActivityTest.
 */
package com.alvonix.accounting.view;

import static com.alvonix.accounting.TestSupport.await;
import static com.alvonix.accounting.TestSupport.dialog;
import static com.alvonix.accounting.TestSupport.row;
import static com.alvonix.accounting.TestSupport.start;
import static com.alvonix.accounting.TestSupport.text;
import static com.alvonix.accounting.view.BillActivityTest.TODAY;
import static com.alvonix.accounting.view.BillActivityTest.add;
import static com.alvonix.accounting.view.BillActivityTest.field;
import static com.alvonix.accounting.view.BillActivityTest.fill;
import static com.alvonix.accounting.view.BillActivityTest.latestAlert;
import static com.alvonix.accounting.view.BillActivityTest.list;
import static com.alvonix.accounting.view.BillActivityTest.openBills;
import static com.alvonix.accounting.view.BillActivityTest.pickMonth;
import static com.alvonix.accounting.view.BillActivityTest.press;
import static com.alvonix.accounting.view.BillActivityTest.yearMonth;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;

import com.alvonix.accounting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillDetailActivityTest {

    /**
     * True while the detail screen shows its no-data view in place of bills.
     */
    private static boolean noData(BillDetailActivity detail) {
        return detail.findViewById(R.id.tv_no_budget).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheMonthsBillsEditsAndDeletesThemAndSaysWhenThereAreNone() {
        BillActivity bills = openBills();
        // Started before any bill exists, so this month has nothing to list yet.
        BillDetailActivity empty = start(BillDetailActivity.class);
        await(() -> noData(empty));
        assertEquals(yearMonth(TODAY), text(empty, R.id.tv_date));

        add(bills, TODAY, false, "午饭", "12.5", 2);
        BillDetailActivity detail = start(BillDetailActivity.class);
        // One expense bill gives two adapter items, and the bill itself sits at position 1, which
        // every later row lookup relies on.
        await(() -> list(detail).getAdapter().getItemCount() == 2);
        assertEquals(false, noData(detail));
        // Expenses show negated with two decimals, so the amount 12.5 becomes -12.50.
        assertEquals("-12.50", field(row(list(detail), 1), R.id.tv_body_amount));

        row(list(detail), 1).performClick();
        View edit = dialog(detail, "edit");
        // Waiting for the prefilled 12.50 makes sure the dialog has loaded the bill before fill
        // overwrites its fields.
        await(() -> field(edit, R.id.et_amount).equals("12.50"));
        fill(edit, TODAY, false, "午饭", "15", "加蛋");
        await(() -> "-15.00".equals(field(row(list(detail), 1), R.id.tv_body_amount)));
        assertEquals("加蛋", field(row(list(detail), 1), R.id.tv_body_description));

        // The previous month holds no bills, so the list empties and the header date follows the
        // picked month.
        pickMonth(detail, TODAY.minusMonths(1));
        await(() -> noData(detail));
        assertEquals(yearMonth(TODAY.minusMonths(1)), text(detail, R.id.tv_date));
        // Passing null returns to a month that holds the bill, as the two items coming back show.
        pickMonth(detail, null);
        await(() -> list(detail).getAdapter().getItemCount() == 2);

        // Deleting needs confirmation, and only the positive button removes the bill. Afterwards
        // no item is left, not even position 0.
        row(list(detail), 1).performLongClick();
        press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        await(() -> noData(detail));
        assertEquals(0, list(detail).getAdapter().getItemCount());
    }
}
