/*
 * Binds a list of maps to list rows, one row per map: each row shows a name, a purchase-date line
 * and a remaining-days line built from string resources plus map values, and a picture. getView
 * inflates the row layout only when no recycled view is passed in, and keeps the looked-up child
 * views in a ViewHolder stored as the view's tag. The picture is one of three things: a bundled
 * default drawable, a file under FileUtils.SDPATH decoded at reduced size, or a placeholder
 * drawable when that file is missing or fails to decode. setList and removeItem both change the
 * backing list, but only removeItem tells the view to refresh.
 */
package com.galtenex.mobile.android.cds.smf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;

import decoder.StringDecoder;

import java.io.File;
import java.util.List;
import java.util.Map;

public class UpkeepAdapter extends BaseAdapter{
	public Activity mContext;
	/**
	 * Backing rows; each map is read through the key constants below, with name, date and img as
	 * String and day as Integer.
	 */
	private List<Map<String, Object>> mData = null;
	public DisplayMetrics displayMetrics = null;
	private LayoutInflater mInflater;
	public static final String nameKey= "name";
	public static final String dayKey= "day";
	public static final String dateKey= "date";		
	public static final String imageKey= "img";
	
	public static final String pathSlashBeforeImage= "/";
	public static final String dirSlashBeforeImage= "/";
	
	public static final String pathSlashBeforeNaturePic= "/";
	public static final String dirSlashBeforeNaturePic= "/";
	
	public static final String emptyImageValue= "";
	public static final String residueSuffix= "";
	
	public static final String naturePicPath= "nature_pic"; 
	
	public static final String naturePicDir= "nature_pic";
	
	/**
	 * Target size in dp, passed as strings to AndroidUtility.dip2px with a factor of 1.0 to get
	 * the pixel bounds for sampled decoding.
	 */
	public static final String targetHeightDp= "150";
	public static final String targetWidthDp= "150";

	static {
		StringDecoder.initClass(UpkeepAdapter.class, 65);
	}

	/**
	 * Callers pass an Activity: mContext is assigned only in that case, and displayMetrics and
	 * every resource lookup in getView go through mContext.
	 */
	public UpkeepAdapter(Context context, List<Map<String, Object>> list){
		if(context instanceof Activity){
			this.mContext = (Activity)context;
		}
		mData = list;
		mInflater = LayoutInflater.from(context);
		displayMetrics = mContext.getResources().getDisplayMetrics();
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged, so the caller must trigger
	 * the refresh.
	 */
	public void setList(List<Map<String, Object>> list){
		mData = list;
	}
	
	public int getCount() {
		return mData.size();
	}
	public Object getItem(int position) {
		return mData.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Removes by index from the backing list, so that list must be mutable, then redraws; an index
	 * out of range throws from List.remove.
	 */
	public void removeItem(int pos){
		mData.remove(pos);
		notifyDataSetChanged();
	}
	/**
	 * Shared across getView calls and overwritten by each one, so after a call they hold only the
	 * last row's holder and bitmap.
	 */
	public ViewHolder holder = null;
	public Bitmap bm = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		
		// Inflates with a null parent; when a recycled view is reused, the new holder created
		// above is replaced by the one stored in its tag.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.new_upkeep_item, null);

			holder.name = (TextView) convertView.findViewById(R.id.tv_sku_name);
			holder.date = (TextView) convertView.findViewById(R.id.tv_buy_date);
			holder.time = (TextView) convertView.findViewById(R.id.tv_remaining_time);
			holder.image = (ImageView) convertView.findViewById(android.support.design.R.id.image);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Map<String,Object> item = mData.get(position);
		String name = (String) item.get(nameKey);
		holder.name.setText(name);

		String img = (String) item.get(imageKey);
		img = BitmapUtil.imageFormat(img);
		
		// A missing date or day value is appended as the text null, and a day stored as anything
		// other than Integer throws ClassCastException.
		holder.date.setText(mContext.getResources().getString(R.string.label_buy_time)+(String) item.get(dateKey));
		holder.time.setText(mContext.getResources().getString(R.string.label_residue_day)+(Integer)item.get(dayKey)+residueSuffix);
		
		// bm is cleared for each row so a previous row's bitmap is never reused; a null or empty
		// image name then loads the bundled default drawable.
		bm = null;
		
		//如果没有获取到图片，则加载缺省图片
		if(img == null || emptyImageValue.equals(img)){
			if(bm == null){
				bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.wutu);
			}
		}
		else{
			// 如果文件在SD卡中不存在，使用加载图片
			File f = new File(FileUtils.SDPATH + dirSlashBeforeNaturePic + naturePicDir + dirSlashBeforeImage+img);
			// The existence check and the decode build the same path, SDPATH + "/" + "nature_pic"
			// + "/" + name; for example a.jpg becomes SDPATH/nature_pic/a.jpg.
			if(f.exists()){
				try{
					// Decodes with sampling toward a 150 by 150 dp bound converted to pixels; any
					// exception falls back to the loading placeholder.
					bm = AndroidUtility.decodeSampledBitmapFromFilePath(FileUtils.SDPATH + pathSlashBeforeNaturePic + naturePicPath + pathSlashBeforeImage + img, 
							AndroidUtility.dip2px(mContext, targetWidthDp, 1.0), AndroidUtility.dip2px(mContext, targetHeightDp, 1.0));
				}
				catch(Exception e){
					bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
				}
			}
			else{
				// A missing file, a thrown decode error and a null decode result all end with the
				// same placeholder drawable.
				bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
			}
			
			// 如果解码失败，则使用加载图片
			if(bm == null)
				bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
		}
		holder.image.setImageBitmap(bm);
		
		return convertView;
	}
	
	/**
	 * Child views of one inflated row, stored as that row's tag so that recycled rows can skip
	 * findViewById.
	 */
	public static final class ViewHolder {
		public TextView name;
		public TextView date;
		public TextView time;
		public ImageView image;
	}
}
