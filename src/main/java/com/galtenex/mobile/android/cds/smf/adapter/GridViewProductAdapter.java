/*
 * Adapts a list of string-keyed maps into product grid cells. Each cell shows a name, an image
 * that Glide loads from a URL built from an API base plus a map value, and a marker icon whose
 * visibility follows a read-status value. The list is held by reference, so setList and removeItem
 * change what getCount and getView see. Only removeItem notifies the grid. Cells are recycled
 * through a ViewHolder stored as the cell's tag.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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

import java.util.List;
import java.util.Map;

public class GridViewProductAdapter extends BaseAdapter {

  public Activity mContext;
  private LayoutInflater mInflater;
  private List<Map<String, Object>> mData;
  public ViewHolder holder;
  public ButtonOnClick mButtonOnClick;

  public Bitmap bm = null;
  public boolean flag = true;

  /**
   * mContext is assigned only when the context is an Activity, and getView later passes mContext
   * to apiBuild and Glide.with.
   */
  public GridViewProductAdapter(Context context, List<Map<String, Object>> list) {
    if (context instanceof Activity) {
      this.mContext = (Activity) context;
    }
    mData = list;
    mInflater = LayoutInflater.from(context);
  }

  /**
   * Swaps the list reference without calling notifyDataSetChanged, so the caller must notify the
   * adapter for the grid to refresh.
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

  /**
   * The position doubles as the id, so ids shift after removeItem: once position 2 is removed, the
   * item formerly at 3 reports id 2.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Removes from the shared list in place, so the caller's list shrinks too, then notifies so the
   * grid redraws. An out-of-range position throws IndexOutOfBoundsException.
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
    final Map<String, Object> tempMap = mData.get(position);
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.gridview_product_item,
          null);
      holder.name = (TextView) convertView.findViewById(R.id.tv_name);
      holder.image = (ImageView) convertView.findViewById(R.id.add_photo);
      holder.iv_new_product = (ImageView) convertView.findViewById(R.id.iv_new_product);
      // The marker's tag is read from this position's map only when the cell is first inflated, so
      // a recycled cell keeps the tag it was created with.
      holder.iv_new_product.setTag(tempMap.get(StringDecoder.decode(6801)).toString());
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    String name = (String) tempMap.get(StringDecoder.decode(6802));
    holder.name.setText(name);

    String description = (String) tempMap.get(StringDecoder.decode(6803));

    // The URL is the apiBuild base followed by the map's image value, and imageFormat then
    // rewrites it before loading.
    String image = AndroidUtil.apiBuild(mContext, StringDecoder.decode(6804)) + (String) tempMap.get(StringDecoder.decode(6805));
    image = BitmapUtil.imageFormat(image);

    String isRead = (String) tempMap.get(StringDecoder.decode(6806));
    // equals is called on the decoded constant, so a missing status gives false and the marker is
    // set to GONE instead of throwing.
    if (StringDecoder.decode(6807).equals(isRead)) {
      holder.iv_new_product.setVisibility(View.VISIBLE);
    } else {
      holder.iv_new_product.setVisibility(View.GONE);
    }
    // Glide shows the placeholder drawable until the bitmap arrives. The image is reloaded on
    // every bind, so a recycled cell does not keep the previous picture.
    Glide.with(mContext).load(image).asBitmap().placeholder(R.drawable.placeholder_pic).into(holder.image);

    return convertView;
  }

  public static interface ButtonOnClick {
    public void OnButtonOnClick(View view, int position);
  }

  /**
   * Caches the three child views found once per inflated cell, so rebinding a recycled cell skips
   * findViewById.
   */
  public static final class ViewHolder {
    public TextView name;
    public ImageView image;
    public ImageView iv_new_product;
  }

}
