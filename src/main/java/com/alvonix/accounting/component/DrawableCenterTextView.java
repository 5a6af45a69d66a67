/*
 * Sizes the compound drawables once, in the constructor, from two custom attributes. At draw time
 * it shifts the canvas so the left drawable and the text are centred together across the view.
 * Only the left drawable is taken into the centring width.
 */
package com.alvonix.accounting.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.alvonix.accounting.R;

/**
 * TextView whose compound drawables take the size given by drawableWidth and drawableHeight, and
 * whose left drawable is drawn together with the text in the middle of the view.
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An attribute that is absent reads as 0, and the loop then falls back to the drawable's
        // intrinsic size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableCenterTextView);
        int drawableWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableCenterTextView_drawableWidth, 0);
        int drawableHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableCenterTextView_drawableHeight, 0);
        typedArray.recycle();
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setBounds(0, 0, drawableWidth > 0 ? drawableWidth : drawable.getIntrinsicWidth(),
                        drawableHeight > 0 ? drawableHeight : drawable.getIntrinsicHeight());
            }
        }
        // Setting the drawables again makes the TextView use the new bounds. The array order is
        // left, top, right, bottom.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // With text 100 px wide, a 40 px drawable and 10 px padding, the body is 150 px. In a
            // 400 px view with 20 px padding on each side, the shift is (400 - 40 - 150) / 2 = 105
            // px.
            float bodyWidth = getPaint().measureText(getText().toString()) + left.getBounds().width() + getCompoundDrawablePadding();
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        }
        // The translation is still in effect here, so the drawable and the text both move.
        super.onDraw(canvas);
    }
}
