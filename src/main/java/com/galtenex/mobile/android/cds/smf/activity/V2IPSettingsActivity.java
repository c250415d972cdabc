/*
 * Edits the server address, port and protocol that are stored through PreferenceHelper. onCreate
 * loads the saved values with defaults, the protocol defaulting to AndroidUtil.HTTPS, and shows a
 * protocol label. The protocol popup changes the label and writes a protocol string at once. OK
 * saves the protocol picked from the label, the trimmed IP and port, and one more fixed value,
 * then closes. Back and any key press write the protocol string matching the value loaded at
 * start, and setSkin recolors the buttons from a saved color.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.adapter.PopAdapter;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * *
 * Activity IP Settings
 */

public class V2IPSettingsActivity extends Base1Activity {

    private EditText et_ip;
    private EditText et_port;
    private TextView tv_head, tv_http;
    private ImageView back;
    private Context mContext;
    private RelativeLayout rl_http;
    private Button btn_register, ok;
    private PopupWindow mPopupWindowFirst;
    private LinearLayout ll_btn_register;

    public PreferenceHelper preferenceHelper;
    /**
     * Set once in onCreate and not changed by the popup or OK, so back and onKeyDown always write
     * the protocol that was loaded when the screen opened.
     */
    public String http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_ip_settings);

        mContext = this;
        preferenceHelper = PreferenceHelper.getInstance(this);

        et_ip = (EditText) findViewById(R.id.et_ip);
        et_port = (EditText) findViewById(R.id.et_port);

        tv_http = (TextView) findViewById(R.id.tv_http);

        // Each read supplies a decoded default for when nothing has been saved yet.
        String saveIp = preferenceHelper.getSavedData(StringDecoder.decode(7843), StringDecoder.decode(7844));
        String savePort = preferenceHelper.getSavedData(StringDecoder.decode(7845), StringDecoder.decode(7846));
        http = preferenceHelper.getSavedData(StringDecoder.decode(7847), AndroidUtil.HTTPS);

        et_ip.setText(saveIp);
        et_port.setText(savePort);

        // Only an exact match with AndroidUtil.HTTP shows the first label; any other value,
        // including the HTTPS default, shows the second.
        if (http.equals(AndroidUtil.HTTP)) {
            tv_http.setText(StringDecoder.decode(7848));
        } else {
            tv_http.setText(StringDecoder.decode(7849));
        }

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(R.string.menu_ip);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Writes STRHTTP or STRHTTPS according to the protocol loaded on open, not the one
                // currently shown, before closing.
                if (http.equals(AndroidUtil.HTTP)) {
                    preferenceHelper.setDataSave(StringDecoder.decode(2295), AndroidUtil.STRHTTP);
                } else {
                    preferenceHelper.setDataSave(StringDecoder.decode(2296), AndroidUtil.STRHTTPS);
                }
                finish();
            }
        });

        ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The protocol is taken from the label text, so a choice made in the popup is what
                // gets saved here, as both the HTTP/HTTPS value and its STR form.
                if (StringDecoder.decode(2297).equals(tv_http.getText().toString().trim())) {
                    preferenceHelper.setDataSave(StringDecoder.decode(2298), AndroidUtil.HTTP);
                    preferenceHelper.setDataSave(StringDecoder.decode(2299), AndroidUtil.STRHTTP);
                } else {
                    preferenceHelper.setDataSave(StringDecoder.decode(2304), AndroidUtil.HTTPS);
                    preferenceHelper.setDataSave(StringDecoder.decode(2305), AndroidUtil.STRHTTPS);
                }

                // IP and port are trimmed before saving; empty fields are saved as empty strings.
                preferenceHelper.setDataSave(StringDecoder.decode(2300), et_ip.getText().toString().trim());
                preferenceHelper.setDataSave(StringDecoder.decode(2301), et_port.getText().toString().trim());
                preferenceHelper.setDataSave(StringDecoder.decode(2302), StringDecoder.decode(2303));
                finish();
            }
        });

        // protocol list popwindow
        rl_http = (RelativeLayout) findViewById(R.id.rl_http);
        rl_http.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden before the list is shown.
                hideKeyboard();
                List<String> menuItems = new ArrayList<String>();
                menuItems.add(StringDecoder.decode(2377));
                menuItems.add(StringDecoder.decode(2378));
                PopAdapter menuAdapter = new PopAdapter(mContext, menuItems);
                AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long arg3) {
                        // The window is dismissed only if it exists and is showing, so a selection
                        // never leaves the list open.
                        if (mPopupWindowFirst != null) {
                            if (mPopupWindowFirst.isShowing()) {
                                mPopupWindowFirst.dismiss();
                            }
                        }
                        // Positions follow the order of menuItems, with 0 the first entry and 1
                        // the second.
                        switch (position) {
                            case 0:
                                tv_http.setText(StringDecoder.decode(363));
                                preferenceHelper.setDataSave(StringDecoder.decode(364), AndroidUtil.STRHTTP);
                                break;
                            case 1:
                                tv_http.setText(StringDecoder.decode(365));
                                preferenceHelper.setDataSave(StringDecoder.decode(366), AndroidUtil.STRHTTPS);
                                break;
                            default:
                                break;
                        }
                    }
                };
                // Kept in the field so the item listener can dismiss it; the count argument is the
                // item count plus one, 3 for these two entries.
                mPopupWindowFirst = PopWindowUtils.showListPopWindow(mContext, R.layout.pop_list_layout, v,
                        menuItemClickListener, menuAdapter, menuItems.size() + 1, 0,
                        1, 0);
            }
        });


        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Fills in fixed IP, port and label values and saves the STRHTTP form at once; IP
                // and port reach preferences only when OK is pressed.
                et_ip.setText(StringDecoder.decode(2389));
                et_port.setText(StringDecoder.decode(2390));
                tv_http.setText(StringDecoder.decode(2391));
                preferenceHelper.setDataSave(StringDecoder.decode(2392), AndroidUtil.STRHTTP);
            }
        });

        ll_btn_register = (LinearLayout) findViewById(R.id.ll_btn_register);
    }

    /**
     * Runs for every key, not just back, and writes the loaded protocol before super handles the
     * key, so back still closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (http.equals(AndroidUtil.HTTP)) {
            preferenceHelper.setDataSave(StringDecoder.decode(7850), AndroidUtil.STRHTTP);
        } else {
            preferenceHelper.setDataSave(StringDecoder.decode(7851), AndroidUtil.STRHTTPS);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideKeyboard() {
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists, which avoids using a null focus.
        InputMethodManager im = (InputMethodManager) getSystemService(StringDecoder.decode(7842));
        if (im.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void setSkin() {
        super.setSkin();
        // Recolors only when a saved setting differs from a fixed decoded value. The saved color
        // must be a string Color.parseColor accepts, or it throws IllegalArgumentException.
        if (!StringDecoder.decode(7852).equals(preferenceHelper.getSavedData(StringDecoder.decode(7853), StringDecoder.decode(7854)))) {
            String main_red = preferenceHelper.getSavedData(StringDecoder.decode(7855), StringDecoder.decode(7856));
            ll_btn_register.setBackgroundColor(Color.parseColor(main_red));
            ok.setBackgroundColor(Color.parseColor(main_red));
            btn_register.setTextColor(Color.parseColor(main_red));
        }
    }
}
