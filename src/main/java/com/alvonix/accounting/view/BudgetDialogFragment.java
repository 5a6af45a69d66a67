/*
 * A dialog, placed at the bottom of the screen, for entering or editing one budget amount. It does
 * not save anything itself: it hands the result back to the host through OnClickListener.
 * newInstance configures the base dialog's layout and placement, and initView binds the views and
 * the save button. onViewCreated then reads the arguments. A non-empty id means edit mode and
 * loads the stored amount through info. An empty id means add mode and asks the view model about
 * last year's budget, revealing the sync switch if one exists. scSynCheck decides whether an
 * amount is required and is passed back as isSyn.
 */
package com.alvonix.accounting.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.alvonix.accounting.R;
import com.alvonix.accounting.common.fragment.BaseDialogFragment;
import com.alvonix.accounting.model.param.BudgetParam;
import com.alvonix.accounting.vm.BudgetViewModel;

public class BudgetDialogFragment extends BaseDialogFragment {
    private TextView tvTitle;

    private SwitchCompat scSyn;

    /**
     * Mirrors the sync switch. While it is true, save skips the empty-amount check and reports
     * isSyn as true.
     */
    private boolean scSynCheck = false;

    private EditText etBudget;

    private BudgetViewModel budgetViewModel;

    /**
     * Empty in add mode, otherwise the budget id from the arguments. It is passed back unchanged
     * on save.
     */
    private String id;

    private OnClickListener onClickListener;

    /**
     * The caller must set the arguments after this call: "id" and "customerId", plus "month" for
     * editing. onViewCreated reads them.
     */
    public static BudgetDialogFragment newInstance() {
        BudgetDialogFragment budgetDialogFragment = new BudgetDialogFragment();
        budgetDialogFragment.setLayoutId(R.layout.dialog_fragment_budget);
        budgetDialogFragment.setWidth(0);
        budgetDialogFragment.setHeight(0);
        budgetDialogFragment.setMargin(0);
        budgetDialogFragment.setGravity(Gravity.BOTTOM);
        budgetDialogFragment.setAlpha(1f);
        budgetDialogFragment.setDimAmount(0.5f);
        budgetDialogFragment.setAnimation(1);
        return budgetDialogFragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        etBudget = view.findViewById(R.id.et_budget);
        scSyn = view.findViewById(R.id.sc_syn);
        scSyn.setVisibility(View.GONE);

        budgetViewModel = ViewModelProviders.of(this).get(BudgetViewModel.class);

        // The "id" argument must be present. An empty value selects add mode and anything else
        // selects edit mode.
        if (!arguments.getString("id").equals("")) {
            String title = "编辑 " + arguments.getString("month") + "月 预算";
            // tvTitle is assigned in initView, so this line relies on initView having run before
            // onViewCreated.
            tvTitle.setText(title);
            id = arguments.getString("id");
            info(id);
        } else {
            String customerId = arguments.getString("customerId");
            BudgetParam budgetParam = new BudgetParam();
            budgetParam.setCustomerId(customerId);
            // The switch stays hidden unless the response is 1001 and reports a previous year's
            // budget. In edit mode it is never shown.
            budgetViewModel.lastYear(budgetParam).observe(this, resultVo -> {
                if (resultVo.getCode() == 1001) {
                    if (resultVo.getData().isLastYear()) {
                        scSyn.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getContext(), resultVo.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            id = "";
            tvTitle.setText("新增预算");
        }
    }

    /**
     * Only empty text is rejected. The raw string, for example "1500", is passed on unparsed.
     */
    private boolean checkBudget() {
        if (etBudget.getText().toString().equals("")) {
            Toast.makeText(getContext(), "请输入预算", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, BaseDialogFragment baseDialogFragment) {
        tvTitle = view.findViewById(R.id.tv_title);
        scSyn = view.findViewById(R.id.sc_syn);
        etBudget = view.findViewById(R.id.et_budget);
        Button btnSave = view.findViewById(R.id.btn_budget_save);
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), R.drawable.dailog_edit_amount);
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so they are set to 48 by 48
            // first; without bounds the icon would not be drawn at a size.
            drawable.setBounds(0, 0, 48, 48);
            etBudget.setCompoundDrawables(drawable, null, null, null);
        }
        btnSave.setOnClickListener(v -> {
            // 保存按钮
            if (scSynCheck || checkBudget()) {
                // The listener must be set before the save button is pressed. The dialog closes
                // only after a valid input has been handed over; in sync mode no amount is needed.
                onClickListener.onClick(id, scSynCheck, etBudget.getText().toString());
                dismiss();
            }
        });
        scSyn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    scSynCheck = true;
                    // INVISIBLE rather than GONE keeps the field's space, so the dialog's height
                    // does not change when sync is toggled.
                    etBudget.setVisibility(View.INVISIBLE);
                } else {
                    scSynCheck = false;
                    etBudget.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 定义接口
    public interface OnClickListener {
        /**
         * id is empty for a new budget. amount is the raw text of the amount field.
         */
        void onClick(String id, boolean isSyn, String amount);
    }

    // 提供设置监听器的方法
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    private void info(String id) {
        // On code 1001 the stored amount is written into the field as text. Any other code shows
        // the server message instead.
        budgetViewModel.info(new BudgetParam(id)).observe(this, resultVo -> {
            if (resultVo.getCode() == 1001) {
                etBudget.setText(String.valueOf(resultVo.getData().getAccountingBudgetBo().getAmount()));
            } else {
                Toast.makeText(getContext(), resultVo.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
