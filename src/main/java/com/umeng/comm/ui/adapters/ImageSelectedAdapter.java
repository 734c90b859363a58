package com.umeng.comm.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.utils.MyBitmapUtil;
import com.cynemex.draw.R;
import com.umeng.community.example.RenZhengEditActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked pictures (file paths or URLs). The entry "add_image_path_sample" shows the add
 * icon; every other entry shows its picture with a delete button. getDataSource returns the
 * adapter's own list, which callers edit directly.
 */
public class ImageSelectedAdapter extends BaseAdapter {
    public static final String ADD_IMAGE = "add_image_path_sample";
    /** The grid holds at most this many pictures; below it the add entry is kept in front. */
    private static final int MAX_IMAGES = 9;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mData = new ArrayList<String>();
    private OnImageDeleteListener mListener;
    /** Set when the grid is RenZhengEditActivity's, whose own lists must follow each delete. */
    private boolean isHere;
    /** Number of server pictures, which come first after the add entry. */
    private int mNum;

    public ImageSelectedAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public interface OnImageDeleteListener {
        void onImageDelete();
    }

    public void setOnImageDeleteListener(OnImageDeleteListener listener) {
        mListener = listener;
    }

    public void setIsHere(boolean isHere) {
        this.isHere = isHere;
    }

    public void setNum(int num) {
        mNum = num;
    }

    public List<String> getDataSource() {
        return mData;
    }

    /**
     * Replaces the shown entries with a copy of the given list.
     */
    public void updateListViewData(List<String> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.h_ui2_image_selected_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image_selected_img);
            holder.delete = (TextView) convertView.findViewById(R.id.image_selected_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String path = mData.get(position);
        if (ADD_IMAGE.equals(path)) {
            holder.image.setImageResource(R.drawable.fabu_btn_addpho);
            holder.delete.setVisibility(View.GONE);
            holder.delete.setOnClickListener(null);
        } else {
            MyBitmapUtil.getInstance(mContext).setBitmap(holder.image, path);
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteImage(position);
                }
            });
        }
        return convertView;
    }

    /**
     * In RenZhengEditActivity a server picture (the first mNum after the add entry) goes to del and
     * a newly picked one to delPho, with the position as shown before the removal.
     */
    private void deleteImage(int position) {
        if (isHere) {
            int offset = mData.contains(ADD_IMAGE) ? 1 : 0;
            if (position - offset < mNum) {
                ((RenZhengEditActivity) mContext).del(position);
            } else {
                ((RenZhengEditActivity) mContext).delPho(position);
            }
        }
        mData.remove(position);
        // A full grid has no add entry; it comes back once a picture is removed.
        if (!mData.contains(ADD_IMAGE) && mData.size() < MAX_IMAGES) {
            mData.add(0, ADD_IMAGE);
        }
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onImageDelete();
        }
    }

    static class ViewHolder {
        ImageView image;
        TextView delete;
    }
}
