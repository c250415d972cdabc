/*
 * Shows a web page opened from a notification in a WebView and reports the notification message to
 * the server as received. onCreate reads the saved user name and skin choice, then takes url,
 * title and a string msgId from the intent extras. It prefixes the url if needed, configures and
 * loads the WebView, and calls receiveMessage. receiveMessage builds a ReceiveMessageReqDto
 * carrying locale, saved token and msgId and sends it as JSON through BaseEncodeAsynchTask. The
 * shared onceTime flag and pdHelper let the WebViewClient show the loading dialog on the first
 * page start only and hide it on finish or pause.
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

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.smf.user.ReceiveMessageReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.util.HashMap;

public class WebViewShowNewsByNotifyActivity extends Base1Activity {

	private ImageView iv_more;
    private TextView tv_head;
    private Context mContext;
    private WebView webview;
    private ImageView iv_back;
    private ProgressDialogHelper pdHelper;
    private String url = StringDecoder.decode(3091);
    public final String TAG = StringDecoder.decode(3090);
    private RelativeLayout header_layout;
    private String title = StringDecoder.decode(3092);
    /**
     * Unlike the other news screen, the message id here is a string, read with getString and
     * passed unchanged as the DTO's sendId.
     */
    private String msgId = StringDecoder.decode(3093);
    private Integer optId = 0;
    private String userName = StringDecoder.decode(3094);
    private PreferenceHelper preferenceHelper = null;
    /**
     * True until the first onPageStarted clears it; later navigations in the WebView never reshow
     * the loading dialog.
     */
    private boolean onceTime = true;
    
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	Log.d(StringDecoder.decode(3103),StringDecoder.decode(3104));
        mContext=this;
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_webview);
        MyApplication.getAppManager().addActivity(this);
        
        preferenceHelper=PreferenceHelper.getInstance(this);
        userName=preferenceHelper.getSavedData(StringDecoder.decode(3105),StringDecoder.decode(3106));
        
        pdHelper = ProgressDialogHelper.getInstance();
        
        //loadWebViewColor
        preferenceHelper=PreferenceHelper.getInstance(this);
        // Picks AndroidUtil.SKIN from the saved preference in order, giving 0, 1 or 2 for the
        // first match. When nothing matches, the static value from before is kept.
        if(StringDecoder.decode(3107).equals(preferenceHelper.getSavedData(StringDecoder.decode(3108),StringDecoder.decode(3109)))){
        	AndroidUtil.SKIN=0;
        }else if(StringDecoder.decode(3119).equals(preferenceHelper.getSavedData(StringDecoder.decode(3120),StringDecoder.decode(3121)))){
        	AndroidUtil.SKIN=1;
        }else if(StringDecoder.decode(3122).equals(preferenceHelper.getSavedData(StringDecoder.decode(3123),StringDecoder.decode(3124)))){
        	AndroidUtil.SKIN=2;
        }
        
        Bundle bundle = getIntent().getExtras();
        // With no extras, the declared defaults remain for url, title and msgId, and the url
        // prefix check is skipped.
        if(bundle!=null){
        	url=bundle.getString(StringDecoder.decode(3110));
        	title=bundle.getString(StringDecoder.decode(3111));
        	msgId = bundle.getString(StringDecoder.decode(3112));
        	
        	Log.d(StringDecoder.decode(3113),url+StringDecoder.decode(3114));
        	
        	// A url that starts with neither of the two accepted prefixes gets a third constant
        	// prepended. A url already matching one is loaded as given.
        	if(!url.startsWith(StringDecoder.decode(3115)) && !url.startsWith(StringDecoder.decode(3116))){url=StringDecoder.decode(3117)+url;}
        }
        
        
        header_layout = (RelativeLayout)findViewById(R.id.header_layout);
        tv_head = (TextView)findViewById(R.id.tv_head);
        tv_head.setText(StringDecoder.decode(3118));
        iv_more = (ImageView)findViewById(R.id.iv_more);
        iv_more.setVisibility(View.GONE);
        iv_more.setImageResource(R.drawable.explorer_icon);
        // The more icon starts GONE; its handler parses url when clicked and passes it to
        // startActivity with a decoded action.
        iv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(StringDecoder.decode(10309), uri);
				startActivity(intent);
			}
		});
        
        webview = (WebView)findViewById(R.id.webview);
        WebSettings  webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//打开 js支持
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With LOAD_NO_CACHE, each load requests the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        
        webSettings.setSupportZoom(true);			//可以缩放
		webSettings.setBuiltInZoomControls(true);	//用于设置启用或禁用缩放机制
		webSettings.setUseWideViewPort(true);		//将图片调整到适合webview的大小
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setLoadWithOverviewMode(true);	//缩放至屏幕的大小
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDisplayZoomControls(false);
		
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
	                    // Acting only on ACTION_UP means a single back press cancels the load and
	                    // dismisses the dialog. Every other key returns false so the dialog
	                    // handles it normally.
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
				Log.d(StringDecoder.decode(10405),StringDecoder.decode(10406));
				
				// Called for every completed page, so the single dialog from the first start is
				// closed on the first finish.
				pdHelper.cancleDialog();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.d(StringDecoder.decode(10407),StringDecoder.decode(10408));
				
				// Clearing onceTime before showing the dialog keeps it to one display per activity
				// instance.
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
		
		// Sends the receipt after loadUrl has been issued, so reporting runs alongside page
		// loading.
		receiveMessage();
        
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	Log.d(StringDecoder.decode(3127),StringDecoder.decode(3128));
    	
    	// Only the first back press, with a repeat count of 0, finishes the activity; repeats and
    	// other keys fall through to super.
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
		// On every pause the page is reloaded and any loading dialog is cancelled.
		webview.reload();
		Log.d(StringDecoder.decode(3129),StringDecoder.decode(3130));
		pdHelper.cancleDialog();
		super.onPause();
	}
	
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
    	Log.d(StringDecoder.decode(3101),StringDecoder.decode(3102));
		super.onConfigurationChanged(newConfig);
	}
	
    @Override
	protected void onDestroy() {
    	Log.d(StringDecoder.decode(3125),StringDecoder.decode(3126));
		
    	// Guards against onCreate having ended before webview was assigned. Child views are
    	// cleared before destroy.
    	if(webview!=null){webview.removeAllViews();webview.destroy();}
		
    	super.onDestroy();
	}
    
	@Override
	public void finish() 
	{
		// Every exit path runs through this method, which empties the window decor view before
		// calling super.finish.
		ViewGroup view = (ViewGroup)getWindow().getDecorView();
		view.removeAllViews();
		super.finish();
	}
	
	private void receiveMessage(){
		/*
    	 * 接收通知消息
    	 */
    	String strApi = AndroidUtil.apiBuild(mContext, StringDecoder.decode(3095));
		ReceiveMessageReqDto optReqDto  = new ReceiveMessageReqDto();
		optReqDto.setLocale(AndroidUtil.getLanguage(mContext));
		// The token is read from the same PreferenceHelper instance set in onCreate, so onCreate
		// must run first or preferenceHelper is still null.
		optReqDto.setToken(this.preferenceHelper.getSavedData(StringDecoder.decode(3096),StringDecoder.decode(3097)));
		optReqDto.setSendId(msgId);
    	
    	HashMap<String, String> map = new HashMap<String, String>();
    	try {
			// If objectToMap throws, the stack trace is printed and map stays the empty HashMap
			// created above. The map only feeds the log line; the request body is built from the
			// DTO directly.
			map = AndroidUtil.objectToMap(optReqDto);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    	
    	Log.d(StringDecoder.decode(3098),strApi);
    	Log.d(StringDecoder.decode(3099),map.toString());
    	
    	// A new random string from AndroidUtil.getN is taken for each request and passed to the
    	// task together with the JSON body and endpoint.
    	String randomStr = AndroidUtil.getN();
    	// The body is JSON.toJSONString of the DTO, and the two trailing flags are both false.
    	BaseEncodeAsynchTask mOptTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(optReqDto), StringDecoder.decode(3100),strApi, randomStr, false,false);
    	mOptTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String str) {
				Log.d(StringDecoder.decode(10853),str);
			}
			
			@Override
			public void setErr() {}
			
			@Override
			public void doSomething() {}
		});
    	mOptTask.execute();
	}
}
