/*
 * Wraps one inflated row view and lets binders set text, images, backgrounds and progress on its
 * children by view id. Each setter finds the child through getView, which caches findViewById
 * results per id so repeated binds of a recycled holder skip the search.
 */
package com.alvonix.accounting.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SuperRecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps view ids to children under itemView; filled lazily by getView and kept for the holder's
     * lifetime.
     */
    protected SparseArray<View> mViews;

    public SuperRecyclerViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    /**
     * 通过布局填充器填充视图
     *
     * @param mContext 上下文
     * @param parent   父布局
     */
    public static SuperRecyclerViewHolder getViewHolder(Context mContext, ViewGroup parent, int layoutId) {
        // attachToRoot is false: parent only supplies layout params, and RecyclerView adds the
        // view itself.
        View itemView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new SuperRecyclerViewHolder(itemView);
    }

    /**
     * 通过viewId获取控件
     */
    private <T extends View> T getView(int viewId, Class<T> tClass) {
        // A null lookup is stored too, but get then returns null again, so the search repeats next
        // time. cast throws ClassCastException when the child isn't a tClass, and a missing id
        // leads to NullPointerException in the setter.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return tClass.cast(view);
    }

    public void setText(int viewId, String text) {
        TextView textView = getView(viewId, TextView.class);
        textView.setText(text);
    }

    public void setTextVisibility(int viewId, int visibility) {
        TextView textView = getView(viewId, TextView.class);
        textView.setVisibility(visibility);
    }

    public void setTextColor(int viewId, int color) {
        TextView textView = getView(viewId, TextView.class);
        textView.setTextColor(color);
    }

    public void setImageResource(int viewId, int rId) {
        ImageView imageView = getView(viewId, ImageView.class);
        imageView.setImageResource(rId);
    }

    public void setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView imageView = getView(viewId, ImageView.class);
        imageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ImageView imageView = getView(viewId, ImageView.class);
        imageView.setImageDrawable(drawable);
    }

    public void setBackgroundColor(int viewId, int color) {
        View itemView = getView(viewId, View.class);
        itemView.setBackgroundColor(color);
    }

    public void setBackgroundResource(int viewId, int rId) {
        View itemView = getView(viewId, View.class);
        itemView.setBackgroundResource(rId);
    }

    public void setProgress(int viewId, int position) {
        ProgressBar progressBar = getView(viewId, ProgressBar.class);
        progressBar.setProgress(position);
    }

    public void setProgressVisibility(int viewId, int visibility) {
        ProgressBar progressBar = getView(viewId, ProgressBar.class);
        progressBar.setVisibility(visibility);
    }

    /**
     * Max is set first because ProgressBar clamps progress to its current max; with an old max of
     * 100, setting progress 300 first would store 100 before max became 500.
     */
    public void setProgress(int viewId, int position, int max) {
        ProgressBar progressBar = getView(viewId, ProgressBar.class);
        progressBar.setMax(max);
        progressBar.setProgress(position);
    }

    public void setMax(int viewId, int max) {
        ProgressBar progressBar = getView(viewId, ProgressBar.class);
        progressBar.setMax(max);
    }
}
