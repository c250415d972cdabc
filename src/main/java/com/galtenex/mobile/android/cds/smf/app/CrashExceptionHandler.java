/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it writes a
 * timestamped report of the exception and its stack frames through FileOperate.writelog. It then
 * hands the crash to the previously installed handler, or, when there was none, sleeps and kills
 * the process. init must run before any crash so that mContext and the previous handler are set.
 * At init, a non-empty string stored in shared preferences is appended to the log file under
 * mLogDir. The private file methods format entries with the version code and time and append them
 * to that file, starting it over once it exceeds 1 MiB.
 */
package com.galtenex.mobile.android.cds.smf.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;
import android.util.Log;

import com.galtenex.mobile.android.cds.smf.utils.FileOperate;

import decoder.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/*****************************************************************
 * 捕捉和收集Android的非正常退出
 */
public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
	public static final boolean DEBUG = false;
	private static final long MAX_LOG_FILE_SIZE = 0L;
	private static final String KEY_CRASH_EXCEPTION = null;
	private static final String CRASH_EXCEPTION_PREFERENCE = null;

	//系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	private String mLogDir = StringDecoder.decode(7770);
	private String mLogFileName = StringDecoder.decode(7771);
	private String mLogServerUrl = null;
	private boolean mbSavePreference = false;
	
	private static String TAG;
	
	//使用单例模式
	private static CrashExceptionHandler INSTANCE;
	/**
	 * Set by init; the crash writer, the preference methods and the package lookup all read it, so
	 * they require init to have run.
	 */
	private Context mContext;
	/**
	 * Formats the crash time that uncaughtException puts in front of each report.
	 */
	public SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(7772));

	static {
		StringDecoder.initClass(CrashExceptionHandler.class, 219);
		TAG = StringDecoder.decode(7769);
	}
	
	private CrashExceptionHandler(){
		
	}
	
	/**
	 * Creates the single instance on the first call and returns that same instance afterwards;
	 * every call also logs a debug line.
	 */
	public static CrashExceptionHandler getInstance(){
		if(INSTANCE == null)
		{
			INSTANCE = new CrashExceptionHandler();
		}
		Log.d(TAG, StringDecoder.decode(7776));
		return INSTANCE;
	}
	
	/**
	 * 捕获异常的初始化工作
	 * @param ctx
	 */
	public void init(Context ctx){
		// The previous default handler is read before this instance replaces it, which is what
		// lets uncaughtException pass crashes on to it.
		Log.d(TAG, StringDecoder.decode(7788));
		mContext = ctx;
		//获取系统默认的UncaughtException处理类
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		//设置UncaughtException处理类为该类的实例，接管程序异常处理工作
		Thread.setDefaultUncaughtExceptionHandler(this);
		
		// Runs last because it opens shared preferences through mContext, which is set just above.
		checkHistoryException();
	}
	
	/**
	 * A non-null logPath that lacks a certain decoded ending gets a decoded string appended, so it
	 * can be joined directly with mLogFileName; a null logPath stays null.
	 */
	public void init(Context ctx, String logPath, String url){
		mLogDir = logPath;
		if(mLogDir != null && !mLogDir.endsWith(StringDecoder.decode(7789)))
			mLogDir += StringDecoder.decode(7790);
		mLogServerUrl = url;
		init(ctx);
	}
	
	/**
	 * 当程序中有未被捕获的异常，系统将会自动调用uncaughtException方法
	 * thread为出现未捕获异常的线程，ex为未捕获的异常，有了这个ex，我们就可以得到异常信息
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.d(TAG, StringDecoder.decode(7791));
		// The report is a decoded header, ex.toString(), a decoded separator, then each of ex's
		// own stack frames followed by a decoded separator.
		StackTraceElement[] st = ex.getStackTrace();
		StringBuilder sb = new StringBuilder();
		sb.append(StringDecoder.decode(7792));
		sb.append(ex.toString());
		sb.append(StringDecoder.decode(7793));
		if (null != st) {
			for (int i = 0; i < st.length; i++) {
				sb.append(st[i].toString());
				sb.append(StringDecoder.decode(7794));
			}
		}
		
		// The current time, formatted by formatDate, is placed in front of the report before
		// FileOperate.writelog stores it.
		FileOperate.writelog(mContext,formatDate.format(Long.valueOf((new java.util.Date()).getTime())) + sb.toString());

		//如果系统提供默认异常，由系统处理
		if(mDefaultHandler != null){
			// The previous handler finishes the crash; without one, the process waits 3000 ms,
			// kills itself, and then calls System.exit(10).
			mDefaultHandler.uncaughtException(thread, ex);
		}else{
			//退出程序
			try{
				Thread.sleep(3000);
			}catch(InterruptedException ie){}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}
	
	/**
	 * ex为null时不做处理；否则记录异常日志，上传至服务器。始终返回true。
	 * @param ex
	 * @return
	 */
	private boolean handleException(Throwable ex){
		// A null throwable returns true at once; otherwise the trace is saved to a file and passed
		// on for reporting, and the result is still true.
		if(ex == null){
			return true;
		}
		
		String msg = ex.getLocalizedMessage();
		String logUrl = saveCrashInfoToFile(ex);
		sendCrashReportsToServer(ex);
		
		return true;
	}

	private void sendCrashReportsToServer(Throwable ex) {
		if(mLogServerUrl != null)
		{
		}
	}
	
	/**
	 * 将异常信息保存到设备上，方便开发人员后期问题定位
	 * @param ex 异常信息
	 * @return 返回保存的文件的文件名，完整路径
	 */
	private String saveCrashInfoToFile(Throwable ex){
		// Prints ex's trace and then each cause's trace in turn into one string; for example, an
		// exception with two nested causes produces three printed traces.
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		while(cause != null){
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		String result = writer.toString();
		String logFileName = null;
		pw.close();
	
		// Stays -1 when the package lookup throws NameNotFoundException.
		int versionCode = -1;
		//手机当前的软件信息
		PackageManager pmg = mContext.getPackageManager();
		try {
			PackageInfo pi = pmg.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			if(pi != null)
			{
				versionCode = pi.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		try {
			long timestamp = System.currentTimeMillis();
			File file = new File(mLogDir);
			
			//先尝试创建目录
			if(!file.exists() && !file.mkdirs())
			{
				// When the directory cannot be created, the entry goes to preferences (only if
				// mbSavePreference is set) and null is returned.
				saveToPreference(versionCode, timestamp, result);
				return logFileName;
			}
			
			// A plain file sitting at the directory path is deleted and replaced with a directory.
			if(!file.isDirectory())
			{
				file.delete();
				file.mkdirs();
			}
			
			File outputFile = new File(mLogDir + mLogFileName);
			if(!outputFile.exists() && !outputFile.createNewFile())
			{
				// When the log file cannot be created, the entry goes to preferences but the file
				// path is still returned.
				saveToPreference(versionCode, timestamp, result);
				logFileName = mLogDir + mLogFileName;
				
				return logFileName;
			}
			
			appendLog(outputFile, versionCode, timestamp, result);
			logFileName = mLogDir + mLogFileName;
			
			return logFileName;
		} catch (Exception e) {
		}
		// Reached only when the try block throws; logFileName is still null at that point.
		return logFileName;
	}
	
	/**
	 * Does nothing unless mbSavePreference is true; otherwise it reads a stored string (with a
	 * decoded default), appends the formatted entry, and commits the result synchronously.
	 */
	private void saveToPreference(int versionCode, long timestamp, String result) {
		if(!mbSavePreference)
			return;
		
		SharedPreferences pref = mContext.getSharedPreferences(StringDecoder.decode(7784), Context.MODE_PRIVATE);
		if(pref == null)
			return;
		
		String strResult = getLogString(versionCode, timestamp, result);
		SharedPreferences.Editor editor = pref.edit();
		String strCurrent = pref.getString(StringDecoder.decode(7786), StringDecoder.decode(7787));
		editor.putString(StringDecoder.decode(7785), strCurrent+strResult);
		editor.commit();
	}
	
	/**
	 * Appends a non-empty stored string to the log file, then removes a preference entry. If the
	 * directory or file cannot be made it returns early and leaves the preferences unchanged;
	 * exceptions are printed and ignored.
	 */
	private void checkHistoryException() {
		try {
			SharedPreferences pref = mContext.getSharedPreferences(StringDecoder.decode(7773), Context.MODE_PRIVATE);
			if(pref == null)
				return;

			String strResult = pref.getString(StringDecoder.decode(7774), null);
			if(strResult != null && strResult.length() > 0)
			{
				File file = new File(mLogDir);
				//先尝试创建目录
				if(!file.exists() && !file.mkdirs())
				{
					return;
				}
				
				if(!file.isDirectory())
				{
					file.delete();
					file.mkdirs();
				}
				
				File outputFile = new File(mLogDir + mLogFileName);
				if(!outputFile.exists() && !outputFile.createNewFile())
				{
					return;
				}
				
				appendLog(outputFile, strResult);
				
				SharedPreferences.Editor editor = pref.edit();
				editor.remove(StringDecoder.decode(7775));
				editor.commit();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends the formatted entry, but once the file is larger than 1048576 bytes (1 MiB) it is
	 * opened in overwrite mode, so the file restarts with only this entry.
	 */
	private void 	appendLog(File file, int versionCode, long timestamp, String result)
	{
		try {
			boolean bAppend = true;
			// 日志文件超过1MB时覆盖重写
			if(file.length() >1048576L)
				bAppend = false;
			FileOutputStream fos = new FileOutputStream(file, bAppend);
			OutputStreamWriter fw = new OutputStreamWriter(fos);
			
			fw.write(getLogString(versionCode, timestamp, result));
			
			fw.flush();
			fos.flush();
			fw.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Joins decoded pieces around the time (formatted by android.text.format.DateFormat with a
	 * decoded pattern), the version code and the trace text, in that order.
	 */
	private String		getLogString(int versionCode, long timestamp, String result)
	{
		String strResult = StringDecoder.decode(7777);
		String strTime = StringDecoder.decode(7778)+DateFormat.format(StringDecoder.decode(7779),timestamp)+StringDecoder.decode(7780);
		String strVersion = StringDecoder.decode(7781)+versionCode+StringDecoder.decode(7782);
		strResult = strResult + strTime + strVersion;
		strResult = strResult + result+StringDecoder.decode(7783);
		
		return strResult;
	}
	
	/**
	 * Follows the same 1 MiB overwrite rule as the other appendLog, but writes an entry that is
	 * already formatted, such as the string read back from preferences.
	 */
	private void appendLog(File file, String strResult)
	{
		try {
			boolean bAppend = true;
			// 日志文件超过1MB时覆盖重写
			if(file.length() >1048576L)
				bAppend = false;
			FileOutputStream fos = new FileOutputStream(file, bAppend);
			OutputStreamWriter fw = new OutputStreamWriter(fos);
			
			fw.write(strResult);
			
			fw.flush();
			fos.flush();
			fw.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
