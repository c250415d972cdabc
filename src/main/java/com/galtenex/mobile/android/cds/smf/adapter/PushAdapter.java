package com.galtenex.mobile.android.cds.smf.adapter;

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
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;

import decoder.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * Adapter for push messages. One class serves two layouts, chosen by isMainActivity when each row
 * is inflated.
 */
public class PushAdapter extends BaseAdapter {

  public Activity mContext;
  private LayoutInflater mInflater;
  private List<Map<String, Object>> mData;
  public ViewHolder holder;

  public DisplayMetrics displayMetrics = null;
  public Bitmap bm = null;

  private SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(10458));
  public boolean isMainActivity;

  public PushAdapter(Context context, List<Map<String, Object>> list,
      boolean isMainActivity) {
    if (context instanceof Activity) {
      this.mContext = (Activity) context;
    }
    this.mData = list;
    this.isMainActivity = isMainActivity;
    mInflater = LayoutInflater.from(context);
    // Callers must pass an Activity, because mContext is set only for one and is dereferenced
    // here.
    displayMetrics = mContext.getResources().getDisplayMetrics();
  }

  public void setList(List<Map<String, Object>> list) {
    mData = list;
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

  public void removeItem(int position) {
    this.mData.remove(position);
    this.notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    holder = new ViewHolder();
    // Only the non-main layout has the unread badge, so iv_new stays null when isMainActivity is
    // true. Every use of it below is guarded by !isMainActivity.
    if (convertView == null) {
      if (isMainActivity)
        convertView = mInflater.inflate(R.layout.main_new_push_item, null);
      else {
        convertView = mInflater.inflate(R.layout.new_push_item, null);
        holder.iv_new = (ImageView) convertView.findViewById(R.id.iv_new);
      }
      holder.name = (TextView) convertView.findViewById(R.id.tv_push_name);
      holder.time = (TextView) convertView.findViewById(R.id.tv_create_time);
      holder.image = (ImageView) convertView.findViewById(R.id.image);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    Map<String, Object> tempMap = mData.get(position);
    String name = (String) tempMap.get(StringDecoder.decode(10459));
    holder.name.setText(name);
    TextPaint tp_push = holder.name.getPaint();
    // The name is always drawn bold. The catch sets it again, so a failed type read still leaves
    // it bold.
    tp_push.setFakeBoldText(true);
    if (tempMap.get(StringDecoder.decode(10460)) != null) {
      try {
        // The value must be an Integer, or the cast throws ClassCastException and is caught below.
        // A type other than 1 or 2 leaves the badge as it was.
        int type = (int) tempMap.get(StringDecoder.decode(10461));
        // 1 = unread, 2 = read
        if (type == 1) {
          if (!isMainActivity)
            holder.iv_new.setVisibility(View.VISIBLE);
        } else if (type == 2) {
          if (!isMainActivity) {
            holder.iv_new.setVisibility(View.GONE);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        tp_push.setFakeBoldText(true);
      }

    }
    holder.time.setText((String) tempMap.get(StringDecoder.decode(10462)));

    // Same URL building as the product grid: the apiBuild base plus the item's image path, then
    // imageFormat.
    String image = AndroidUtil.apiBuild(mContext, StringDecoder.decode(10463)) + (String) tempMap.get(StringDecoder.decode(10464));
    image = BitmapUtil.imageFormat(image);
    Glide.with(mContext).load(image).asBitmap().placeholder(R.drawable.placeholder_pic).into(holder.image);

    return convertView;
  }

  public static final class ViewHolder {
    public TextView name, time;
    public ImageView image, iv_new;
  }
}
