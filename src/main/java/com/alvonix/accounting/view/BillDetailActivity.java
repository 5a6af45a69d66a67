/*
 * Shows one month of a customer's bill entries and lets the user change the month, edit an entry
 * or delete one. onCreate reads the customer id from MMKV storage and sends the user to the login
 * screen when the id is missing. Otherwise it wires up the views and the adapter and calls show().
 * show() asks BillViewModel for the month written in tvDate, then replaces both
 * accountingBillBoList and the adapter's list with the reply. The month dialog, save() and
 * remove() each end by calling show() again. Rows with count 1 are drawn as date headers and rows
 * with count 0 as entries, and only entries open the edit or delete dialogs.
 */
package com.alvonix.accounting.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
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
import com.alvonix.accounting.model.bo.AccountingBillBo;
import com.alvonix.accounting.model.param.BillParam;
import com.alvonix.accounting.util.MMKVUtil;
import com.alvonix.accounting.vm.BillViewModel;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class BillDetailActivity extends AppCompatActivity {

  private BillViewModel billViewModel;

  /**
   * Read once in onCreate; every BillParam sent from this screen carries it.
   */
  private String customerId;
  protected RecyclerView rvAccounting;
  private Toolbar tbBack;
  private DrawableCenterTextView tvNoData;
  private TextView tvDate;
  private BillDialogFragment billDialogFragment;
  /**
   * Holds the same list last given to the adapter, because both click listeners look up rows here
   * by adapter position; show() updates the two together.
   */
  private List<AccountingBillBo> accountingBillBoList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().getDecorView()
        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

    customerId = MMKVUtil.getInstance().decodeString("customerId");
    // A null or empty id means no logged-in customer. finish() plus return stop onCreate before
    // setContentView, so none of the fields below are set.
    if (customerId == null || "".equals(customerId)) {
      goToLoginActivity();
      finish();
      return;
    }

    setContentView(R.layout.activity_bill_detail);

    billViewModel = ViewModelProviders.of(this).get(BillViewModel.class);

    tvDate = findViewById(R.id.tv_date);
    rvAccounting = findViewById(R.id.rv_accounting);
    tvNoData = findViewById(R.id.tv_no_budget);
    tbBack = findViewById(R.id.tb_back);

    tbBack.setTitle("账单");
    setSupportActionBar(tbBack);

    // The first load sends whatever tvDate holds from the layout; an empty text is sent as an
    // empty month, and tvDate is then filled from the reply.
    show();

    tvDate.setOnClickListener(tvDateOnClickListener);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rvAccounting.setLayoutManager(linearLayoutManager);
    rvAccounting.setItemAnimator(new DefaultItemAnimator());
    adapter = new SuperRecyclerViewAdapter<>(this, rvAccounting, onBindViewTitleListener);
    adapter.setOnItemClickListener(onItemClickListener);
    adapter.setOnLongItemClickListener(onLongItemClickListener);
    // Starts empty and is replaced wholesale by each successful reply in show().
    accountingBillBoList = new ArrayList<>();
    rvAccounting.setAdapter(adapter);
  }

  private final View.OnClickListener tvDateOnClickListener = view -> setDateDialog();

  /**
   * Opens a year-and-month picker seeded from tvDate. The confirm and neutral buttons write a new
   * month into tvDate and reload through show(); cancel changes nothing.
   */
  private void setDateDialog() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月", Locale.getDefault());
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_date, null);
    final DatePicker datePicker = view.findViewById(R.id.dp_date);
    Calendar calendar = Calendar.getInstance();
    try {
      // If tvDate's text does not match the pattern, the exception is only logged and the calendar
      // keeps the current time.
      calendar.setTime(Objects.requireNonNull(sdf.parse(tvDate.getText().toString())));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // Calendar.MONTH is zero-based, as DatePicker.init expects.
    datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH), null);
    hideDay(datePicker);
    builder.setView(view);
    //设置标题
    builder.setTitle("请选择年月");
    //点击确定按钮
    builder.setPositiveButton("确 定",
        (dialogInterface, i) -> {
          //使用textView显示
          int year = datePicker.getYear();
          // getMonth() is zero-based, so index 4 becomes 5 and is padded to "05" before the month
          // suffix is added.
          int monthOfYear = datePicker.getMonth() + 1;
          tvDate.setText(year + "年" + (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear) + "月");
          dialogInterface.cancel();
          show();
        });
    //点击取消按钮
    builder.setNegativeButton("取 消",
        (dialogInterface, i) -> dialogInterface.cancel());
    //点击现在按钮
    builder.setNeutralButton("现 在", (dialogInterface, i) -> {
      // This uses the same pattern as the parser above, so here the month is written without zero
      // padding.
      tvDate.setText(sdf.format(new Date()));
      dialogInterface.cancel();
      show();
    });

    AlertDialog dialog = builder.create();
    dialog.show();

    // AlertDialog exposes its buttons only after show(), so the colouring has to come after it.
    Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    btnPositive.setTextColor(ContextCompat.getColor(this, R.color.green));
    Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    btnNegative.setTextColor(ContextCompat.getColor(this, R.color.green));
    Button btnNeutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
    btnNeutral.setTextColor(ContextCompat.getColor(this, R.color.green));
  }

  /**
   * Hides the day column so only year and month can be picked. From Lollipop on, it looks up the
   * platform's "day" view id and hides that view when both the id and the view exist. Earlier
   * versions find the mDaySpinner field by reflection and hide the object it holds.
   */
  private void hideDay(DatePicker datePicker){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
      if (daySpinnerId != 0) {
        View daySpinner = datePicker.findViewById(daySpinnerId);
        if (daySpinner != null) {
          daySpinner.setVisibility(View.GONE);
        }
      }
    } else {
      Field[] datePickerFields = datePicker.getClass().getDeclaredFields();
      for (Field datePickerField : datePickerFields) {
        if ("mDaySpinner".equals(datePickerField.getName())) {
          datePickerField.setAccessible(true);
          Object dayPicker = new Object();
          try {
            dayPicker = datePickerField.get(datePicker);
          } catch (IllegalAccessException | IllegalArgumentException e) {
            e.printStackTrace();
          }
          if (dayPicker != null) {
            ((View) dayPicker).setVisibility(View.GONE);
          }
        }
      }
    }
  }

  private SuperRecyclerViewAdapter<AccountingBillBo> adapter;

  /**
   * Every row uses one item layout in one of two modes. Count 1 shows the title date, title amount
   * and title line and hides the body. Any other count shows item, description and amount and
   * hides the title parts.
   */
  private final SuperRecyclerViewAdapter.OnBindViewTitleListener<AccountingBillBo> onBindViewTitleListener = new SuperRecyclerViewAdapter.OnBindViewTitleListener<AccountingBillBo>(){
    @Override
    public void onBindViewHolder(AccountingBillBo bo, SuperRecyclerViewHolder holder) {
      if (bo.getCount() == 1) {
        holder.setTextVisibility(R.id.tv_body_item, View.GONE);
        holder.setTextVisibility(R.id.tv_body_description, View.GONE);
        holder.setTextVisibility(R.id.tv_body_amount, View.GONE);
        holder.setTextVisibility(R.id.tv_title_date, View.VISIBLE);
        holder.setTextVisibility(R.id.tv_title_amount, View.VISIBLE);
        holder.setTextVisibility(R.id.tv_title_line, View.VISIBLE);
        holder.setText(R.id.tv_title_date, bo.getDate());
        holder.setText(R.id.tv_title_amount, bo.getAmount());
      } else {
        holder.setTextVisibility(R.id.tv_title_date, View.GONE);
        holder.setTextVisibility(R.id.tv_title_amount, View.GONE);
        holder.setTextVisibility(R.id.tv_title_line, View.GONE);
        holder.setTextVisibility(R.id.tv_body_item, View.VISIBLE);
        holder.setTextVisibility(R.id.tv_body_description, View.VISIBLE);
        holder.setTextVisibility(R.id.tv_body_amount, View.VISIBLE);
        holder.setText(R.id.tv_body_item, bo.getItem());
        holder.setText(R.id.tv_body_description, bo.getDescription());
        holder.setText(R.id.tv_body_amount, bo.getAmount());
        // The amount text is parsed only to choose a colour: below zero is red, zero or above is
        // green, so "-12.50" is red. Text that BigDecimal cannot parse throws
        // NumberFormatException here.
        BigDecimal amount = new BigDecimal(bo.getAmount());
        if (amount.compareTo(BigDecimal.ZERO) < 0) {
          holder.setTextColor(R.id.tv_body_amount, ContextCompat.getColor(BillDetailActivity.this, R.color.red));
        } else {
          holder.setTextColor(R.id.tv_body_amount, ContextCompat.getColor(BillDetailActivity.this, R.color.green));
        }
      }
    }

    @Override
    public int getLayoutId() {
      return R.layout.item_bill_detail;
    }
  };

  /**
   * Only count-0 rows react. The entry id goes into the fragment's arguments, which puts it into
   * edit mode, and its save result comes back through save().
   */
  private final SuperRecyclerViewAdapter.OnItemClickListener onItemClickListener = new SuperRecyclerViewAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(View itemView, int position) {
      AccountingBillBo accountingBillBo = accountingBillBoList.get(position);
      if (accountingBillBo.getCount() == 0) {
        Bundle bundle = new Bundle();
        bundle.putString("id", accountingBillBo.getId());
        billDialogFragment = BillDialogFragment.newInstance();
        billDialogFragment.setOnClickListener(dialogSaveOnClickListener);
        billDialogFragment.setArguments(bundle);
        billDialogFragment.show(getSupportFragmentManager(), "edit");
      }
    }
  };

  /**
   * A long press on a count-0 row asks before deleting; the row's date is passed to remove() as
   * its month argument.
   */
  private final SuperRecyclerViewAdapter.OnLongItemClickListener onLongItemClickListener = new SuperRecyclerViewAdapter.OnLongItemClickListener() {
    @Override
    public void onLongItemClick(View itemView, int position) {
      AccountingBillBo accountingBillBo = accountingBillBoList.get(position);
      if (accountingBillBo.getCount() == 0) {
        setRemoveDialog(accountingBillBo.getId(), accountingBillBo.getDate(), accountingBillBo.getItem());
      }
    }
  };

  private final BillDialogFragment.OnClickListener dialogSaveOnClickListener = this::save;

  /**
   * Only the positive button calls remove(); both buttons close the dialog.
   */
  private void setRemoveDialog(final String id, final String yearMonth, String item){
    AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle("提示")
        .setMessage("您确定要删除 " + item + " 吗？")
        .setPositiveButton("确认", (dialogInterface, which) -> {
          remove(id, yearMonth);
          dialogInterface.dismiss();
        })
        .setNegativeButton("取消", (dialogInterface, which) -> dialogInterface.dismiss())
        .create();
    dialog.show();

    Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    btnPositive.setTextColor(ContextCompat.getColor(this, R.color.green));
    Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    btnNegative.setTextColor(ContextCompat.getColor(this, R.color.green));
  }

  private void goToLoginActivity(){
    this.startActivity(new Intent(this, LoginActivity.class));
  }

  /**
   * Loads the month shown in tvDate. Code 1001 hides the empty view and fills the list. Code 1003
   * shows the empty view and clears the adapter. Both of these overwrite tvDate with the month
   * from the reply. Any other code shows the empty view and a toast with the reply message.
   */
  private void show(){
    String yearMonth = "";
    if (!tvDate.getText().equals("")) {
      yearMonth = tvDate.getText().toString();
    }

    // Each call registers a new observer tied to this activity.
    billViewModel.show(new BillParam(customerId, yearMonth)).observe(this, vo -> {
      if (vo.getCode() == 1001) {
        tvNoData.setVisibility(View.GONE);
        tvDate.setText(vo.getData().getYearMonth());
        accountingBillBoList = vo.getData().getAccountingBillBoList();
        adapter.initList(accountingBillBoList);
      } else  if (vo.getCode() == 1003) {
        tvNoData.setVisibility(View.VISIBLE);
        tvDate.setText(vo.getData().getYearMonth());
        adapter.removeList();
      } else {
        tvNoData.setVisibility(View.VISIBLE);
        Toast.makeText(this, vo.getMessage(), Toast.LENGTH_SHORT).show();
      }
    });

  }

  /**
   * Called by BillDialogFragment with its form values, which are sent together with the literal
   * "0" and the customer id. Code 1004 or 1005 reloads the current month; anything else shows the
   * reply message.
   */
  private void save(String id, String date, int type, String item, String amount, String description) {
      billViewModel.save(new BillParam(id, customerId,"0", type, item, description, date, amount)).observe(this, vo -> {
        if (vo.getCode() == 1004 || vo.getCode() == 1005) {
          show();
        } else {
          Toast.makeText(this, vo.getMessage(), Toast.LENGTH_SHORT).show();
        }
      });
  }

  private void remove(String id, String date){
    // Code 1006 reloads the month currently in tvDate; other codes show the reply message.
    billViewModel.remove(new BillParam(id, customerId, date)).observe(this, vo -> {
      if (vo.getCode() == 1006){
          show();
      } else {
        Toast.makeText(this, vo.getMessage(), Toast.LENGTH_SHORT).show();
      }
    });

  }

}
