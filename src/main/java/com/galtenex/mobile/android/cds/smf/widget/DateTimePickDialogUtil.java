package com.galtenex.mobile.android.cds.smf.widget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker dialog for a text field. It opens on the date given to the constructor (today when
 * that text is no date), and a picked date is written into the field as yyyy-MM-dd and handed to
 * the CallBack.
 */
public class DateTimePickDialogUtil {

	public interface CallBack {
		void setStr(String str);
	}

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	private final Activity activity;
	private final String initDate;
	private CallBack callBack;

	public DateTimePickDialogUtil(Activity activity, String initDate) {
		this.activity = activity;
		this.initDate = initDate;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public DatePickerDialog dateTimePicKDialog(final TextView inputDate) {
		final SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
		Calendar calendar = Calendar.getInstance();
		if (initDate != null) {
			try {
				calendar.setTime(format.parse(initDate));
			} catch (ParseException e) {
				// not a date: the picker opens on today
			}
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar picked = Calendar.getInstance();
				picked.set(year, month, dayOfMonth);
				String date = format.format(picked.getTime());
				inputDate.setText(date);
				if (callBack != null) {
					callBack.setStr(date);
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
		return dialog;
	}
}
