/*
 * Main bookkeeping screen. With no stored customer id it sends the user to login; otherwise it
 * shows one month's bills grouped under date header rows, with pay and income totals, and loads a
 * banner ad. The month label in tvDate is the query key: show() reads it, asks BillViewModel for
 * that month and rewrites the label, totals and list from the reply. Adding and editing go through
 * BillDialogFragment and deleting through a confirm dialog; then save() or remove() call the view
 * model and re-run show() on success. customerId, read once in onCreate, goes with every request.
 */
package com.alvonix.accounting.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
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

// 记账页面
public class BillActivity extends AppCompatActivity {

    // 布局定义
    private TextView tvDate;
    /**
     * Tapping tvBudget, tvCount or tvBill only opens another screen; none of them carries data to
     * it.
     */
    private DrawableCenterTextView tvBudget;
    private TextView tvBill;
    private DrawableCenterTextView tvCount;
    /**
     * tvPay and tvIncome show the month totals, formatted through the total_amount string
     * resource.
     */
    private TextView tvPay;
    private TextView tvIncome;
    /**
     * Every row uses item_bill; the bind listener switches each row between its header views and
     * its body views.
     */
    protected RecyclerView rvAccounting;
    /**
     * Starts hidden. It is shown only when the banner renders or its dislike menu opens. A dislike
     * choice or a load error empties it and hides it again.
     */
    private FrameLayout bannerContainer;
    // 横幅广告，界面销毁时一并销毁
    private TTNativeExpressAd mTTAd;

    /**
     * A new instance replaces this on each tap of the settings icon.
     */
    private SettingDialogFragment settingDialogFragment;
    // 注册记账Fragment
    private BillDialogFragment billDialogFragment;

    // 账单数据组
    private List<AccountingBillBo> accountingBillBoList;
    /**
     * The click handlers index accountingBillBoList by adapter position, so the list and this
     * adapter must hold the same rows in the same order.
     */
    private SuperRecyclerViewAdapter<AccountingBillBo> adapter;

    // 请求参数
    private String customerId;

    // ViewModel
    private BillViewModel billViewModel;

    /****************************************OnClickListener**********************************************/
    // 设置选择时期
    private final View.OnClickListener tvDateOnClickListener = view -> setDateDialog();
    // 跳转到预算设置页面
    private final View.OnClickListener tvBudgetOnClickListener = view -> goToBudgetActivity();
    // 跳转到统计页面
    private final View.OnClickListener tvCountOnClickListener = view -> goToCountActivity();
    // 跳转到账单详情页面
    private final View.OnClickListener tvBillOnClickListener = view -> goToBillDetailActivity();
    // 注册保存事件响应
    private final BillDialogFragment.OnClickListener dialogSaveOnClickListener = (id, date, type, item, amount, description) -> save(id, date, type, item, amount, description);
    // 注册记账界面事件
    private final View.OnClickListener btnBillOnClickListener = view -> {
        // A new dialog is made on each tap and gets no arguments. That is the add path; the edit
        // path in onItemClick passes an id instead.
        billDialogFragment = BillDialogFragment.newInstance();
        billDialogFragment.setOnClickListener(dialogSaveOnClickListener);
        billDialogFragment.show(getSupportFragmentManager(), "save");
    };

    // 设置界面跳转事件
    private final View.OnClickListener settingOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh fragment is created on each tap and shown with an empty tag.
            settingDialogFragment = SettingDialogFragment.newInstance();
            settingDialogFragment.show(getSupportFragmentManager(), "");
        }
    };
    /**************************************End OnClickListener********************************************/

    /****************************************OnClickListener**********************************************/
    // 设置带标题的组件
    private final SuperRecyclerViewAdapter.OnBindViewTitleListener<AccountingBillBo> onBindViewTitleListener =
            new SuperRecyclerViewAdapter.OnBindViewTitleListener<AccountingBillBo>() {
                @Override
                public void onBindViewHolder(AccountingBillBo data, SuperRecyclerViewHolder holder) {
                    // A count of 1 marks a date header row: the body views are hidden and the date
                    // with that group's amount is shown. Any other count is drawn as a bill line.
                    if (data.getCount() == 1) {
                        holder.setTextVisibility(R.id.tv_body_item, View.GONE);
                        holder.setTextVisibility(R.id.tv_body_description, View.GONE);
                        holder.setTextVisibility(R.id.tv_body_amount, View.GONE);

                        holder.setTextVisibility(R.id.tv_title_date, View.VISIBLE);
                        holder.setTextVisibility(R.id.tv_title_amount, View.VISIBLE);
                        holder.setTextVisibility(R.id.tv_title_line, View.VISIBLE);
                        holder.setText(R.id.tv_title_date, data.getDate());
                        holder.setText(R.id.tv_title_amount, data.getAmount());
                    } else {
                        holder.setTextVisibility(R.id.tv_title_date, View.GONE);
                        holder.setTextVisibility(R.id.tv_title_amount, View.GONE);
                        holder.setTextVisibility(R.id.tv_title_line, View.GONE);

                        holder.setTextVisibility(R.id.tv_body_item, View.VISIBLE);
                        holder.setTextVisibility(R.id.tv_body_description, View.VISIBLE);
                        holder.setTextVisibility(R.id.tv_body_amount, View.VISIBLE);
                        holder.setText(R.id.tv_body_item, data.getItem());
                        holder.setText(R.id.tv_body_description, data.getDescription());
                        holder.setText(R.id.tv_body_amount, data.getAmount());

                        // The amount string must parse as a decimal, and its sign picks the
                        // colour. For example, "-12.50" is below zero and turns red, while "0" or
                        // "8" turn green.
                        BigDecimal amount = new BigDecimal(data.getAmount());
                        if (amount.compareTo(BigDecimal.ZERO) < 0) {
                            holder.setTextColor(R.id.tv_body_amount, ContextCompat.getColor(BillActivity.this, R.color.red));
                        } else {
                            holder.setTextColor(R.id.tv_body_amount, ContextCompat.getColor(BillActivity.this, R.color.green));
                        }
                    }
                }

                @Override
                public int getLayoutId() {
                    // Headers and bill lines share this one layout; they differ only in which
                    // views are visible.
                    return R.layout.item_bill;
                }
            };
    // 查看和更新
    private final SuperRecyclerViewAdapter.OnItemClickListener onItemClickListener =
            new SuperRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // Only rows with count 0 open the editor, so header rows ignore the tap.
                    AccountingBillBo accountingBillBo = accountingBillBoList.get(position);
                    if (accountingBillBo.getCount() == 0) {
                        Bundle arguments = new Bundle();
                        // The id argument is what sets this edit dialog apart from the add dialog
                        // opened by btnBill. Both report back through the same save listener.
                        arguments.putString("id", accountingBillBo.getId());
                        billDialogFragment = BillDialogFragment.newInstance();
                        billDialogFragment.setOnClickListener(dialogSaveOnClickListener);
                        billDialogFragment.setArguments(arguments);
                        billDialogFragment.show(getSupportFragmentManager(), "edit");
                    }
                }
            };
    // 删除
    private final SuperRecyclerViewAdapter.OnLongItemClickListener onLongItemClickListener =
            new SuperRecyclerViewAdapter.OnLongItemClickListener() {
                @Override
                public void onLongItemClick(View itemView, int position) {
                    AccountingBillBo accountingBillBo = accountingBillBoList.get(position);
                    // Deletion is offered only for bill rows. The row's date is later sent as the
                    // year-month of the remove request.
                    if (accountingBillBo.getCount() == 0) {
                        setRemoveDialog(accountingBillBo.getId(), accountingBillBo.getDate(), accountingBillBo.getItem());
                    }
                }
            };
    /**************************************End OnClickListener********************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // 判断用户是否登录过
        customerId = MMKVUtil.getInstance().decodeString("customerId");
        // A null or empty id both count as not logged in: login takes this screen's place.
        if (customerId == null || "".equals(customerId)) {
            goToLoginActivity();
            // finish() plus return stops setup here, so no view or adapter field is set on this
            // path. onDestroy still works because mTTAd stays null.
            finish();
            return;
        }
        setContentView(R.layout.activity_bill);

        // ViewModel
        billViewModel = ViewModelProviders.of(this).get(BillViewModel.class);

        bannerContainer = findViewById(R.id.banner_container);
        // Hidden before loading so no empty gap shows if the ad never renders.
        bannerContainer.setVisibility(View.GONE);

        // 布局赋值
        ImageView ivSetting = findViewById(R.id.iv_setting);
        tvDate = findViewById(R.id.tv_date);
        tvBudget = findViewById(R.id.tv_budget);
        tvBill = findViewById(R.id.tv_bill);
        tvCount = findViewById(R.id.tv_count);
        tvPay = findViewById(R.id.tv_pay);
        tvIncome = findViewById(R.id.tv_income);
        rvAccounting = findViewById(R.id.rv_accounting);
        Button btnBill = findViewById(R.id.btn_bill);

        // 加载广告
        loadBannerAd();

        // 首次数据加载
        show();

        // 事件设置
        ivSetting.setOnClickListener(settingOnClickListener);
        tvDate.setOnClickListener(tvDateOnClickListener);
        tvBudget.setOnClickListener(tvBudgetOnClickListener);
        tvCount.setOnClickListener(tvCountOnClickListener);
        tvBill.setOnClickListener(tvBillOnClickListener);

        // 列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvAccounting.setLayoutManager(layoutManager);
        rvAccounting.setItemAnimator(new DefaultItemAnimator());
        // 配置适配器及其监听器
        adapter = new SuperRecyclerViewAdapter<>(BillActivity.this, rvAccounting, onBindViewTitleListener);
        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setOnLongItemClickListener(onLongItemClickListener);
        // 绑定适配器
        accountingBillBoList = new ArrayList<>();
        // The list starts empty; only a 1001 reply in show() replaces it.
        rvAccounting.setAdapter(adapter);

        // 跳转到记账界面
        btnBill.setOnClickListener(btnBillOnClickListener);
    }

    // 对话日期框
    private void setDateDialog() {
        // Same pattern as the tvDate label, so the current label can be parsed back into a month
        // to preselect.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月", Locale.getDefault());
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(BillActivity.this);
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_date, null);
        final DatePicker datePicker = dialogView.findViewById(R.id.dp_date);
        final Calendar calendar = Calendar.getInstance();
        // If the label cannot be parsed, the calendar keeps the current time as the picker's
        // start.
        try {
            calendar.setTime(Objects.requireNonNull(dateFormat.parse(tvDate.getText().toString())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar months are zero-based, as DatePicker expects, so no adjustment is needed here.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        // Hides the day column so only a year and a month can be chosen.
        hideDay(datePicker);
        alertDialog.setView(dialogView);
        alertDialog.setTitle("请选择年月");

        // 确定按钮
        alertDialog.setPositiveButton("确 定", (dialog, which) -> {
            int year = datePicker.getYear();
            // DatePicker months run from 0 to 11, hence the +1, and the month is then zero-padded.
            // Month index 2 becomes 3 and is written as 03. The single M in the parse pattern
            // still reads the padded form.
            int month = datePicker.getMonth() + 1;
            tvDate.setText(year + "年" + (month < 10 ? ("0" + month) : month) + "月");
            dialog.cancel();
            // Reloads after the label changes, because show() takes its month from tvDate.
            show();
        });

        // 取消按钮
        alertDialog.setNegativeButton("取 消", (dialog, which) -> dialog.cancel());

        // 返回当前系统时间按钮
        alertDialog.setNeutralButton("现 在", (dialog, which) -> {
            // Resets the label to the current month in the same pattern used for parsing, then
            // reloads.
            tvDate.setText(dateFormat.format(new Date()));
            dialog.cancel();
            show();
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        // getButton returns the buttons only after show(), which is why the colours are set
        // afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.green));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.green));
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(this, R.color.green));
    }

    // 隐藏日期
    private void hideDay(DatePicker datePicker) {
        // On API 21 and later the day spinner is a platform view with the system id "day". Older
        // versions keep it in a private field that is read by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
            // getIdentifier returns 0 when no such id exists; in that case nothing is hidden.
            if (daySpinnerId != 0) {
                View daySpinner = datePicker.findViewById(daySpinnerId);
                // If the picker has no child with that id, it is left unchanged.
                if (daySpinner != null) {
                    daySpinner.setVisibility(View.GONE);
                }
            }
        } else {
            Field[] datePickerFields = datePicker.getClass().getDeclaredFields();
            for (Field datePickerField : datePickerFields) {
                if ("mDaySpinner".equals(datePickerField.getName())) {
                    // Only the field named mDaySpinner is touched; setAccessible lets its private
                    // value be read.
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

    // 删除确认对话框
    private void setRemoveDialog(String id, String date, String item) {
        // Confirming sends the row's date as the removal's year-month. The list reloads only if
        // the removal succeeds.
        AlertDialog removeDialog = new AlertDialog.Builder(BillActivity.this)
                .setTitle("提示")
                .setMessage("您确定要删除 " + item + " 吗？")
                .setPositiveButton("确认", (dialog, which) -> {
                    remove(id, date);
                    dialog.dismiss();
                }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create();
        removeDialog.show();
        removeDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.green));
        removeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.green));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTTAd is null when no ad loaded, or when onCreate left early for login.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    // 前往登录界面
    private void goToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    // 前往预算界面
    private void goToBudgetActivity() {
        Intent intent = new Intent(this, BudgetActivity.class);
        startActivity(intent);
    }

    // 前往统计界面
    private void goToCountActivity() {
        Intent intent = new Intent(this, CountActivity.class);
        startActivity(intent);
    }

    // 前往账单详情界面
    private void goToBillDetailActivity() {
        Intent intent = new Intent(this, BillDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Set on the first download-progress callback of a download-type ad and never reset.
     */
    private boolean mHasShowDownloadActive = false;

    // 加载广告
    private void loadBannerAd() {
        AdSlot adSlot;
        // The ad loader is bound to this activity, and the SDK is asked for its permissions before
        // the request.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        // 获取广告权限
        TTAdSdk.getAdManager().requestPermissionIfNecessary(this);
        // 广告位ID
        String codeId = "YOUR_AD_CODE_ID";

        // Asks for one banner, with deep links allowed and an accepted express size of 600 by 180
        // passed to the SDK as given, loaded as a preload.
        adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 180)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        // A successful load only stores and renders the ad; the container is filled later, in
        // onRenderSuccess.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // 广告请求失败
            @Override
            public void onError(int code, String message) {
                // On a load error the container is emptied and stays hidden.
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
                Log.i("", "失败");
            }

            // 广告加载成功
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad is used, matching setAdCount(1).
                if (list.get(0) == null) {
                    return;
                }
                mTTAd = list.get(0);
                // Carousel interval in milliseconds: 30 * 1000 = 30000, that is 30 seconds.
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render() so the render callbacks are caught.
                bindAdListener(mTTAd);
                mTTAd.render();
                Log.i("", "成功");
            }
        });
    }

    /**
     * 绑定广告行为
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        bindInteraction(ad);
        bindDislike(ad);
        // The download listener is attached only to ads whose interaction type is download.
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            bindDownload(ad);
        }
    }

    /**
     * 设置广告行为监听
     */
    private void bindInteraction(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            /**
             * 广告点击回调
             *
             * @param view 广告点击的view
             * @param type 广告点击的类型
             */
            @Override
            public void onAdClicked(View view, int type) {
                Log.i("", "广告被点击");
            }

            /**
             * 广告展示回调
             *
             * @param view 广告展示的view
             * @param type 广告展示的类型
             */
            @Override
            public void onAdShow(View view, int type) {
                Log.i("", "广告展示");
            }

            /**
             * 广告渲染失败回调
             *
             * @param view    广告渲染的view
             * @param message 广告渲染失败的失败信息
             * @param code    广告渲染失败的类型
             */
            @Override
            public void onRenderFail(View view, String message, int code) {
                Log.i("", "成功");
            }

            /**
             * 广告渲染成功回调
             *
             * @param view   广告展示的view
             * @param width  广告渲染的宽度
             * @param height 广告渲染的高度
             */
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The rendered view replaces any earlier child of the container, which is then
                // made visible.
                bannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
                Log.i("", "成功");
            }
        });
    }

    /**
     * 设置广告的不喜欢
     */
    private void bindDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Picking a dislike reason removes the banner for the rest of this screen's life.
                // Cancelling only hides the container and leaves the view in it.
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置下载的监听
     */
    private void bindDownload(TTNativeExpressAd ad) {
        // Only onDownloadActive reacts, by setting the flag once; the other download states are
        // ignored.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /***************************  接口请求  ****************************/
    // 默认查询当前年月数据
    private void show() {
        // An empty month string is sent when tvDate is blank, as on first load. The reply's
        // yearMonth then fills the label.
        String yearMonth = "";
        if (!tvDate.getText().equals("")) {
            yearMonth = tvDate.getText().toString();
        }
        billViewModel.show(new BillParam(customerId, yearMonth)).observe(this, result -> {
            // 1001 means the month has bills: the label, both totals and the rows are all
            // replaced.
            if (result.getCode() == 1001) {
                tvDate.setText(result.getData().getYearMonth());
                tvPay.setText(String.format(getResources().getString(R.string.total_amount), result.getData().getPayTotalAmount()));
                tvIncome.setText(String.format(getResources().getString(R.string.total_amount), result.getData().getIncomeTotalAmount()));
                accountingBillBoList = result.getData().getAccountingBillBoList();
                adapter.initList(accountingBillBoList);
            } else if (result.getCode() == 1003) {
                tvDate.setText(result.getData().getYearMonth());
                tvPay.setText(String.format(getResources().getString(R.string.total_amount), result.getData().getPayTotalAmount()));
                tvIncome.setText(String.format(getResources().getString(R.string.total_amount), result.getData().getIncomeTotalAmount()));
                adapter.removeList();
            } else {
                // Any other code only shows the server message and leaves the screen as it was.
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 保存账单
    private void save(String id, String date, int accountingTypeId, String item, String amount, String description) {
        // The id comes from the dialog. BillParam carries customerId and a fixed "0" along with
        // the entered fields.
        billViewModel.save(new BillParam(id, customerId, "0", accountingTypeId, item, description, date, amount)).observe(this, result -> {
            // Either 1004 or 1005 counts as success and reloads the current month; any other code
            // only shows the message.
            if (result.getCode() == 1004 || result.getCode() == 1005) {
                show();
            } else {
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 删除账单
    private void remove(String accountingBillId, String yearMonth) {
        billViewModel.remove(new BillParam(accountingBillId, customerId, yearMonth)).observe(this, result -> {
            // Only the reply code 1006 triggers a reload of the current month; otherwise the
            // message is shown.
            if (result.getCode() == 1006) {
                show();
            } else {
                Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
