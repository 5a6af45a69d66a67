/*
 * Shows a dimmed settings popup pinned to the top-right corner, with entries for logging out,
 * opening two document pages, cancelling the account and opening an about page. The stored
 * customer id is read once after the view is created and is used later when a cancellation request
 * is sent through the login view model. Logout and cancellation both ask for confirmation in an
 * alert dialog first. Both then end in goToLoginActivity, which wipes stored values, opens the
 * login screen and finishes the host activity.
 */
package com.alvonix.accounting.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.alvonix.accounting.R;
import com.alvonix.accounting.common.fragment.BaseDialogFragment;
import com.alvonix.accounting.model.param.LoginParam;
import com.alvonix.accounting.util.MMKVUtil;
import com.alvonix.accounting.vm.LoginViewModel;

public class SettingDialogFragment extends BaseDialogFragment {
    private TextView tvLogout;
    private TextView tvPrivacy, tvUser;
    private TextView tvCancellation;
    private TextView tvAboutUs;
    private LoginViewModel loginViewModel;
    private String customerId;

    /**
     * Sets the layout, size, placement, dimming and animation options on the base class before the
     * dialog is shown.
     */
    public static SettingDialogFragment newInstance() {
        SettingDialogFragment fragment = new SettingDialogFragment();
        fragment.setLayoutId(R.layout.dialog_fragment_setting);
        fragment.setWidth(150);
        fragment.setHeight(0);
        fragment.setMargin(0);
        // The gravity flags are OR-ed together, which places the popup in the top-right corner;
        // the 0.5 dim amount half-darkens the screen behind it.
        fragment.setGravity(Gravity.TOP | Gravity.RIGHT);
        fragment.setAlpha(1.f);
        fragment.setDimAmount(0.5f);
        fragment.setAnimation(1);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to this fragment, so the same instance is returned across
        // configuration changes for as long as the fragment lives.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        customerId = MMKVUtil.getInstance().decodeString("customerId");
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, BaseDialogFragment dialogFragment) {
        tvLogout = view.findViewById(R.id.tv_logout);
        tvPrivacy = view.findViewById(R.id.tv_privacy);
        tvUser = view.findViewById(R.id.tv_user);
        tvCancellation = view.findViewById(R.id.tv_cancellation);
        tvAboutUs = view.findViewById(R.id.tv_about_us);

        tvLogout.setOnClickListener(v -> {
            AlertDialog alertDialog = new AlertDialog.Builder(view.getContext())
                    .setTitle("提示")
                    .setMessage("您确定要退出登录吗？")
                    .setPositiveButton("确认", (dialog, which) -> {
                        dialog.dismiss();
                        MMKVUtil.getInstance().removeValueForKey("customerId");
                        goToLoginActivity();
                    })
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create();
            // The dialog must be shown before its buttons are fetched, because AlertDialog creates
            // them on show and getButton returns null before that.
            alertDialog.show();
            Button btnOK = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btnOK.setTextColor(ContextCompat.getColor(view.getContext(), R.color.press_green));
            Button btnCancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            btnCancel.setTextColor(ContextCompat.getColor(view.getContext(), R.color.press_green));
        });

        tvPrivacy.setOnClickListener(v -> {
            Intent intent = new Intent(view.getContext(), PrivacyActivity.class);
            Bundle bundle = new Bundle();
            // The type extra tells PrivacyActivity which page to display: this entry passes 2 and
            // the tvUser entry passes 1.
            bundle.putInt("type", 2);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        tvUser.setOnClickListener(v -> {
            Intent intent = new Intent(view.getContext(), PrivacyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent.putExtras(bundle);
            startActivity(intent);
        });

        tvCancellation.setOnClickListener(v -> {
            AlertDialog alertDialog = new AlertDialog.Builder(view.getContext())
                    .setTitle("提示")
                    .setMessage("您确定要注销账号吗？确认注销后，应用将于一天内完成注销流程。")
                    .setPositiveButton("确认", (dialog, which) -> {
                        dialog.dismiss();
                        // The result is observed with this fragment as lifecycle owner, so updates
                        // stop once the fragment is destroyed. Only a code of 1020 leads to the
                        // login screen; any other code leaves the settings popup open.
                        loginViewModel.cancel(LoginParam.ofCancel(customerId, 1))
                                .observe(this, resultVo -> {
                                    if (resultVo.getCode() == 1020) {
                                        goToLoginActivity();
                                    }
                                });
                    })
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss()).create();
            alertDialog.show();
            Button btnOK = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btnOK.setTextColor(ContextCompat.getColor(view.getContext(), R.color.press_green));
            Button btnCancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            btnCancel.setTextColor(ContextCompat.getColor(view.getContext(), R.color.press_green));
        });

        tvAboutUs.setOnClickListener(v -> startActivity(new Intent(view.getContext(), AboutUsActivity.class)));
    }

    /**
     * Clears every stored value, not just the customer id, then opens the login screen and
     * finishes the host activity so that back navigation cannot return to it. requireActivity
     * throws if the fragment is no longer attached.
     */
    private void goToLoginActivity() {
        MMKVUtil.getInstance().clearAll();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        requireActivity().finish();
    }
}
