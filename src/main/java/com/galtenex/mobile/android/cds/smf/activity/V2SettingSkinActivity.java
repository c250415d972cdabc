/*
 * Lets the user pick one of four skin options and applies the choice through one Handler. Tapping
 * an option row only moves the selected mark and records the pick in type; nothing is saved until
 * the confirm image is tapped. Choices 1 and 2 go straight to myHandler, choice 3 first passes
 * through V2PasswordDialogActivity and onActivityResult, and choice 4 through passwordDialog, each
 * posting a Message whose what equals the choice. The handler sets the static AndroidUtil.SKIN and
 * LOGO values, saves them through PreferenceHelper, sets skinChange and closes the screen, while
 * controlButtom enables or disables rows 3 and 4 from the saved preferences.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.widget.GenControl;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class V2SettingSkinActivity extends Base1Activity {

	private TextView tv_head;
	private ImageView back, iv_ok, check3, check4, check6, check8;
	private Button ok;
	private Context mContext;
	private RelativeLayout btn_layout1, btn_layout2, btn_layout3, btn_layout4;
	/**
	 * Option picked since the screen opened: 0 means none, so confirm just closes, and 1 to 4
	 * match the four rows and the Message.what values that myHandler handles.
	 */
	private int type = 0;
	
	/**
	 * Static flag that myHandler sets to true for every message it gets; this class never resets
	 * it.
	 */
	public static boolean skinChange=false;
	public PreferenceHelper preferenceHelper;
	public EditText pwd;
	/**
	 * Last text typed into the passwordDialog field, trimmed, kept after the dialog closes.
	 */
	public String password ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_setting_skin);
		mContext = this;
		preferenceHelper = PreferenceHelper.getInstance(this);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.settings_skin);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		iv_ok = (ImageView) findViewById(R.id.iv_ok);
		iv_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Dispatches on type: choices 1 and 2 apply at once through the Handler, choices 3
				// and 4 need a password step first, and 0 closes with no change.
				if (type == 1) {
					Message message = new Message();
					message.what=1;
					myHandler.sendMessage(message);
					
				} else if (type == 2){
					Message message = new Message();
					message.what=2;
					myHandler.sendMessage(message);
					
					
				}else if (type == 3){
					// Request code 1 is the case onActivityResult matches to post choice 3 once
					// the returned string is checked.
					Intent intent = new Intent(mContext,V2PasswordDialogActivity.class);
					startActivityForResult(intent, 1);
					
				}else if (type == 4){
					passwordDialog(4);
					
				}else{
					finish();
				}
		}});
		
		check3 = (ImageView) findViewById(R.id.check3);
		check4 = (ImageView) findViewById(R.id.check4);
		check6 = (ImageView) findViewById(R.id.check6);
		check8 = (ImageView) findViewById(R.id.check8);
		// Restores the mark from saved preferences: if the first stored value matches, one of
		// three further checks marks row 1, 3 or 4; otherwise a second match marks row 2. If
		// nothing matches, the images keep their layout defaults.
		if (StringDecoder.decode(1567).equals(preferenceHelper
				.getSavedData(StringDecoder.decode(1568), StringDecoder.decode(1569)))) {
			if (StringDecoder.decode(1570).equals(preferenceHelper
					.getSavedData(StringDecoder.decode(1571), StringDecoder.decode(1572)))) {
				check3.setImageResource(R.drawable.skin_sel);
				check4.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
				check8.setImageResource(R.drawable.skin_unsel);

			} else if (StringDecoder.decode(1573).equals(preferenceHelper
					.getSavedData(StringDecoder.decode(1574), StringDecoder.decode(1575)))) {
				check6.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check4.setImageResource(R.drawable.skin_unsel);
				check8.setImageResource(R.drawable.skin_unsel);
				
			} else if (StringDecoder.decode(1576).equals(preferenceHelper
					.getSavedData(StringDecoder.decode(1577), StringDecoder.decode(1578)))) {
				check8.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check4.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
				
			}

		} else if (StringDecoder.decode(1579)
				.equals(preferenceHelper.getSavedData(StringDecoder.decode(1580),
						StringDecoder.decode(1581)))) {
			check4.setImageResource(R.drawable.skin_sel);
			check3.setImageResource(R.drawable.skin_unsel);
			check6.setImageResource(R.drawable.skin_unsel);
			
		}

		btn_layout1 = (RelativeLayout) findViewById(R.id.btn_layout1);

		// Each row handler only moves the selected mark and sets type, so the choice takes effect
		// on the confirm tap. Row 1 also makes row 3 clickable again, because row 3's own handler
		// locks it.
		btn_layout1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				check3.setImageResource(R.drawable.skin_sel);
				check4.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
				check8.setImageResource(R.drawable.skin_unsel);
				type = 1;
				btn_layout3.setClickable(true);
			}
		});
		btn_layout2 = (RelativeLayout) findViewById(R.id.btn_layout2);

		btn_layout2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				check4.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
				check8.setImageResource(R.drawable.skin_unsel);
				type = 2;
			}
		});

		

		btn_layout3 = (RelativeLayout) findViewById(R.id.btn_layout3);

		btn_layout3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				check6.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check4.setImageResource(R.drawable.skin_unsel);
				check8.setImageResource(R.drawable.skin_unsel);
				type = 3;
				// Once picked, row 3 stops taking taps until row 1 or controlButtom makes it
				// clickable again.
				btn_layout3.setClickable(false);
			}
		});
		
		btn_layout4 = (RelativeLayout) findViewById(R.id.btn_layout4);

		btn_layout4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				check8.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check4.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
				type = 4;
			}
		});

		
		// Runs after all four rows are found, since controlButtom uses btn_layout3 and
		// btn_layout4.
		controlButtom();

	}
	
	
/**
 * Builds a dialog whose single text field comes from GenControl. On OK, text equal to the first
 * decoded constant shows the label_gift_password_nonull toast. Otherwise the text is compared with
 * the decoded value for choice msg, 3 or 4: a match posts msg to myHandler and a mismatch shows
 * password_error. For any other msg, nothing happens after the first check.
 */
public void passwordDialog(final int msg){
		

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.dialog_verify_es_pwd);
					

		GenControl genControl = GenControl.getInstance(mContext);
		LinearLayout dialogLayout = genControl.genLayout(1, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		dialogLayout.setPadding(10, 10, 10, 10);
		pwd= genControl.genTvEt1(dialogLayout, getString(R.string.label_gift_password), StringDecoder.decode(1582));
		builder.setView(dialogLayout);

		
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// pwd points to the field of the latest dialog, because each call to
				// passwordDialog replaces it.
				password = pwd.getText().toString().trim();
					if (StringDecoder.decode(6894).equals(password)) {
						 AndroidUtil.showToastMessage(mContext,R.string.label_gift_password_nonull);
					}else{	
						if(msg==3){
							if(password.equals(StringDecoder.decode(6895))){
								Message message = new Message();
								message.what = msg;
								myHandler.sendMessage(message);
							}else{
								AndroidUtil.showToastMessage(mContext,R.string.password_error);
							}
							
							
						}else if(msg==4){
								
								if(password.equals(StringDecoder.decode(6896))){
									Message message = new Message();
									message.what = msg;
									myHandler.sendMessage(message);
								}else{
									AndroidUtil.showToastMessage(mContext,R.string.password_error);
								}
							
						}
				}
			}
		});

		builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {					
						dialog.dismiss();
					}
				});
		
		builder.show();

	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the activity. skinChange is set for any message, and a what outside 1 to 4 changes nothing
	 * else.
	 */
	public Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {

			skinChange = true;
			switch (msg.what) {
			case 1:
				check3.setImageResource(R.drawable.skin_sel);
				check4.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
				check8.setImageResource(R.drawable.skin_unsel);
				// Choice 1 sets SKIN 0 and LOGO 0. Each number is saved as its decimal text joined
				// with a decoded suffix.
				AndroidUtil.SKIN = 0;
				preferenceHelper.setDataSave(StringDecoder.decode(6899), AndroidUtil.SKIN+StringDecoder.decode(6900));
				AndroidUtil.LOGO = 0;
				preferenceHelper.setDataSave(StringDecoder.decode(6901), AndroidUtil.LOGO+StringDecoder.decode(6902));
				// controlButtom re-reads the values just saved before finish closes the screen.
				controlButtom();
				finish();
				break;
			case 2:
				check4.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
				check8.setImageResource(R.drawable.skin_unsel);
				// Choice 2 differs from choice 1 only in SKIN being 1.
				AndroidUtil.SKIN = 1;
				preferenceHelper.setDataSave(StringDecoder.decode(6903), AndroidUtil.SKIN+StringDecoder.decode(6904));
				AndroidUtil.LOGO = 0;
				preferenceHelper.setDataSave(StringDecoder.decode(6905), AndroidUtil.LOGO+StringDecoder.decode(6906));

				controlButtom();
				finish();
	
				break;
			case 3:
				check6.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check4.setImageResource(R.drawable.skin_unsel);
				check8.setImageResource(R.drawable.skin_unsel);
				// Choice 3 keeps SKIN 0 and sets LOGO 2; choice 4 below sets LOGO 3 in the same
				// way.
				AndroidUtil.SKIN = 0;
				AndroidUtil.LOGO = 2;
				
				preferenceHelper.setDataSave(StringDecoder.decode(6907), AndroidUtil.SKIN+StringDecoder.decode(6908));
				preferenceHelper.setDataSave(StringDecoder.decode(6909), AndroidUtil.LOGO+StringDecoder.decode(6910));

				controlButtom();
				finish();
	
				break;
			case 4:
				check8.setImageResource(R.drawable.skin_sel);
				check3.setImageResource(R.drawable.skin_unsel);
				check4.setImageResource(R.drawable.skin_unsel);
				check6.setImageResource(R.drawable.skin_unsel);
				AndroidUtil.SKIN = 0;
				AndroidUtil.LOGO = 3;
				
				preferenceHelper.setDataSave(StringDecoder.decode(6911), AndroidUtil.SKIN+StringDecoder.decode(6912));
				preferenceHelper.setDataSave(StringDecoder.decode(6913), AndroidUtil.LOGO+StringDecoder.decode(6914));

				controlButtom();
				finish();
	
				break;
			}

			super.handleMessage(msg);
		}

	};
	
	
	/**
	 * Reads saved preferences: if the first decoded value matches, row 3 is locked and row 4 is
	 * open; if the second matches, the reverse; otherwise both are clickable. Rows 1 and 2 are
	 * never changed here.
	 */
	public void controlButtom(){
		if (StringDecoder.decode(1559)
				.equals(preferenceHelper.getSavedData(StringDecoder.decode(1560),
						StringDecoder.decode(1561)))) {
			btn_layout3.setClickable(false);
			btn_layout4.setClickable(true);
		} else if (StringDecoder.decode(1562)
				.equals(preferenceHelper.getSavedData(StringDecoder.decode(1563),
						StringDecoder.decode(1564)))) {
			btn_layout4.setClickable(false);
			btn_layout3.setClickable(true);
		} else {
			btn_layout4.setClickable(true);
			btn_layout3.setClickable(true);
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){	
		case 1:
			// Only RESULT_OK is handled, and data is expected to carry extras holding the decoded
			// key.
			if(resultCode==RESULT_OK){
				Bundle b=data.getExtras();
				String str=b.getString(StringDecoder.decode(1565));
				// A returned string equal to the decoded constant posts choice 3, which is the
				// same path iv_ok uses for choices 1 and 2. Any other string shows password_error.
				if(str.equals(StringDecoder.decode(1566))){
					Message message = new Message();
					message.what=3;
					myHandler.sendMessage(message);
				}else{
					AndroidUtil.showToastMessage(mContext,R.string.password_error);
				}
			}
			break;
		default:
			break;
		}
	}
	
}
