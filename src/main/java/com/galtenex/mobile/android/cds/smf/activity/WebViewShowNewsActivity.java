/*
 * Shows one web page in a WebView under a header bar and reports the message as received. onCreate
 * reads the saved user name and skin choice, then takes url, title, msgId and urlType from the
 * intent extras and adjusts the url. It then configures and loads the WebView, wires the back
 * controls, and starts a ReceiveMessageAsyncTask with msgId and the user name. The anonymous
 * WebViewClient shares onceTime and pdHelper with the activity, so the loading dialog opens on the
 * first page start only. That dialog is cancelled on each page finish and in onPause.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.task.ReceiveMessageAsyncTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class WebViewShowNewsActivity extends Base1Activity {

	private ImageView iv_more;
    private TextView tv_head;
    private Context mContext;
    private WebView webview;
    private ImageView iv_back;
    private ProgressDialogHelper pdHelper;
    /**
     * Default url, kept only when the intent has no extras; otherwise it is replaced from the
     * bundle.
     */
    private String url = StringDecoder.decode(11397);
    private RelativeLayout header_layout;
    private String title = StringDecoder.decode(11398);
    /**
     * Bundle.getInt returns 0 for a missing key, so msgId and urlType stay 0 when their extras are
     * absent. A urlType of 0 skips the language suffix below.
     */
    private Integer msgId = 0;
    private String userName = StringDecoder.decode(11399);
    private PreferenceHelper preferenceHelper = null;
    /**
     * Starts true and is cleared by the first onPageStarted, so redirects and later navigations
     * inside the WebView do not reopen the loading dialog.
     */
    private boolean onceTime = true;
    private Integer urlType = 0;
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	Log.d(StringDecoder.decode(11402), StringDecoder.decode(11403));
        mContext=this;
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_webview);
        MyApplication.getAppManager().addActivity(this);
        
        preferenceHelper=PreferenceHelper.getInstance(this);
        userName=preferenceHelper.getSavedData(StringDecoder.decode(11404),StringDecoder.decode(11405));
        
        pdHelper = ProgressDialogHelper.getInstance();
        
        //loadWebViewColor
        preferenceHelper=PreferenceHelper.getInstance(this);
        // Sets the static AndroidUtil.SKIN from the saved preference, and the first matching
        // comparison wins: 0, 1 or 2. With no match there is no else branch, so SKIN keeps
        // whatever value it already held, possibly from another screen.
        if(StringDecoder.decode(11406).equals(preferenceHelper.getSavedData(StringDecoder.decode(11407),StringDecoder.decode(11408)))){
        	AndroidUtil.SKIN=0;
        }else if(StringDecoder.decode(11421).equals(preferenceHelper.getSavedData(StringDecoder.decode(11422),StringDecoder.decode(11423)))){
        	AndroidUtil.SKIN=1;
        }else if(StringDecoder.decode(11424).equals(preferenceHelper.getSavedData(StringDecoder.decode(11425),StringDecoder.decode(11426)))){
        	AndroidUtil.SKIN=2;
        }
        
        Bundle bundle = getIntent().getExtras();
        // Without extras, the field defaults declared above are used for url, title, msgId and
        // urlType.
        if(bundle!=null){
        	url=bundle.getString(StringDecoder.decode(11409));
        	title=bundle.getString(StringDecoder.decode(11410));
        	msgId = bundle.getInt(StringDecoder.decode(11411));
        	urlType=bundle.getInt(StringDecoder.decode(11412));
        	
        	Log.d(StringDecoder.decode(11413),url+StringDecoder.decode(11414));
        	
        	// getString returns null for a missing key, so this guard must run before startsWith,
        	// which would otherwise throw NullPointerException.
        	if(url==null){url=StringDecoder.decode(11415);}
        	// A url that starts with neither of the two accepted prefixes gets a third constant
        	// prepended. A url matching either prefix is left as it is.
        	if(!url.startsWith(StringDecoder.decode(11416)) && !url.startsWith(StringDecoder.decode(11417))){url=StringDecoder.decode(11418)+url;}
        	
        	// Only urlType 1 appends a separator constant plus the app language from
        	// AndroidUtil.getLanguage. Every other value, including the default 0, leaves url
        	// unchanged.
        	if(urlType!=null && urlType==1){
    			String msg = AndroidUtil.getLanguage(mContext);
    			url = url + StringDecoder.decode(11419) + msg;
    		}
        }
        
        
        header_layout = (RelativeLayout)findViewById(R.id.header_layout);
        tv_head = (TextView)findViewById(R.id.tv_head);
        tv_head.setText(StringDecoder.decode(11420));
        iv_more = (ImageView)findViewById(R.id.iv_more);
        iv_more.setVisibility(View.GONE);
        iv_more.setImageResource(R.drawable.explorer_icon);
        // The more icon is set to GONE just above; its click handler reads url at click time and
        // hands the parsed Uri to startActivity with a decoded action.
        iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(StringDecoder.decode(7813), uri);
				startActivity(intent);
			}
		});
        
        webview = (WebView)findViewById(R.id.webview);
        WebSettings  webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//打开 js支持
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes every load of this page fetch from the network rather than reuse
        // cached content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        
        webSettings.setSupportZoom(true);			//可以缩放
		webSettings.setBuiltInZoomControls(true);	//用于设置启用或禁用缩放机制
		webSettings.setUseWideViewPort(true);		//将图片调整到适合webview的大小
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);	//缩放至屏幕的大小
		webSettings.setDisplayZoomControls(false);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		
		webview.setWebChromeClient(new WebChromeClient());
		webview.loadUrl(url);
		
		
		WebViewClient mWebviewclient = new WebViewClient(){
			
			@Override
	        public void onReceivedSslError(WebView iv, final SslErrorHandler mHandler, SslError error) {
	        //SSL连接失败，dialog警告
	            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	            builder.setMessage(R.string.ssl_fail_msg);
	            builder.setPositiveButton(R.string.ssl_fail_accept,
	                    new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            //点击继续，加载网页
	                            mHandler.proceed();
	                        }
	                    });
	            builder.setNegativeButton(R.string.ssl_fail_cancel,
	                    new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            //点击取消，中断网页加载
	                        	mHandler.cancel();
	                        }
	                    });
	            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
	                @Override
	                public boolean onKey(DialogInterface dialog, int keyCode,
	                                     KeyEvent event) {
	                    // Only the ACTION_UP back event is consumed, so one back press both
	                    // cancels the pending load and closes the dialog. Other keys return false
	                    // and keep default dialog handling.
	                    if (event.getAction() == KeyEvent.ACTION_UP
	                            && keyCode == KeyEvent.KEYCODE_BACK) {
	                       	mHandler.cancel();
	                        dialog.dismiss();
	                        return true;
	                    }
	                    return false;
	                }
	            });
	            final AlertDialog dialog = builder.create();
	            dialog.show();
	        }
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.d(StringDecoder.decode(7814),StringDecoder.decode(7815));
				
				// Runs on every finished page, including redirects, so the dialog opened by the
				// first start is closed once any page completes.
				pdHelper.cancleDialog();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.d(StringDecoder.decode(7816),StringDecoder.decode(7817));
				
				// Shows the loading dialog only on the first page start of this activity instance;
				// onceTime is cleared before showing.
				if(onceTime)
				{
					onceTime=false;
					
					pdHelper.showDialog(mContext, getString(R.string.loadingmsg),true);
				}
			}
		};
		webview.setWebViewClient(mWebviewclient);
        
        iv_back = (ImageView)findViewById(R.id.back);
        iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) 
			{
				finish();
			}
		});
		
        // Runs once per onCreate, even without extras, in which case msgId is 0.
        ReceiveMessageAsyncTask receiveMessageTask = new ReceiveMessageAsyncTask(mContext, msgId, userName);
        receiveMessageTask.execute();
        
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	Log.d(StringDecoder.decode(11429),StringDecoder.decode(11430));
    	
    	// A repeat count of 0 limits finish to the first back press; held-key repeats and other
    	// keys go to the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
    	{
    		finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}


	@Override
	protected void onPause() {
		// Each pause reloads the page and cancels any open loading dialog, so the dialog does not
		// stay up over a paused screen.
		webview.reload();
		Log.d(StringDecoder.decode(11431),StringDecoder.decode(11432));
		pdHelper.cancleDialog();
		super.onPause();
	}
	
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
    	Log.d(StringDecoder.decode(11400),StringDecoder.decode(11401));
		super.onConfigurationChanged(newConfig);
	}
	
    @Override
	protected void onDestroy() {
    	Log.d(StringDecoder.decode(11427),StringDecoder.decode(11428));
		
    	// The null check covers a destroy before findViewById ran. Child views are removed before
    	// destroy releases the WebView.
    	if(webview!=null){webview.removeAllViews();webview.destroy();}
		
    	super.onDestroy();
	}
    
	@Override
	public void finish() 
	{
		// Back button, back key and any other caller of finish all pass here. Every child of the
		// window decor view is removed before the activity finishes.
		ViewGroup view = (ViewGroup)getWindow().getDecorView();
		view.removeAllViews();
		super.finish();
	}
}
