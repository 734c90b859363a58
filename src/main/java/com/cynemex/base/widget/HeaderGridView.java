/*
 * Extends GridView so that full-width header views come before the adapter's items. setAdapter
 * wraps the caller's ListAdapter in HeaderAdapter, which reserves one grid row of cells per
 * header. The first cell of each header row returns the header inside a RowLayout, measured to the
 * grid's full inner width, and the other cells return invisible Placeholders that copy that row's
 * height. The number of reserved cells depends on the column count, so onMeasure refreshes the
 * adapter when the count changes. The wrapped click listener subtracts the header cells, so
 * callers see data positions, and header cells are disabled.
 */
package com.cynemex.base.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加头部的GridView:每个头部独占一整行(行内其余格子是同高的不可见占位),
 * 列表项点击回调中的position不含头部所占的格子,直接对应数据的下标
 */
public class HeaderGridView extends GridView {
    /**
     * List order is display order, and HeaderAdapter reads this list live, so every change must be
     * followed by notifyDataSetChanged.
     */
    private final List<HeaderInfo> mHeaders = new ArrayList<HeaderInfo>();
    private HeaderAdapter mHeaderAdapter;

    /**
     * Pairs a caller's header view with the RowLayout that hosts it; removeHeaderView matches
     * entries by view identity.
     */
    private static class HeaderInfo {
        View view;
        RowLayout row;
    }

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 添加头部,显示在所有数据之前 */
    public void addHeaderView(View v) {
        HeaderInfo info = new HeaderInfo();
        info.view = v;
        // Each header gets its own RowLayout, so the grid cell is this container and not the
        // caller's view.
        info.row = new RowLayout(getContext());
        info.row.addView(v);
        mHeaders.add(info);
        // Before an adapter is set there is nothing to refresh; a HeaderAdapter created later
        // reads mHeaders directly.
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    /** 移除头部,移除后该view可再次添加 */
    public boolean removeHeaderView(View v) {
        for (int i = 0; i < mHeaders.size(); i++) {
            HeaderInfo info = mHeaders.get(i);
            if (info.view == v) {
                // Detaching the view from its row lets it be added again, since a view can have
                // only one parent.
                info.row.removeView(v);
                mHeaders.remove(i);
                if (mHeaderAdapter != null) {
                    mHeaderAdapter.notifyDataSetChanged();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old wrapper stops observing its adapter before it is dropped, so changes in the
        // previous adapter no longer reach this grid.
        if (mHeaderAdapter != null) {
            mHeaderAdapter.release();
            mHeaderAdapter = null;
        }
        if (adapter != null) {
            mHeaderAdapter = new HeaderAdapter(adapter);
        }
        // With a null adapter mHeaderAdapter stays null and the grid gets no adapter, so no
        // headers are shown either.
        super.setAdapter(mHeaderAdapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: 2 headers in 3 columns take 6 cells, so grid position 7 is data
                // position 1; a negative result means a header cell and is dropped.
                int dataPosition = position - getHeaderCellCount();
                if (dataPosition >= 0) {
                    listener.onItemClick(parent, view, dataPosition, id);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 自动列数在测量后才确定,列数变化时头部所占格子数也随之变化
        if (mHeaderAdapter != null && mHeaderAdapter.columns != getColumns()) {
            // The new count is stored before notifying, so the measure pass that the refresh
            // triggers finds equal counts and does not refresh again.
            mHeaderAdapter.columns = getColumns();
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Any count below 1, as can be reported before columns are resolved, is treated as one column,
     * so the divisions and modulo in HeaderAdapter never use zero or a negative value.
     */
    private int getColumns() {
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    /** 头部占用的格子数 */
    private int getHeaderCellCount() {
        // Uses the live column count, which can differ from HeaderAdapter.columns until the next
        // measure updates that field.
        return mHeaders.size() * getColumns();
    }

    /** 头部的容器,宽度为整行 */
    private class RowLayout extends FrameLayout {
        RowLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the width offered for the cell and takes the grid's measured width minus its
            // horizontal padding, so the header spans the whole row, across the cells that the
            // placeholders leave empty.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** 头部所在行的其余格子:不可见,高度与头部相同 */
    private static class Placeholder extends View {
        /**
         * The header's RowLayout, whose measured height this placeholder copies.
         */
        private final View row;

        Placeholder(Context context, View row) {
            super(context);
            this.row = row;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Keeps the offered column width but takes the row's last measured height, so the
            // placeholder cells of a header row are as tall as the header.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), row.getMeasuredHeight());
        }
    }

    /** 在数据前插入头部格子的Adapter */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;
        /**
         * Set at creation, when auto columns may still read as 1; the grid's onMeasure corrects
         * it, and all cell arithmetic in this adapter uses this field.
         */
        int columns = getColumns();
        /**
         * Passes the wrapped adapter's change and invalidate events on as this adapter's own, so
         * the grid redraws when the data changes.
         */
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mObserver);
        }

        /**
         * Called by setAdapter before this wrapper is replaced.
         */
        void release() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        private int headerCells() {
            return mHeaders.size() * columns;
        }

        @Override
        public int getCount() {
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // Only the first cell of a header row yields the header view as its item; with 3
                // columns, position 3 gives header 1 and positions 4 and 5 give null.
                return position % columns == 0 ? mHeaders.get(position / columns).view : null;
            }
            return mAdapter.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // Header cells have no data id, so they report -1.
                return -1;
            }
            return mAdapter.getItemId(position - headerCells);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Any header forces false, since header cells are disabled and the grid must then ask
            // isEnabled for each position.
            return headerCells() == 0 && mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                return false;
            }
            return mAdapter.isEnabled(position - headerCells);
        }

        @Override
        public int getViewTypeCount() {
            // Header cells use the negative special types from getItemViewType, which lie outside
            // this counted range, so no extra types are added to the wrapped count.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // 头部容器按列表头部的方式处理(不回收,每次返回同一个),占位格子不回收
                return position % columns == 0 ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                        : AdapterView.ITEM_VIEW_TYPE_IGNORE;
            }
            return mAdapter.getItemViewType(position - headerCells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // position / columns picks the header; with 3 columns, positions 0 to 2 belong to
                // header 0 and 3 to 5 to header 1.
                HeaderInfo info = mHeaders.get(position / columns);
                if (position % columns == 0) {
                    return info.row;
                }
                // convertView is not used for header cells; each placeholder is new and tied to
                // its header's row.
                return new Placeholder(parent.getContext(), info.row);
            }
            // Data positions are shifted down by the header cells before they reach the wrapped
            // adapter, which also gets the recycled convertView.
            return mAdapter.getView(position - headerCells, convertView, parent);
        }
    }
}
