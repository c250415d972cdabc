/*
 * Binds history records, each a map with string keys, to list rows showing a name, a time and a
 * status mark. getView reuses rows through the ViewHolder tag and fills or clears the two text
 * fields. It then maps the status value to one of two mark drawables or to no image. The record
 * list is held by reference. setList swaps it without notifying, while removeItem deletes in place
 * and notifies.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryAdapter extends BaseAdapter {

  public Activity mContext;
  private LayoutInflater mInflater;
  private List<Map<String, Object>> listItem = new ArrayList<>();
  public ViewHolder holder;
  /**
   * Decoded once when the adapter is created.
   */
  private String fakePath = StringDecoder.decode(11607);
  public ButtonOnClick mButtonOnClick;

  public DisplayMetrics displayMetrics = null;
  public Bitmap bm = null;

  /**
   * The display metrics are read through mContext, which is set only for an Activity context, so
   * the constructor needs an Activity to complete.
   */
  public HistoryAdapter(Context context, List<Map<String, Object>> list) {
    if (context instanceof Activity) {
      this.mContext = (Activity) context;
    }
    listItem = list;
    mInflater = LayoutInflater.from(context);
    displayMetrics = mContext.getResources().getDisplayMetrics();
  }

  /**
   * Replaces the list reference without notifying, so notifyDataSetChanged must follow for the
   * rows to rebuild.
   */
  public void setList(List<Map<String, Object>> list) {
    listItem = list;
  }

  @Override
  public int getCount() {
    return listItem.size();
  }

  @Override
  public Object getItem(int position) {
    return listItem.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids equal positions, so they change for every later item after a removal.
    return position;
  }

  /**
   * Deletes from the caller's list itself and then notifies. A position outside the list throws
   * IndexOutOfBoundsException.
   */
  public void removeItem(int position) {
    listItem.remove(position);
    this.notifyDataSetChanged();
  }

  public void setButtonOnClick(ButtonOnClick buttonOnClick) {
    this.mButtonOnClick = buttonOnClick;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    holder = new ViewHolder();
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.cds_history_item,
          null);
      holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
      holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
      holder.mark = (ImageView) convertView.findViewById(R.id.mark);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Every bind rewrites both text views and the mark, so a recycled row never keeps text or an
    // icon from the record it showed before.
    Map<String, Object> tempMap = listItem.get(position);
    // Name and time are written when their values are present in the map, and cleared otherwise.
    if (tempMap.get(StringDecoder.decode(11608)) != null) {
      holder.name_text.setText(tempMap.get(StringDecoder.decode(11609)).toString());
    } else {
      holder.name_text.setText("");
    }
    if (tempMap.get(StringDecoder.decode(11610)) != null) {
      holder.time_text.setText(tempMap.get(StringDecoder.decode(11611)).toString());
    } else {
      holder.time_text.setText("");
    }

    // toString is called on the status value directly, so every record must carry it. Without it a
    // NullPointerException is thrown before the mark is set.
    String verifyStatus = tempMap.get(StringDecoder.decode(11612)).toString();
    // Four status values select the ok mark and three select the no mark. Any other value clears
    // the image.
    if (StringDecoder.decode(11613).equals(verifyStatus)
        || StringDecoder.decode(11614).equals(verifyStatus)
        || StringDecoder.decode(11615).equals(verifyStatus)
        || StringDecoder.decode(11616).equals(verifyStatus)) {
      holder.mark.setImageResource(R.drawable.v_icon_mark_ok);
    } else if (StringDecoder.decode(11617).equals(verifyStatus)
        || StringDecoder.decode(11618).equals(verifyStatus)
        || StringDecoder.decode(11619).equals(verifyStatus)) {
      holder.mark.setImageResource(R.drawable.v_icon_mark_no);
    } else {
      // Removing the drawable keeps a recycled row from showing the previous record's mark.
      holder.mark.setImageDrawable(null);
    }

    return convertView;
  }

  public static interface ButtonOnClick {
    public void OnButtonOnClick(View view, int position);
  }

  /**
   * Holds the row's two text views and mark image, found once when the row is inflated.
   */
  public static final class ViewHolder {
    public TextView name_text;
    public TextView time_text;
    public ImageView mark;
  }

}
