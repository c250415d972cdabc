/*
 * Builds and shows a drop-down list popup under an anchor view, and builds a two-state drawable
 * from two resources. showListPopWindow inflates the given layout and connects the list found
 * there to the caller's adapter and click listener. It sizes the popup from the anchor's width and
 * stores the popup as the list's tag, so code holding the list can reach the popup through getTag.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galtenex.mobile.android.cds.simone.R;

import decoder.StringDecoder;

public class PopWindowUtils {
	
	public static PopupWindow showListPopWindow(Context context, int layoutId, View parentView,
                                                AdapterView.OnItemClickListener onItemClickListener, BaseAdapter baseAdapter, int count, int yOffset, int type, int addWidth) {
		View view = LayoutInflater.from(context).inflate(layoutId, null);
		ListView pop_list = (ListView)view.findViewById(R.id.lv_pop_list);
		//去除列表分隔线
		pop_list.setFooterDividersEnabled(false);
		pop_list.setDivider(context.getResources().getDrawable(R.color.tv_fake_line)); 
		pop_list.setBackgroundResource(R.drawable.pop_bg);
		pop_list.setDivider(context.getResources().getDrawable(R.color.tv_fake_line));
		pop_list.setOnItemClickListener(onItemClickListener);
		pop_list.setAdapter(baseAdapter);
		// Width is the anchor's current pixel width plus a dip-converted extra (addWidth plus a
		// decoded amount). Height -2 is WRAP_CONTENT, and true makes the popup focusable. The
		// anchor must already be laid out, or getWidth() returns 0.
		PopupWindow popWindow = new PopupWindow(view, parentView.getWidth() + AndroidUtility.dip2px(context, addWidth + StringDecoder.decode(8745)), -2, true);
		// A non-null background drawable lets a touch outside the popup dismiss it.
		popWindow.setBackgroundDrawable(new BitmapDrawable());  
		pop_list.setTag(popWindow);
		// The popup opens below the anchor, left-aligned with it, and shifted down by yOffset
		// pixels.
		popWindow.showAsDropDown(parentView, 0, yOffset);
		popWindow.update();
		return popWindow;
	}
	public static StateListDrawable getPopUpListDrawable(Context context, int unpress_id, int pressed_id) {
        StateListDrawable stateListDrawable = new StateListDrawable();  
		Drawable unpressDrawable = context.getResources().getDrawable(pressed_id);
		Drawable pressDrawable = context.getResources().getDrawable(unpress_id);
        // The drawable loaded from unpress_id is used when state_above_anchor matches. The empty
        // state set matches every state, so it must be added last to act as the fallback.
        stateListDrawable.addState(new int[]{android.R.attr.state_above_anchor}, pressDrawable);
		stateListDrawable.addState(new int[]{}, unpressDrawable);
		return stateListDrawable;
	}

}
