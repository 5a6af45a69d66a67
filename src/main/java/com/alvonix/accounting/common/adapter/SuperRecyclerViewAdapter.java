/*
 * Generic RecyclerView adapter that shows a list of T with an optional header row before it and an
 * optional footer row after it, chosen by which listeners the constructor receives. Rows are
 * inflated through SuperRecyclerViewHolder from the layout id each listener supplies, and data
 * rows are bound by passing the mList item to the bind listener. Adapter positions map to mList by
 * subtracting offset. A scroll listener calls onLoadMore when scrolling stops at the bottom after
 * moving toward the end, and a layout listener records in screen whether the rows overflow the
 * view, for the footer to use.
 */
package com.alvonix.accounting.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SuperRecyclerViewAdapter<T> extends RecyclerView.Adapter<SuperRecyclerViewHolder> {
    protected Context mContext;
    protected RecyclerView mRecyclerView;
    /**
     * Holds only data rows, never the header or footer; initList and addList copy the given
     * elements into it, so later changes to the caller's list itself don't reach the adapter.
     */
    protected List<T> mList;
    /**
     * Used for data rows only when onBindViewListener is null; every constructor except the
     * two-argument one sets exactly one of the two.
     */
    protected OnBindViewTitleListener<T> onBindViewTitleListener;
    protected OnBindViewListener<T> onBindViewListener;
    /**
     * A non-null header listener adds row 0, and a non-null footer listener adds the last row.
     */
    protected OnBindHeaderListener onBindHeaderListener;
    protected OnBindFooterListener onBindFooterListener;
    private OnItemClickListener onItemClickListener;
    private OnLongItemClickListener onLongItemClickListener;
    private OnLoadMoreScrollListener onLoadMoreScrollListener;
    /**
     * True when the latest onScrolled delta dy was positive, meaning the content moved toward the
     * end of the list; load-more fires only in that case.
     */
    private boolean isSlideUpward = false;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * True when the last completely visible position is before the last adapter position, meaning
     * not every row fits; recomputed on each global layout and handed to the footer binder.
     */
    private boolean screen;
    /**
     * Subtracted from adapter positions to index mList; starts at 0 and becomes 1 when initList,
     * addList or removeData runs with a header listener set.
     */
    private int offset = 0;

    /**
     * Starts with an empty list and registers the scroll and layout listeners directly on
     * mRecyclerView. It sets no bind listener, so normal rows can't be created when only this
     * constructor is used.
     */
    public SuperRecyclerViewAdapter(Context mContext, RecyclerView mRecyclerView) {
        this.mContext = mContext;
        this.mRecyclerView = mRecyclerView;
        this.mList = new ArrayList<>();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more needs all of these at once: scrolling has stopped, the view is at the
                // bottom, the last scroll went toward the end, and both a footer and a load-more
                // listener exist. A fling that settles at the bottom calls onLoadMore once, on the
                // idle state.
                boolean scrollBottom = isSlideToBottom(recyclerView);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollBottom) {
                    if (isSlideUpward && onBindFooterListener != null && onLoadMoreScrollListener != null) {
                        onLoadMoreScrollListener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Overwritten on every scroll step, so only the direction of the latest movement
                // counts when the state turns idle.
                isSlideUpward = (dy > 0);
            }
        });
        // 判断列表内容是否超出一屏
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Stays 0 for other layout managers, so screen is then true whenever there are at
            // least two rows. GridLayoutManager is also a LinearLayoutManager, so the first branch
            // already covers grids and the second repeats the lookup.
            int lastCompletelyVisibleItemPosition = 0;
            if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            }
            if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
                lastCompletelyVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
            }
            // Example: 20 data rows plus a footer give 21 items; if position 9 is the last fully
            // visible one, 9 < 20 makes screen true.
            screen = lastCompletelyVisibleItemPosition < getItemCount() - 1;
        });
    }

    // 判断滑动底部
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        // Bottom means the visible extent plus the scrolled offset reaches the total range; extent
        // 800 plus offset 1200 against a range of 2000 counts as bottom.
        if (recyclerView == null) {
            return false;
        }
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * A title listener passed here would resolve to the title overload instead, since
     * OnBindViewTitleListener is the more specific type; both kinds bind rows the same way.
     */
    public SuperRecyclerViewAdapter(Context mContext, RecyclerView mRecyclerView, @NonNull OnBindViewListener<T> onBindViewListener) {
        this(mContext, mRecyclerView);
        this.onBindViewListener = onBindViewListener;
    }

    public SuperRecyclerViewAdapter(Context mContext, RecyclerView mRecyclerView, @NonNull OnBindViewTitleListener<T> onBindViewTitleListener) {
        this(mContext, mRecyclerView);
        this.onBindViewTitleListener = onBindViewTitleListener;
    }

    public SuperRecyclerViewAdapter(Context mContext, RecyclerView mRecyclerView, @NonNull OnBindViewListener<T> onBindViewListener, @NonNull OnBindHeaderListener onBindHeaderListener) {
        this(mContext, mRecyclerView, onBindViewListener);
        this.onBindHeaderListener = onBindHeaderListener;
    }

    public SuperRecyclerViewAdapter(Context mContext, RecyclerView mRecyclerView, @NonNull OnBindViewTitleListener<T> onBindViewTitleListener, @NonNull OnBindHeaderListener onBindHeaderListener) {
        this(mContext, mRecyclerView, onBindViewTitleListener);
        this.onBindHeaderListener = onBindHeaderListener;
    }

    public SuperRecyclerViewAdapter(Context mContext, RecyclerView mRecyclerView
            , @NonNull OnBindViewListener<T> onBindViewListener, @NonNull OnBindFooterListener onBindFooterListener) {
        this(mContext, mRecyclerView, onBindViewListener);
        this.onBindFooterListener = onBindFooterListener;
    }

    public SuperRecyclerViewAdapter(Context mContext, RecyclerView mRecyclerView
            , @NonNull OnBindViewTitleListener<T> onBindViewTitleListener, @NonNull OnBindFooterListener onBindFooterListener) {
        this(mContext, mRecyclerView, onBindViewTitleListener);
        this.onBindFooterListener = onBindFooterListener;
    }

    public SuperRecyclerViewAdapter(Context mContext, RecyclerView mRecyclerView
            , @NonNull OnBindViewListener<T> onBindViewListener
            , @NonNull OnBindHeaderListener onBindHeaderListener, @NonNull OnBindFooterListener onBindFooterListener) {
        this(mContext, mRecyclerView, onBindViewListener);
        this.onBindHeaderListener = onBindHeaderListener;
        this.onBindFooterListener = onBindFooterListener;
    }

    public SuperRecyclerViewAdapter(Context mContext, RecyclerView mRecyclerView
            , @NonNull OnBindViewTitleListener<T> onBindViewTitleListener
            , @NonNull OnBindHeaderListener onBindHeaderListener, @NonNull OnBindFooterListener onBindFooterListener) {
        this(mContext, mRecyclerView, onBindViewTitleListener);
        this.onBindHeaderListener = onBindHeaderListener;
        this.onBindFooterListener = onBindFooterListener;
    }

    /**
     * Its presence alone makes position 0 a header row; the header gets no item from mList.
     */
    public interface OnBindHeaderListener {
        int getLayoutId();

        void onBindHeaderHolder(SuperRecyclerViewHolder holder);
    }

    public interface OnBindFooterListener {
        int getLayoutId();

        /**
         * screen tells whether the rows overflowed the view at the last layout, and position is
         * the footer's adapter position, getItemCount() - 1.
         */
        void onBindFooterHolder(SuperRecyclerViewHolder holder, boolean screen, int position);
    }

    /**
     * Adds no members, so it differs from OnBindViewListener only in which field and constructor
     * overload it goes to.
     */
    public interface OnBindViewTitleListener<T> extends OnBindViewListener<T> {

    }

    public interface OnBindViewListener<T> {
        int getLayoutId();

        void onBindViewHolder(T data, SuperRecyclerViewHolder holder);
    }

    public interface OnLoadMoreScrollListener {
        void onLoadMore();
    }

    /**
     * Replaces all data rows; list must not be null. The view cache is sized to the new row count
     * and every row is redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void initList(List<T> list) {
        this.mList.clear();
        if (!list.isEmpty()) {
            this.mList.addAll(list);
        }
        if (this.onBindHeaderListener != null) {
            this.offset = 1;
        }
        this.mRecyclerView.setItemViewCacheSize(list.size());
        this.notifyDataSetChanged();
    }

    /**
     * Appends after the current rows; list must not be null. The view cache size is set to this
     * batch's size and every row is redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addList(List<T> list) {
        if (!list.isEmpty()) {
            this.mList.addAll(list);
        }
        if (this.onBindHeaderListener != null) {
            this.offset = 1;
        }
        this.mRecyclerView.setItemViewCacheSize(list.size());
        this.notifyDataSetChanged();
    }

    /**
     * Clears data rows but leaves offset and the header and footer in place, so with both
     * listeners set two rows still show.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void removeList() {
        this.mList.clear();
        this.mRecyclerView.setItemViewCacheSize(0);
        this.notifyDataSetChanged();
    }

    public void removeData(int position) {
        // position indexes mList; its row sits offset below it. It throws
        // IndexOutOfBoundsException when out of range.
        this.mList.remove(position);
        // offset is refreshed before notifying so the removed row's adapter position counts the
        // header.
        if (this.onBindHeaderListener != null) {
            this.offset = 1;
        }
        this.mRecyclerView.setItemViewCacheSize(this.mList.size());
        // Example: with a header, removing mList index 2 notifies adapter position 3.
        this.notifyItemRemoved(position + this.offset);
    }

    @NonNull
    @Override
    public SuperRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SuperRecyclerViewHolder superRecyclerViewHolder = null;
        // The type from getItemViewType picks which listener's layout id gets inflated.
        switch (viewType) {
            case TYPE_NORMAL: {
                // onBindViewListener wins when set; otherwise the title listener must be non-null,
                // or this throws NullPointerException.
                if (onBindViewListener != null) {
                    superRecyclerViewHolder = SuperRecyclerViewHolder.getViewHolder(mContext, parent, onBindViewListener.getLayoutId());
                } else {
                    superRecyclerViewHolder = SuperRecyclerViewHolder.getViewHolder(mContext, parent, onBindViewTitleListener.getLayoutId());
                }
                break;
            }
            case TYPE_HEADER: {
                superRecyclerViewHolder = SuperRecyclerViewHolder.getViewHolder(mContext, parent, onBindHeaderListener.getLayoutId());
                break;
            }
            case TYPE_FOOTER: {
                superRecyclerViewHolder = SuperRecyclerViewHolder.getViewHolder(mContext, parent, onBindFooterListener.getLayoutId());
                break;
            }
        }
        return superRecyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SuperRecyclerViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_NORMAL: {
                if (onBindViewListener != null) {
                    // Example: with a header and offset 1, adapter position 3 binds mList.get(2).
                    onBindViewListener.onBindViewHolder(mList.get(position - offset), holder);
                } else {
                    onBindViewTitleListener.onBindViewHolder(mList.get(position - offset), holder);
                }
                // The handlers are set again on every bind, replacing those left from the holder's
                // previous row.
                if (onItemClickListener != null) {
                    // Listeners receive the row's adapter position at the time of the tap,
                    // header included. With a header, the first data row reports 1.
                    holder.itemView.setOnClickListener(v -> {
                        onItemClickListener.onItemClick(v, holder.getBindingAdapterPosition());
                    });
                }
                if (onLongItemClickListener != null) {
                    holder.itemView.setOnLongClickListener(v -> {
                        onLongItemClickListener.onLongItemClick(v, holder.getBindingAdapterPosition());
                        // Returning true consumes the long press, so no ordinary click fires after
                        // it.
                        return true;
                    });
                }
                break;
            }
            case TYPE_HEADER: {
                onBindHeaderListener.onBindHeaderHolder(holder);
                break;
            }
            case TYPE_FOOTER: {
                onBindFooterListener.onBindFooterHolder(holder, screen, position);
                break;
            }
        }
    }

    /**
     * Header and footer each add one row to mList.size(); 5 items with both give 7, and an empty
     * list with both still gives 2.
     */
    @Override
    public int getItemCount() {
        if (onBindHeaderListener != null) {
            if (onBindFooterListener != null) {
                return mList.size() + 2;
            } else {
                return mList.size() + 1;
            }
        } else if (onBindFooterListener != null) {
            return mList.size() + 1;
        } else {
            return mList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (onBindHeaderListener == null && onBindFooterListener == null) {
            return TYPE_NORMAL;
        }

        // The header check comes first, so position 0 is the header even when a footer exists;
        // with only a footer and an empty list, position 0 is the footer.
        if (onBindHeaderListener != null && position == 0) {
            return TYPE_HEADER;
        }

        if (onBindFooterListener != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }

        return TYPE_NORMAL;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Only the header spans the full grid width; data rows and the footer take one
                    // span each. This applies only if the layout manager is set before the adapter
                    // attaches.
                    return getItemViewType(position) == TYPE_HEADER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnLongItemClickListener {
        void onLongItemClick(View view, int position);
    }

    /**
     * Read at bind time, so rows already bound keep their old handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }

    /**
     * onLoadMore is only called while a footer listener is also set.
     */
    public void setOnLoadMoreScrollListener(OnLoadMoreScrollListener onLoadMoreScrollListener) {
        this.onLoadMoreScrollListener = onLoadMoreScrollListener;
    }
}
