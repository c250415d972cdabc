/*
 * Shows the details of a reported counterfeit item that is passed in as a JSON string extra.
 * onCreate parses the JSON into a FakeDto, fills the text views, posts a message so myHandler
 * loads the item's picture from local storage, and starts an external service to fetch that
 * picture. While the activity is resumed, FakeReceiver listens for the service's broadcasts and,
 * after a one-second wait, asks myHandler either to reload the picture from the file or to show
 * the loading drawable. readFile falls back to the pic_loading drawable when the name is missing,
 * the file does not exist or decoding fails.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;

import decoder.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class V2FakeDetailActivity extends Base1Activity {
	private ImageView back;
	private Context mContext;
	private TextView t1, t2, t3, t4, t5, t6, t7, t8, t9, tv_head;
	/**
	 * fakepath and pic together name the picture file under FileUtils.SDPATH; pic is replaced by
	 * the DTO's picture name in onCreate.
	 */
	private String fakepath = StringDecoder.decode(1438);
	private String pic = StringDecoder.decode(1439);
	private FakeReceiver mReceiver;
    public static final String TAG = null;
    private ImageView fake_image;
    public SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(1440));
    /**
     * Replaced by the parse result in onCreate; if that result is null, no views are filled and no
     * service is started.
     */
    public FakeResponseDto.FakeDto fd = new FakeResponseDto.FakeDto();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_fake_detail);
		mContext = this;

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		tv_head = (TextView) this.findViewById(R.id.tv_head);
		tv_head.setText(R.string.fake);

		t1 = (TextView) findViewById(R.id.t1);
		t2 = (TextView) findViewById(R.id.t2);
		t3 = (TextView) findViewById(R.id.t3);
		t5 = (TextView) findViewById(R.id.t5);
		t6 = (TextView) findViewById(R.id.t6);
		t7 = (TextView) findViewById(R.id.t7);
		t8 = (TextView) findViewById(R.id.t8);
		t9 = (TextView) findViewById(R.id.t9);
		fake_image = (ImageView) findViewById(R.id.fake_image);

		Bundle extras = getIntent().getExtras();
		String fakeStr = StringDecoder.decode(1441);
		if (extras != null) {
			fakeStr = extras.getString(StringDecoder.decode(1442));
		}
		
		// Each field is checked for null before use, so missing details leave the layout's own
		// text in those views.
		fd = JSON.parseObject(fakeStr, FakeResponseDto.FakeDto.class);
		if (fd != null) {
			t1.setText(fd.getTitle());
			if (fd.getIncidentDesc() != null) {
				t2.setText(StringDecoder.decode(1443) + fd.getIncidentDesc());
			}
			if (fd.getFakeProdDate() != null) {
				// Dates are passed to the Date constructor as epoch milliseconds and shown with
				// formatDate.
				t8.setText(formatDate.format(new Date(fd.getFakeProdDate())));
			}
			if (fd.getManufacturer() != null) {
				t5.setText(fd.getManufacturer());
			}
			if (fd.getFakeName() != null) {
				t6.setText(fd.getFakeName());
			}
			if (fd.getFakeLot() != null) {
				t7.setText(fd.getFakeLot());
			}
			if (fd.getCreateDate() != null) {
				t3.setText(formatDate.format(new Date(fd.getCreateDate())));
			}
			if (fd.getFakeType() != null) {
				// Types 1 to 5 map to category strings; any other number leaves t9 unchanged.
				switch (fd.getFakeType()) {
					case 1: {
						t9.setText(getResources().getString(R.string.clothes));
					}
					break;

					case 2: {
						t9.setText(getResources().getString(R.string.foods));
					}
					break;

					case 3: {
						t9.setText(getResources().getString(R.string.appliances));
					}
					break;

					case 4: {
						t9.setText(getResources().getString(R.string.digitals));
					}
					break;

					case 5: {
						t9.setText(getResources().getString(R.string.others));
					}
					break;
				}
			}
			pic = fd.getPic();
			try {
				Message msg = new Message();
				msg.what = 1;
				// Shows whatever copy of the picture is already stored; the handler runs this only
				// after onCreate returns, when fake_image is already bound.
				myHandler.sendMessage(msg);
			} catch (Exception ex) {
			}
		}

		if (fd != null) {
			// Asks a service in the given package to fetch the picture with this name; the service
			// reports back through the broadcast that FakeReceiver handles.
			Intent getPic = new Intent(StringDecoder.decode(1444));
			getPic.putExtra(StringDecoder.decode(1445), 2);
			getPic.putExtra(StringDecoder.decode(1446), fd.getPic());
			getPic.setPackage(StringDecoder.decode(1447));
			startService(getPic);
		}
	}

	public Bitmap readFile() throws Exception {
		Log.d(StringDecoder.decode(1449), StringDecoder.decode(1450) + pic);
		Bitmap bm = null;
		// A null name, or one equal to the fixed string from StringDecoder, means there is no
		// picture file to read.
		if (pic == null || StringDecoder.decode(1451).equals(pic)) {
			bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
		} else {
			File file = new File(FileUtils.SDPATH + StringDecoder.decode(1452) + fakepath + StringDecoder.decode(1453) + pic);
			if (file.exists()) {
				long len = file.length();
				// The buffer is sized from the file length, so the whole file is loaded into
				// memory and then decoded with options from AndroidUtil.setOptions.
				byte[] bytes = new byte[(int) len];
				BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
				bufferedInputStream.read(bytes);
				bufferedInputStream.close();
				BitmapFactory.Options factory = new BitmapFactory.Options();
				factory = AndroidUtil.setOptions(factory);
				bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, factory);
			} else {
				bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
			}
		}
		// decodeByteArray returns null for data it cannot decode, so the placeholder covers that
		// case too.
		if (bm == null) {
			bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
		}
		return bm;
	}

	/**
	 * Created on the thread that constructs the activity, so messages are handled on that thread's
	 * looper; what 1 loads the picture through readFile, and what 2 shows the loading drawable.
	 */
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					// Preloaded so that the placeholder is still shown if readFile throws.
					Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
					try {
						bm = readFile();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					fake_image.setImageBitmap(bm);
				}
				break;

				case 2: {
					fake_image.setImageResource(R.drawable.pic_loading);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	public class FakeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Tag 1 posts a reload from the file and tag 2 posts the placeholder; any other tag,
			// including 0 for a missing extra, posts nothing.
			int tag = intent.getIntExtra(StringDecoder.decode(7214), 0);
			Log.d(StringDecoder.decode(7215), StringDecoder.decode(7216) + tag);
			if (tag == 1) {
				try {
					try {
						// Waits one second on the receiving thread before posting the message.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 1;
					myHandler.sendMessage(msg);
				} catch (Exception ex) {
				}
			} else if (tag == 2) {
				try {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 2;
					myHandler.sendMessage(msg);
				} catch (Exception ex) {
				}
			}

		}
	}

	@Override
	protected void onResume() {
		// Registered here and unregistered in onPause, so broadcasts are handled only while the
		// activity is in the foreground; the two calls must stay paired.
		mReceiver = new FakeReceiver();
		IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(1448));
		registerReceiver(mReceiver, intentFilter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mReceiver);
		super.onPause();
	}

	static {
		// Runs once when the class is initialized, before any instance field initializer or
		// onCreate calls decode.
		StringDecoder.init(V2FakeDetailActivity.class, 298);
	}
}
