/*
 * Feeds a RecyclerView with skin entries, each row showing a localized name and an action button.
 * onBindViewHolder reads the name for the current language from a JSON object in the entry's name.
 * It then colours the button from a saved preference and sets the button's label and action from
 * the entry's status. Clicks reach the listener registered through setOnItemClickListener as
 * onDownload or onUsed, with the row position.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.skin.SkinBto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.util.List;

public class SkinAdapter extends RecyclerView.Adapter<SkinAdapter.VH> {
  private Context mContext;
  private List<SkinBto> mData;
  private ItemClickListener mItemClickListener;
  public LayoutInflater inflater;


  public SkinAdapter(Context context, List<SkinBto> data) {
    this.mContext = context;
    this.mData = data;
    inflater = LayoutInflater.from(context);
  }

  /**
   * Replaces the list without notifying, so the caller must refresh the RecyclerView afterwards.
   */
  public void setData(List<SkinBto> data) {
    this.mData = data;
  }

  @Override
  public SkinAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.item_skin, null);
    VH viewHolder = new VH(view);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(VH holder, final int position) {
    SkinBto item = mData.get(position);
    String locale = AndroidUtil.getLanguage(mContext);
    try {
      // The name is parsed as JSON and the value under the language code from getLanguage is
      // shown. If parsing throws, the catch falls back to the raw name string.
      holder.tv.setText(JSON.parseObject(item.getName()).getString(locale));
    } catch (Exception e) {
      e.printStackTrace();
      holder.tv.setText(item.getName());
    }

    // The colour is read from PreferenceHelper on every bind and parsed with Color.parseColor,
    // which throws IllegalArgumentException for text it cannot read as a colour.
    PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(mContext);
    String main_red = preferenceHelper.getSavedData(StringDecoder.decode(3710), StringDecoder.decode(3711));
    holder.btn.setBackgroundColor(Color.parseColor(main_red));
    // Status 0 offers download and status 1 offers use. Any other value shows the in-use label and
    // removes the listener.
    if (item.getStatus() == 0) {
      holder.btn.setText(R.string.btn_download_skin);
      // The listener captures the bound position. The null check makes taps do nothing until a
      // listener is registered.
      holder.btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (mItemClickListener != null) {
            mItemClickListener.onDownload(position);
          }
        }
      });
    } else if (item.getStatus() == 1) {
      holder.btn.setText(R.string.btn_used_skin);
      holder.btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (mItemClickListener != null) {
            mItemClickListener.onUsed(position);
          }
        }
      });
    } else {
      holder.btn.setText(R.string.btn_using);
      // Clearing matters because a recycled holder may still carry a download or use listener from
      // an earlier row.
      holder.btn.setOnClickListener(null);
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Each position reports its own view type, so RecyclerView never hands one row's holder to
    // another position.
    return position;
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  //添加item的点击事件
  public void setOnItemClickListener(ItemClickListener eventListener) {
    mItemClickListener = eventListener;
  }

  /**
   * Each callback receives the adapter position of the row whose button was tapped.
   */
  public interface ItemClickListener {

    void onItemClick(int position);

    void onDownload(int position);

    void onUsed(int position);
  }

  /**
   * Looks up the name text and the action button once, when the holder is created.
   */
  static class VH extends RecyclerView.ViewHolder {
    public TextView tv;
    public Button btn;


    public VH(View itemView) {
      super(itemView);
      tv = (TextView) itemView.findViewById(R.id.tv);
      btn = (Button) itemView.findViewById(R.id.btn);
    }
  }
}
