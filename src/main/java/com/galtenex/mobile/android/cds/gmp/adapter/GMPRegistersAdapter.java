/*
 * Binds a list of string-keyed maps to rows of the item_gmp_registers layout. Each row gets a
 * title, two text lines, a third line whose color depends on a map value and which is then hidden,
 * and a rounded image that Glide loads from a URL built off the API base. getView reuses the
 * ViewHolder kept in a recycled row's tag, so child views are looked up once per inflated row.
 * setList swaps the backing list without a redraw, while removeItem deletes a row and redraws.
 */
package com.galtenex.mobile.android.cds.gmp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.gmp.widget.RoundedCornersTransformation;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;

import decoder.StringDecoder;

import java.util.List;
import java.util.Map;

public class GMPRegistersAdapter extends BaseAdapter {
    /**
     * Backing list indexed by position in getCount, getItem and getView, so it must not be null
     * while the adapter is attached.
     */
    private List<Map<String, Object>> mData;
    private LayoutInflater mInflater;
    /**
     * Set only when the constructor receives an Activity; getView reads colors and starts Glide
     * through it.
     */
    public Activity mContext;
    public ViewHolder holder;
    public DisplayMetrics displayMetrics = null;
    public Bitmap bm = null;

    public GMPRegistersAdapter(Context context, List<Map<String, Object>> data) {
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
        mData = data;
        mInflater = LayoutInflater.from(context);
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do so for the new rows to appear.
     */
    public void setList(List<Map<String, Object>> data) {
        mData = data;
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
        // The id is the position, so after removeItem the same row can report a different id.
        return position;
    }

    /**
     * The index must be in 0..getCount()-1 or List.remove throws; later rows shift down by one.
     */
    public void removeItem(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public final static class ViewHolder {
        public TextView content1;
        public TextView content2;
        public TextView content3;
        public ImageView image;
        public TextView name;
        public TextView status;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gmp_registers, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content1 = (TextView) convertView.findViewById(R.id.tv_content1);
            holder.content2 = (TextView) convertView.findViewById(R.id.tv_content2);
            holder.content3 = (TextView) convertView.findViewById(R.id.tv_content3);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> map = mData.get(position);

        String name = (String) map.get(StringDecoder.decode(11596));
        holder.name.setText(name);
        // Color and non-bold text are reset on every bind, so a recycled row keeps no styling from
        // an earlier item.
        holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
        TextPaint tp = holder.name.getPaint();
        tp.setFakeBoldText(false);

        String img = AndroidUtil.apiBuild(mContext, StringDecoder.decode(11597)) + (String) map.get(StringDecoder.decode(11598));
        img = BitmapUtil.imageFormat(img);
        // Caches the source on disk, shows a placeholder, rounds corners with radius 20 and skips
        // the fade. Targeting this row's ImageView lets Glide replace any request left over from
        // the row's last use.
        Glide.with(mContext).load(img)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.placeholder_pic)
                .bitmapTransform(new RoundedCornersTransformation(mContext, 20))
                .dontAnimate().into(holder.image);

        holder.content1.setText((String) map.get(StringDecoder.decode(11599)));
        holder.content3.setText((String) map.get(StringDecoder.decode(11600)));
        // A value equal to the decoded constant selects the processing color; any other value,
        // null included, selects the fail color.
        if (StringDecoder.decode(11601).equals((String) map.get(StringDecoder.decode(11602)))) {
            holder.content2.setTextColor(mContext.getResources().getColor(R.color.schaeffler_processing));
        } else {
            holder.content2.setTextColor(mContext.getResources().getColor(R.color.schaeffler_fail));
        }
        holder.content2.setText((String) map.get(StringDecoder.decode(11603)));
        holder.content2.setVisibility(View.GONE);
        return convertView;
    }
}
