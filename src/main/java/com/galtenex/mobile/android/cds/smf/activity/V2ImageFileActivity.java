/*
 * Shows the photo folders in a list backed by FolderAdapter under a header titled with the photo
 * string. Both the cancel text and the back key only finish the screen.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.adapter.FolderAdapter;

/**
 * *
 * Activity Image File
 */

public class V2ImageFileActivity extends Base1Activity {

    private FolderAdapter folderAdapter;
    private Context mContext;
    private TextView tv_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.plugin_camera_image_file);

        mContext = this;

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new CancelListener());

        ListView folderGrid = (ListView) findViewById(R.id.fileGridView);
        TextView header = (TextView) findViewById(R.id.headerTitle);
        header.setText(getString(R.string.photo));
        folderAdapter = new FolderAdapter(this);
        folderGrid.setAdapter(folderAdapter);
    }

    /**
     * Always returns true, so every key is consumed here; only back finishes the screen and other
     * keys are ignored.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    /**
     * Cancel returns to the previous screen without passing any result back.
     */
    private class CancelListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
