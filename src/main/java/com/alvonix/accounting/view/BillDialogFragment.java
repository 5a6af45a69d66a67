/*
 * A bottom dialog for adding or editing one bill entry, with a date, a two-state type toggle,
 * item, amount and description. initView binds the views, sets today's date and attaches the
 * icons. onViewCreated relies on those views and picks the mode: any arguments bundle means edit
 * mode, and the entry is loaded by id through BillViewModel; no bundle means a new entry with an
 * empty id. On save, once item and amount are non-empty, the form goes to the listener given by
 * setOnClickListener and the dialog closes; the fragment itself never writes the entry.
 */
package com.alvonix.accounting.view;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.alvonix.accounting.R;
import com.alvonix.accounting.common.fragment.BaseDialogFragment;
import com.alvonix.accounting.model.param.BillParam;
import com.alvonix.accounting.vm.BillViewModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class BillDialogFragment extends BaseDialogFragment {

  private BillViewModel billViewModel;

  /**
   * Empty for a new entry, otherwise the id from the arguments; it is passed back unchanged in
   * onClick.
   */
  private String id;
  private TextView tvTitle;
  private TextView tvCalendar;
  private TextView tvChange;
  private EditText etItem;
  private EditText etAmount;
  private EditText etDescription;
  /**
   * Must be set before the save button is pressed, since the save handler calls it directly.
   */
  private OnClickListener onClickListener;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Bundle bundle = getArguments();
    // The view model is created only in this branch, because only info() uses it.
    if (bundle != null) {
      tvTitle.setText("编辑账单");
      this.billViewModel = ViewModelProviders.of(this).get(BillViewModel.class);
      id = bundle.getString("id");
      info(id);
    } else {
      id = "";
      tvTitle.setText("新增记账");
    }
  }

  @Override
  protected void initView(View view, Bundle savedInstanceState, BaseDialogFragment dialogFragment) {
    tvTitle = view.findViewById(R.id.tv_title);
    tvCalendar = view.findViewById(R.id.tv_calendar);
    tvChange = view.findViewById(R.id.tv_change);
    etItem = view.findViewById(R.id.et_item);
    etAmount = view.findViewById(R.id.et_amount);
    etDescription = view.findViewById(R.id.et_description);
    Button btnBillSave = view.findViewById(R.id.btn_bill_save);

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    // The default date is today in yyyy-MM-dd, the same pattern that setDateDialog parses back.
    tvCalendar.setText(dateFormat.format(new Date(System.currentTimeMillis())));

    Drawable calendar = ContextCompat.getDrawable(view.getContext(), R.drawable.dialog_calendar);
    if (calendar != null) {
      // setCompoundDrawables uses these bounds as given, so the icon is drawn 60 by 60 pixels; the
      // edit icons below use 48.
      calendar.setBounds(0, 0, 60, 60);
      tvCalendar.setCompoundDrawables(calendar, null, null, null);
    }
    tvCalendar.setOnClickListener(tvCalendarOnClickListener);

    Drawable change = ContextCompat.getDrawable(view.getContext(), R.drawable.dialog_change);
    if (change != null) {
      change.setBounds(0, 0, 60, 60);
      tvChange.setCompoundDrawables(change, null, null, null);
    }
    tvChange.setOnClickListener(tvChangeOnClickListener);

    Drawable editItem = ContextCompat.getDrawable(view.getContext(), R.drawable.dailog_edit_item);
    if (editItem != null) {
      editItem.setBounds(0, 0, 48, 48);
      etItem.setCompoundDrawables(editItem, null, null, null);
    }

    Drawable editAmount = ContextCompat.getDrawable(view.getContext(), R.drawable.dailog_edit_amount);
    if (editAmount != null) {
      editAmount.setBounds(0, 0, 48, 48);
      etAmount.setCompoundDrawables(editAmount, null, null, null);
    }

    Drawable editDescription = ContextCompat.getDrawable(view.getContext(), R.drawable.dailog_edit_description);
    if (editDescription != null) {
      editDescription.setBounds(0, 0, 48, 48);
      etDescription.setCompoundDrawables(editDescription, null, null, null);
    }

    btnBillSave.setOnClickListener(v -> {
      // 验证摘要不为空值
      if (checkItem() && checkAmount()) {
        onClickListener.onClick(id,
            tvCalendar.getText().toString(),
            tvChange.getText().toString().equals("支出")? 1 : 2,
            etItem.getText().toString(),
            etAmount.getText().toString(),
            etDescription.getText().toString());
        dismiss();
      }
    });
  }

  /**
   * Returns false with a toast only when the text is exactly empty; spaces count as filled.
   */
  public Boolean checkItem() {
    if (etItem.getText().toString().equals("")) {
      Toast.makeText(getContext(), "请输入事项", Toast.LENGTH_SHORT).show();
      return false;
    } else {
      return true;
    }
  }

  /**
   * There is no numeric check, so any non-empty text is passed on as the amount.
   */
  public Boolean checkAmount() {
    if (etAmount.getText().toString().equals("")) {
      Toast.makeText(getContext(), "请输入金额", Toast.LENGTH_SHORT).show();
      return false;
    } else {
      return true;
    }
  }

  private final View.OnClickListener tvCalendarOnClickListener = view -> setDateDialog();

  /**
   * A full date picker seeded from tvCalendar. The day column stays visible, and a choice only
   * rewrites tvCalendar without saving anything.
   */
  private void setDateDialog() {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_date, null);
    final DatePicker datePicker = view.findViewById(R.id.dp_date);
    Calendar calendar = Calendar.getInstance();
    try {
      // A text that does not parse is only logged, leaving the picker at the current date.
      calendar.setTime(Objects.requireNonNull(sdf.parse(tvCalendar.getText().toString())));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH), null);
    builder.setView(view);
    //设置标题
    builder.setTitle("请选择年月");
    //点击确定按钮
    builder.setPositiveButton("确 定",
        (dialogInterface, i) -> {
          //使用textView显示
          int year = datePicker.getYear();
          int monthOfYear = datePicker.getMonth() + 1;
          int dayOfMonth = datePicker.getDayOfMonth();
          // Month and day are zero-padded, so month index 0 and day 7 give "-01-07".
          tvCalendar.setText(year + "-" + (monthOfYear < 10 ? "0" + monthOfYear : monthOfYear) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
          dialogInterface.cancel();
        });
    //点击取消按钮
    builder.setNegativeButton("取 消",
        (dialogInterface, i) -> dialogInterface.cancel());
    //点击现在按钮
    builder.setNeutralButton("现 在", (dialogInterface, i) -> {
      tvCalendar.setText(sdf.format(new Date()));
      dialogInterface.cancel();
    });

    AlertDialog dialog = builder.create();
    dialog.show();

    // The buttons exist only after show(), so they are coloured here.
    Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    btnPositive.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
    Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    btnNegative.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
    Button btnNeutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
    btnNeutral.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
  }

  private final View.OnClickListener tvChangeOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Flips between the two labels; any other text becomes "支出".
      tvChange.setText(tvChange.getText().toString().equals("支出")? "收入" : "支出");
    }
  };

  /**
   * Sets the base dialog up before it is shown: its layout, bottom gravity, full opacity and
   * half-strength dim. Width, height and margin are passed as 0 and animation as 1, for
   * BaseDialogFragment to interpret.
   */
  public static BillDialogFragment newInstance() {
    BillDialogFragment fragment = new BillDialogFragment();
    fragment.setLayoutId(R.layout.dialog_fragment_bill);
    fragment.setWidth(0);
    fragment.setHeight(0);
    fragment.setMargin(0);
    fragment.setGravity(Gravity.BOTTOM);
    fragment.setAlpha(1.0F);
    fragment.setDimAmount(0.5F);
    fragment.setAnimation(1);
    return fragment;
  }

  public void setOnClickListener(OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }

  public interface OnClickListener {
    /**
     * date arrives as yyyy-MM-dd, and type is 1 or 2 depending on the toggle.
     */
    void onClick(String id, String date, int type, String item, String amount, String description);
  }

  /**
   * Code 1001 fills every field from the returned entry, overwriting the defaults set in initView.
   * Any other code keeps the defaults and shows the reply message.
   */
  private void info(String id){
    billViewModel.info(new BillParam(id)).observe(this, vo -> {
      if (vo.getCode() == 1001) {
        tvCalendar.setText(vo.getData().getAccountingBillBo().getDate());
        tvChange.setText(vo.getData().getAccountingBillBo().getTypeText());
        etItem.setText(vo.getData().getAccountingBillBo().getItem());
        etAmount.setText(vo.getData().getAccountingBillBo().getAmount());
        etDescription.setText(vo.getData().getAccountingBillBo().getDescription());
      } else {
        Toast.makeText(getContext(), vo.getMessage(), Toast.LENGTH_SHORT).show();
      }
    });
  }

}
