/*
 * Adapts a list of warranty-record maps to rows of item_gmp_registers, and reuses each row's views
 * through a ViewHolder kept in the row's tag. The product name, case number, status, apply date
 * and deal date fill the name field, the three content fields and the status field, in that order,
 * and the image is always hidden. The status text also picks its colour by comparing it with the
 * localized status strings, which needs the Activity captured in the constructor. setList swaps
 * the backing list without notifying.
 */
package com.galtenex.mobile.android.cds.gmp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;

import java.util.List;
import java.util.Map;

/**
 * 保修记录列表：每个 map 绑定 item_gmp_registers 的一行（产品名、保修单号、状态、申请日期、处理日期）。
 * 值为 String 或 null；缺少的键显示为空。
 */
public class GMPWarrantysAdapter extends BaseAdapter {
    /**
     * These are the map keys the rows are read by. Values must be Strings or null, since getView
     * casts each of them to String.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_CASE_NO = "caseNo";
    public static final String KEY_STATUS = "status";
    public static final String KEY_APPLY_DATE = "applyDate";
    public static final String KEY_DEAL_DATE = "dealDate";

    private List<Map<String, Object>> mData;
    private LayoutInflater mInflater;
    /**
     * Set only when the constructor gets an Activity; getView reads strings and colours through
     * it.
     */
    public Activity mContext;

    public GMPWarrantysAdapter(Context context, List<Map<String, Object>> data) {
        if (context instanceof Activity) {
            mContext = (Activity) context;
        }
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 只替换列表，调用方随后调用 notifyDataSetChanged。
     */
    public void setList(List<Map<String, Object>> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives no rows.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change meaning after setList.
        return position;
    }

    public final static class ViewHolder {
        public TextView name;
        public TextView content1;
        public TextView content2;
        public TextView content3;
        public TextView status;
        public ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout parameters are dropped and the
            // list's defaults apply.
            convertView = mInflater.inflate(R.layout.item_gmp_registers, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content1 = (TextView) convertView.findViewById(R.id.tv_content1);
            holder.content2 = (TextView) convertView.findViewById(R.id.tv_content2);
            holder.content3 = (TextView) convertView.findViewById(R.id.tv_content3);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            // A reused row still shows the old row's values, so every field below must be set
            // again.
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> map = mData.get(position);
        // 保修记录没有图片
        holder.image.setVisibility(View.GONE);
        holder.name.setText((String) map.get(KEY_NAME));
        holder.content1.setText((String) map.get(KEY_CASE_NO));
        String status = (String) map.get(KEY_STATUS);
        holder.content2.setText(status);
        // 状态颜色与保修详情一致：处理中、已完成、失败
        int color = R.color.schaeffler_processing;
        if (mContext.getString(R.string.tv_gmp_warranty_status_2).equals(status)) {
            color = R.color.schaeffler_finish;
        } else if (mContext.getString(R.string.tv_gmp_warranty_status_3).equals(status)) {
            color = R.color.schaeffler_fail;
        }
        // Resources.getColor resolves the resource id to an ARGB value; passing the id itself
        // would be read as a colour.
        holder.content2.setTextColor(mContext.getResources().getColor(color));
        holder.content3.setText((String) map.get(KEY_APPLY_DATE));
        holder.status.setText((String) map.get(KEY_DEAL_DATE));
        return convertView;
    }
}
