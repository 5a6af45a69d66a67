/*
 * Keeps the layout and window settings that callers store through the setters, then uses them at
 * two points in the fragment's life. onCreateView inflates the stored layout and passes it to the
 * subclass. onStart runs once the dialog's window exists and applies gravity, alpha, dim amount,
 * size and animation to that window. The setters must run before the fragment reaches those
 * callbacks, because the values are read only there. A field that is never set stays 0.
 */
package com.alvonix.accounting.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alvonix.accounting.R;

/**
 * Dialog whose layout and window are set by its newInstance: width, height and margin in dp (a
 * width of 0 fills the screen less the margins, a height of 0 wraps the content), gravity, alpha,
 * dim amount, and animation 1 for the bottom slide. Subclasses bind their views in initView, which
 * runs before onViewCreated.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Read only by onCreateView, so it must be set before the view is created.
     */
    private int layoutId;
    private int width;
    private int height;
    private int margin;
    private int gravity;
    private float alpha;
    private float dimAmount;
    private int animation;

    /**
     * Called from onCreateView with the freshly inflated view before it is returned. The third
     * argument is this dialog, so a subclass can act on the dialog itself.
     */
    protected abstract void initView(View view, Bundle savedInstanceState, BaseDialogFragment dialogFragment);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets no title bar and the BottomDialog theme. Window attributes that onStart sets later
        // override the theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // dialog itself.
        View view = inflater.inflate(layoutId, container, false);
        initView(view, savedInstanceState, this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog (getDialog null) or no window there is nothing to size, so the method
        // returns without applying any setting.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        // The window's own attribute object is changed and then written back with setAttributes,
        // which makes the window apply the changes.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.alpha = alpha;
        params.dimAmount = dimAmount;
        // With width 0, margin 16 dp, density 3.0 and a 1080 px screen: 1080 - 2 * 48 = 984 px.
        // With width 300 at the same density the window is 900 px.
        params.width = width == 0 ? getResources().getDisplayMetrics().widthPixels - 2 * dp2px(margin) : dp2px(width);
        params.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : dp2px(height);
        // Any other value leaves the window animation the theme gives.
        if (animation == 1) {
            params.windowAnimations = R.style.BottomDialogAnimation;
        }
        window.setAttributes(params);
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 2.75 is 13.75, which gives 14 px.
     */
    private int dp2px(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }
}
