package com.galtenex.mobile.android.cds.query;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Helpers shared by the tests of the product query screens. */
final class Screens {

	private Screens() {
	}

	/**
	 * Creates the screen, lets set hand it its record (the public field the hidden-named extra
	 * would fill) and runs it up to resumed.
	 */
	static <T extends Activity> T open(Class<T> screen, Consumer<T> set) {
		ActivityController<T> controller = Robolectric.buildActivity(screen);
		set.accept(controller.get());
		return controller.setup().get();
	}

	static TextList row(String key, String value, String fieldCode) {
		TextList row = new TextList();
		row.setKey(key);
		row.setValue(value);
		row.setFieldCode(fieldCode);
		return row;
	}

	/** Every text shown under view, depth first. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** Opens the screen's "more" menu and returns its list. */
	static ListView menu(Activity screen) {
		screen.findViewById(R.id.iv_more).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (ListView) popup.getContentView().findViewById(R.id.lv_pop_list);
	}
}
