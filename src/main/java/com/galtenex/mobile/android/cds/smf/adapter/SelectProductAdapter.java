/*
 * Binds product maps to list rows with a name, a company description that can be collapsed or
 * expanded, and an image loaded by Glide. Each map carries a Boolean that picks the short or the
 * full description view. The row's button flips that Boolean in the shared list and notifies the
 * adapter, so the next getView draws the row in the other state. The description goes into both
 * text views, and visibility decides which one is seen.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;

import decoder.StringDecoder;

import java.util.List;
import java.util.Map;

public class SelectProductAdapter extends BaseAdapter {

  public Activity mContext;
  private LayoutInflater mInflater;
  private List<Map<String, Object>> mData;
  public ViewHolder holder;
  public ButtonOnClick mButtonOnClick;

  public Bitmap bm = null;
  /**
   * Holds the expand value of the last row bound. Every getView overwrites it, so it says nothing
   * about other rows.
   */
  public boolean flag = true;

  public SelectProductAdapter(Context context, List<Map<String, Object>> list) {
    if (context instanceof Activity) {
      this.mContext = (Activity) context;
    }
    mData = list;
    mInflater = LayoutInflater.from(context);
  }

  /**
   * Swaps the list without notifying. Expand state lives inside the maps, so the new list brings
   * its own states.
   */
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

  /**
   * Removal shifts later positions, and the notify rebinds every visible button with its new
   * position tag.
   */
  public void removeItem(int position) {
    this.mData.remove(position);
    this.notifyDataSetChanged();
  }

  public void setButtonOnClick(ButtonOnClick buttonOnClick) {
    this.mButtonOnClick = buttonOnClick;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    holder = new ViewHolder();
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.new_select_product_item,
          null);
      holder.name = (TextView) convertView.findViewById(R.id.tv_name);
      holder.companyName = (TextView) convertView.findViewById(R.id.tv_company_name);
      holder.companyNameAll = (TextView) convertView.findViewById(R.id.tv_company_name_all);
      holder.image = (ImageView) convertView.findViewById(R.id.add_photo);
      holder.btn_show = (Button) convertView.findViewById(R.id.btn_show);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    Map<String, Object> tempMap = mData.get(position);
    String name = (String) tempMap.get(StringDecoder.decode(2285));
    holder.name.setText(name);

    String description = (String) tempMap.get(StringDecoder.decode(2286));
    // Both views get the same text, and only the visibility settings below decide which is shown.
    holder.companyName.setText(description);
    holder.companyNameAll.setText(description);
    holder.companyNameAll.setVisibility(View.GONE);

    // The cast unboxes the map value, so each map needs a Boolean under this key. True shows the
    // short view with the full-text label, and false shows the full view with the collapse label.
    flag = (Boolean) tempMap.get(StringDecoder.decode(2287));
    if (flag) {
      holder.companyName.setVisibility(View.VISIBLE);
      holder.companyNameAll.setVisibility(View.GONE);
      holder.btn_show.setText(R.string.full_text);
    } else {
      holder.companyNameAll.setVisibility(View.VISIBLE);
      holder.companyName.setVisibility(View.GONE);
      holder.btn_show.setText(R.string.collapse);
    }

    // The position is stored on the button and rewritten on every bind, because a recycled button
    // can move to another row.
    holder.btn_show.setTag(position);
    holder.btn_show.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reads the row back from the tag, negates its stored Boolean and writes it into the map.
        // For example, true becomes false, and after the notify getView shows that row's full
        // description with the collapse label.
        int position = (Integer) v.getTag();
        mData.get(position)
            .put(StringDecoder.decode(4354), !(boolean) mData.get(position).get(StringDecoder.decode(4355)));
        SelectProductAdapter.this.notifyDataSetChanged();
      }
    });

    // The URL is the apiBuild base plus the map's image value, passed through imageFormat before
    // Glide loads it.
    String image = AndroidUtil.apiBuild(mContext, StringDecoder.decode(2288)) + (String) tempMap.get(StringDecoder.decode(2289));
    image = BitmapUtil.imageFormat(image);
    Glide.with(mContext).load(image).asBitmap().placeholder(R.drawable.placeholder_pic).into(holder.image);

    return convertView;
  }

  public static interface ButtonOnClick {
    public void OnButtonOnClick(View view, int position);
  }

  /**
   * Caches the row's views once per inflation. Both description views are kept because getView
   * toggles between them.
   */
  public static final class ViewHolder {
    public TextView name;
    public TextView companyName, companyNameAll;
    public Button btn_show;
    public ImageView image;
  }
}
