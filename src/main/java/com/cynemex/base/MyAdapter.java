/*
 * Generic list adapter base that keeps its own copy of the items and leaves the row layout, holder
 * lookup, binding and click wiring to subclasses. getView inflates a row only when no recycled
 * view is passed in, and keeps the holder in that view's tag. It then calls setViewDisplay and
 * setClickListener for every row, so click handlers are rebound on reuse. The context must be a
 * BaseAty, because both constructors cast it.
 */
package com.cynemex.base;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cynemex.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MyAdapter<T, V extends MyAdapter.ViewHolder> extends BaseAdapter {
    protected BaseAty mContext;
    protected List<T> data = new ArrayList<T>();
    protected LayoutInflater mInflater;

    public MyAdapter(Context cont) {
        mContext = (BaseAty) cont;
        mInflater = LayoutInflater.from(cont);
    }

    public MyAdapter(Context cont, List<T> list) {
        mContext = (BaseAty) cont;
        mInflater = LayoutInflater.from(cont);
        // Items are copied into the adapter's own list, so later changes to the caller's list stay
        // hidden until setData is called.
        data.addAll(list);
    }

    public void setData(List<T> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract int getLayoutId();

    protected abstract V findViewHolder(View view);

    protected abstract void setViewDisplay(int position, T object, V v);

    protected abstract void setClickListener(int position, T object, V v);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        V v = null;
        if (convertView == null) {
            // With a null parent, the root layout params from the XML are not applied.
            convertView = mInflater.inflate(getLayoutId(), null);
            v = findViewHolder(convertView);
            convertView.setTag(v);
        } else {
            v = (V) convertView.getTag();
        }
        setViewDisplay(position, data.get(position), v);
        setClickListener(position, data.get(position), v);
        return convertView;
    }

    /**
     * Debounce guard. The first call returns false and starts a 400 ms window in which further
     * calls return true. The Handler needs a Looper on the calling thread.
     */
    protected boolean ifPressed() {
        if (ifPressed)
            return true;
        ifPressed = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ifPressed = false;
            }
        }, 400);
        return false;
    }

    private boolean ifPressed = false;

    public class ViewHolder {
    }

    private MyListener<T> lis;

    public void setOnMyListener(MyListener<T> lis) {
        this.lis = lis;
    }

    /**
     * Forwards the item to the registered listener; with none set, it only logs.
     */
    public void selectItem(T t) {
        if (lis != null) {
            lis.onSelectItem(t);
        } else {
            LogUtil.e("MyAdapter --- lis为空, 无法回调！");
        }
    }
}
