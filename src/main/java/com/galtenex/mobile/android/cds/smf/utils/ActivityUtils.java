/*
 * Static helpers for moving between activities, showing toasts, confirming app exit and clearing
 * user data on logout, plus nested interfaces that hold message codes, broadcast names and request
 * codes. Most navigation helpers build an explicit Intent and cast the Context to Activity, so
 * they need an Activity context. logout resets saved preferences, two fragment flags, a database
 * table and two paths under FileUtils.SDPATH. The class's static block and each interface's
 * initialize() call StringDecoder.initClass before the related values are read; the class also
 * fills its MsgCodeCase arrays there.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.activity.BaseFragmentActivity;
import com.galtenex.mobile.android.cds.smf.activity.CaptureActivityPortrait;
import com.galtenex.mobile.android.cds.smf.activity.LocusLoginActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V4UaidInfoActivity;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.fragment.ThreeFragment;
import com.galtenex.mobile.android.cds.smf.fragment.TwoFragment;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.io.File;

/**
 * 页面跳转，和Activity 页面跳转
 */
public class ActivityUtils {

    /**
     * Declared before the static block, so this null initializer runs before initClass rather than
     * after it.
     */
    public static final String TAG = null;
    /**
     * These nine arrays are public and not final, so any code can replace them. They are only
     * built inside the static block, after initClass. Their sizes are 16, 3, 9, 6, 9, 3, 3, 6 and
     * 1 entries.
     */
    public static String[] MsgCodeCase1;
    public static String[] MsgCodeCase2;
    public static String[] MsgCodeCase3;
    public static String[] MsgCodeCase4;
    public static String[] MsgCodeCase5;
    public static String[] MsgCodeCase6;
    public static String[] MsgCodeCase7;
    public static String[] MsgCodeCase8;
    public static String[] MsgCodeCase9;

    static {
        // 初始化本类的受保护字段
        StringDecoder.initClass(ActivityUtils.class, 241);
        // The arrays are built after the initClass call in the same block, so any decoding that
        // depends on that setup has already been done.
        MsgCodeCase1 = new String[]{
                StringDecoder.decode(5315),
                StringDecoder.decode(5316),
                StringDecoder.decode(5317),
                StringDecoder.decode(5318),
                StringDecoder.decode(5319),
                StringDecoder.decode(5320),
                StringDecoder.decode(5321),
                StringDecoder.decode(5322),
                StringDecoder.decode(5323),
                StringDecoder.decode(5324),
                StringDecoder.decode(5325),
                StringDecoder.decode(5326),
                StringDecoder.decode(5327),
                StringDecoder.decode(5328),
                StringDecoder.decode(5329),
                StringDecoder.decode(5330)
        };
        MsgCodeCase2 = new String[]{
                StringDecoder.decode(5331),
                StringDecoder.decode(5332),
                StringDecoder.decode(5333)
        };
        MsgCodeCase3 = new String[]{
                StringDecoder.decode(5334),
                StringDecoder.decode(5335),
                StringDecoder.decode(5336),
                StringDecoder.decode(5337),
                StringDecoder.decode(5338),
                StringDecoder.decode(5339),
                StringDecoder.decode(5340),
                StringDecoder.decode(5341),
                StringDecoder.decode(5342)
        };
        MsgCodeCase4 = new String[]{
                StringDecoder.decode(5343),
                StringDecoder.decode(5344),
                StringDecoder.decode(5345),
                StringDecoder.decode(5346),
                StringDecoder.decode(5347),
                StringDecoder.decode(5348)
        };
        MsgCodeCase5 = new String[]{
                StringDecoder.decode(5349),
                StringDecoder.decode(5350),
                StringDecoder.decode(5351),
                StringDecoder.decode(5352),
                StringDecoder.decode(5353),
                StringDecoder.decode(5354),
                StringDecoder.decode(5355),
                StringDecoder.decode(5356),
                StringDecoder.decode(5357)
        };
        MsgCodeCase6 = new String[]{
                StringDecoder.decode(5358),
                StringDecoder.decode(5359),
                StringDecoder.decode(5360)
        };
        MsgCodeCase7 = new String[]{
                StringDecoder.decode(5361),
                StringDecoder.decode(5362),
                StringDecoder.decode(5363)
        };
        MsgCodeCase8 = new String[]{
                StringDecoder.decode(5364),
                StringDecoder.decode(5365),
                StringDecoder.decode(5366),
                StringDecoder.decode(5367),
                StringDecoder.decode(5368),
                StringDecoder.decode(5369)
        };
        MsgCodeCase9 = new String[]{
                StringDecoder.decode(5370)
        };
    }

    /**
     * 打开二维码扫描界面
     *
     * @param mContext
     */
    public static void startFragileQRActivity(Context mContext, int index) {
        // When the camera can be used, the scanner starts for a result, with index as the request
        // code returned to the caller's onActivityResult. The cast throws ClassCastException if
        // mContext is not an Activity.
        if (AndroidUtil.isCameraUseable(mContext)) {
            Intent intent = new Intent(mContext, CaptureActivityPortrait.class);
            ((Activity) mContext).startActivityForResult(intent, index);
        } else {
            // On the failure path the alert is shown, and the scanLock flags of both home-style
            // activities are set to true.
            AndroidUtil.cameraAlert(mContext);
            V2HomeActivity.scanLock = true;
            V4UaidInfoActivity.scanLock = true;
        }
    }

    /**
     * 跳转到二维码扫描
     *
     * @param context
     */
    public static void startCaptureActivity(Context context, Bundle bundle) {
        Intent intent = null;
        // A Context that is not an Activity is ignored without error, so nothing opens from a
        // service or application context.
        if (context instanceof Activity) {
            intent = new Intent(context, CaptureActivityPortrait.class);
            ((Activity) context).startActivity(intent.putExtras(bundle));
        }
    }

    /**
     * 跳转登陆界面
     *
     * @param context
     */
    public static void startLogin(Activity context) {
        Intent intent = new Intent(context, LocusLoginActivity.class);
        // The flag is added to the intent before it is started.
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * 根据保存的状态跳转登陆页面
     *
     * @param context
     */
    public static void startLoginResume(Activity context, PreferenceHelper helper) {
        // The static Base1Activity.isStartLogin flag is cleared when the caller is either base
        // type. It is a single shared flag, so a BaseFragmentActivity caller also clears it on
        // Base1Activity.
        if (context instanceof Base1Activity || context instanceof BaseFragmentActivity) {
            Base1Activity.isStartLogin = false;
        }
        // The decoded constant is the receiver of equals, so a null from getSavedData simply fails
        // the test. Only on a match is login opened with a one-entry bundle; otherwise the method
        // does nothing.
        if (StringDecoder.decode(5392).equals(helper.getSavedData(StringDecoder.decode(5393), StringDecoder.decode(5394)))) {
            Bundle mBundle = new Bundle();
            mBundle.putString(StringDecoder.decode(5395), StringDecoder.decode(5396));
            Intent intent = new Intent(context, LocusLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtras(mBundle);
            context.startActivity(intent);
        }
    }


    /**
     * 跳转页面
     *
     * @param context
     * @param cls
     */
    public static void startActivity(Context context, Class<?> cls) {
        // The unchecked cast means a non-Activity context throws ClassCastException instead of
        // starting anything.
        Intent intent = new Intent(context, cls);
        ((Activity) context).startActivity(intent);
    }

    /**
     * 跳转页面
     *
     * @param context
     * @param cls
     * @param bundle
     */
    public static void startActivity(Context context, Class<?> cls,
                                     Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // The bundle's extras are copied into the intent before launch.
        intent.putExtras(bundle);
        ((Activity) context).startActivity(intent);
    }

    /**
     * 跳转页面带返回
     *
     * @param context
     * @param cls
     * @param flagType
     */
    public static void startActivity(Context context, Class<?> cls,
                                     int flagType) {
        // flagType becomes the request code that comes back to this activity's onActivityResult,
        // so it must be unique among the caller's pending requests.
        Intent intent = new Intent(context, cls);
        ((Activity) context).startActivityForResult(intent, flagType);
    }

    /**
     * 跳转页面携带参数带返回
     *
     * @param context
     * @param cls
     * @param bundle
     * @param flagType
     */
    public static void startActivity(Context context, Class<?> cls,
                                     Bundle bundle, int flagType) {
        // putExtras returns the same intent, so the bundle is attached and the intent started in
        // one expression.
        Intent intent = new Intent(context, cls);
        ((Activity) context).startActivityForResult(intent.putExtras(bundle),
                flagType);
    }


    /**
     * 退出专用
     *
     * @param cont
     */
    public static void logout(final Context cont) {
        // Preferences, static flags and the database are reset outside the try block, so an
        // exception there propagates to the caller. Only the file deletions below are guarded.
        PreferenceHelper helper = PreferenceHelper.getInstance(cont);
        // Seven string preferences are overwritten with decoded values, then two boolean
        // preferences are set to false.
        helper.setDataSave(StringDecoder.decode(5371), StringDecoder.decode(5372));
        helper.setDataSave(StringDecoder.decode(5373), StringDecoder.decode(5374));
        helper.setDataSave(StringDecoder.decode(5375), StringDecoder.decode(5376));
        helper.setDataSave(StringDecoder.decode(5377), StringDecoder.decode(5378));
        helper.setDataSave(StringDecoder.decode(5379), StringDecoder.decode(5380));
        helper.setDataSave(StringDecoder.decode(5381), StringDecoder.decode(5382));
        helper.setDataSave(StringDecoder.decode(5383), StringDecoder.decode(5384));
        helper.setDataSave(StringDecoder.decode(5385), false);
        helper.setDataSave(StringDecoder.decode(5386), false);
        // Both fragment flags are static, so resetting them here makes every later instance start
        // in first-time state.
        TwoFragment.firstTime = true;
        ThreeFragment.firstTime = true;
        SQLCipherHelper sqLiteHelper = SQLCipherHelper.getInstance();
        // The helper's delete is called with a decoded table name and null for the remaining
        // arguments. The returned count mm is only logged.
        int mm = sqLiteHelper.delete(StringDecoder.decode(5387), null, null);
        Log.d(StringDecoder.decode(5388), mm + StringDecoder.decode(5389));
        try {
            // Each path joins FileUtils.SDPATH, a decoded segment and a field from HttpUtil, so
            // changing either HttpUtil value moves what logout deletes.
            File file = new File(FileUtils.SDPATH + StringDecoder.decode(5390) + HttpUtil.ACCESSREAL);
            File file1 = new File(FileUtils.SDPATH + StringDecoder.decode(5391) + HttpUtil.ACCESSREAL_1);
            // A missing path is skipped. A directory is removed with deleteDirectory and anything
            // else with forceDelete, so either form of the path is handled.
            if (file.exists()) {
                if (file.isDirectory()) {
                    FileUtils.deleteDirectory(file);
                } else {
                    FileUtils.forceDelete(file);
                }
            }
            if (file1.exists()) {
                if (file1.isDirectory()) {
                    FileUtils.deleteDirectory(file1);
                } else {
                    FileUtils.forceDelete(file1);
                }
            }
        } catch (Exception ex) {
            // A failure deleting either path is only printed, so logout still returns normally. If
            // the first path fails, the second is not tried.
            ex.printStackTrace();
        }
    }


    /**
     * 退出确定框
     *
     * @param cont
     */
    public static void Exit(final Context cont) {
        // The dialog only asks; nothing exits until the positive button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(cont);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(R.string.app_menu_surelogout);
        builder.setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before AppExit so it is not left attached to an
                        // activity being finished.
                        dialog.dismiss();
                        MyApplication.getAppManager().AppExit(cont);
                    }
                });
        builder.setNegativeButton(R.string.cancle,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog and leaves the app running.
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * 直接退出
     *
     * @param cont
     */
    public static void Exit1(final Context cont) {
        // Same exit as the dialog's positive button, without asking.
        MyApplication.getAppManager().AppExit(cont);
    }


    /**
     * toast 显示
     *
     * @param cont
     * @param msg
     */
    public static void ToastMessage(Context cont, String msg) {
        // Uses the short toast duration.
        Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * toast 显示
     *
     * @param cont
     * @param msg
     */
    public static void ToastMessage(Context cont, int msg) {
        // This overload takes a string resource id, which Toast resolves to text.
        Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * toast 显示
     *
     * @param cont
     * @param msg
     * @param time
     */
    public static void ToastMessage(Context cont, String msg, int time) {
        // time is passed to Toast as its duration, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(cont, msg, time).show();
    }

    /**
     * MsgCode 常量
     */
    public interface MsgCode {
        /**
         * These fields start as null at declaration.
         */
        String MsgCode_AxRQR_fail = null;
        String MsgCode_AxRQR_ok_successful = null;
        String MsgCode_AxRQR_ok_fail = null;
        String MsgCode_AxRQR_ok_invalid_code = null;
        String MsgCode_AxRQR_ok_wait_code = null;
        String MsgCode_AxRQR_ok_repetitive_self = null;
        String MsgCode_AxRQR_ok_authenticated_code = null;
        String MsgCode_AxRQR_ok_invalid_auth_code = null;
        String MsgCode_AxRQR_ok_wait_auth_code = null;
        String MsgCode_AxRQR_ok_wait_hide_code = null;
        String MsgCode_AxRQR_stateless_successful = null;
        String MsgCode_AxRQR_stateless_fail = null;
        String MsgCode_AxRQR_stateless_invalid_code = null;
        String MsgCode_AxRQR_stateless_wait_code = null;
        String MsgCode_AxRQR_stateless_repetitive_self = null;
        String MsgCode_AxRQR_stateless_authenticated_code = null;
        String MsgCode_AxRQR_stateless_invalid_auth_code = null;
        String MsgCode_AxRQR_stateless_wait_auth_code = null;
        String MsgCode_AxRQR_stateless_wait_hide_code = null;
        String MsgCode_gift_receive_successful = null;
        String MsgCode_gift_wait_code = null;
        String MsgCode_gift_not_you = null;
        String MsgCode_gift_invalid_code = null;
        String MsgCode_successful = null;
        String MsgCode_wait_code = null;
        String MsgCode_repetitive_self = null;
        String MsgCode_authenticated_code = null;
        String MsgCode_invalid_code = null;
        String MsgCode_invalid_auth_code = null;
        String MsgCode_wait_auth_code = null;
        String MsgCode_wait_hide_code = null;
        String MsgCode_fail = null;
        String MsgCode_noneffective = null;
        String MsgCode_gift_AxRQR_ok_not_you = null;
        String MsgCode_gift_AxRQR_ok_receive_successful = null;
        String MsgCode_gift_AxRQR_ok_wait_code = null;
        String MsgCode_gift_AxRQR_ok_invalid_code = null;
        String MsgCode_gift_AxRQR_stateless_not_you = null;
        String MsgCode_gift_AxRQR_stateless_receive_successful = null;
        String MsgCode_gift_AxRQR_stateless_wait_code = null;
        String MsgCode_gift_AxRQR_stateless_invalid_code = null;
        /**
         * Declared after every other field, so initialize() runs after their null initializers. If
         * it were moved above them, the nulls would overwrite anything initClass had set.
         */
        boolean INITIALIZED = initialize();

        // 初始化本接口的受保护字段
        static boolean initialize() {
            StringDecoder.initClass(MsgCode.class, 148);
            return true;
        }
    }

    /**
     * 产品类型
     */
    public interface ProductType {
        String PRODUCT_COMPLETE_BROADCAST = null;
        /**
         * Declared after the field above, so initialize() runs after its null initializer.
         */
        boolean INITIALIZED = initialize();

        // 初始化本接口的受保护字段
        static boolean initialize() {
            StringDecoder.initClass(ProductType.class, 142);
            return true;
        }
    }

    /**
     * 贗品類型
     */
    public interface FakeType {
        /**
         * Placed after the field above, so initClass runs after that null is assigned.
         */
        String FAKE_COMPLETE_BROADCAST = null;
        boolean INITIALIZED = initialize();

        // 初始化本接口的受保护字段
        static boolean initialize() {
            StringDecoder.initClass(FakeType.class, 252);
            return true;
        }
    }

    /**
     * 广告类型
     */
    public interface AdType {
        /**
         * Comes after the field above, so initialize() cannot be overwritten by its null
         * initializer.
         */
        String AD_COMPLETE_BROADCAST = null;
        boolean INITIALIZED = initialize();

        // 初始化本接口的受保护字段
        static boolean initialize() {
            StringDecoder.initClass(AdType.class, 154);
            return true;
        }
    }

    /**
     * 好友框广播
     */
    public interface FriendType {
        /**
         * Follows the field above, so initClass runs once that field's null assignment has
         * happened.
         */
        String FRIEND_COMPLETE_BROADCAST = null;
        boolean INITIALIZED = initialize();

        // 初始化本接口的受保护字段
        static boolean initialize() {
            StringDecoder.initClass(FriendType.class, 333);
            return true;
        }
    }

    /**
     * 统一管理Intent Type
     */
    public interface IntentType {
        /**
         * Every request code here is declared as 0.
         */
        int TAKE_PHOTO = 0;
        int ALBUM_PIC = 0;
        int UPKEEP_SCAN = 0;
        int SCAN_LOGIN = 0;
        int SETTINGS_LOGIN = 0;
        int CIRCLE_LOGIN = 0;
        int DEFAULT = 0;
        int IMG_SCAN = 0;
        int LOGIN_CODE = 0;
        int PASSWORD_RESULT = 0;
        int PRODUCT_RESULT = 0;
        int PRODUCT_ARGOT_RESULT = 0;
        int PRODUCT_FAIL_RESULT = 0;
        int HISTORY_ENTER = 0;
        int HISTORY_LOGIN = 0;
        int HISTORY_UPDATE = 0;
        int CIRCLE_UPDATE = 0;
        int AUTH_CODE = 0;
        int PERSONAL = 0;
        int HOME_0 = 0;
        int HOME_1 = 0;
        int HOME_2 = 0;
        int HOME_3 = 0;
        int OATH_LOGIN = 0;
        int SCAN_OATH_NOT_FINISH = 0;
        int OATH_NOT_FINISH = 0;
        int OATH_LOGIN_NOT_FINISH = 0;
        int OATH = 0;
        int RESULT_REQUEST_CODE = 0;
        int REGISTRATION_LOTTERY = 0;
        int GIFT_AUTHORIZATION = 0;
        int GIFT_AUTHORIZATION_CODE = 0;
        int GIFT_TYPE = 0;
        int GIFT_RESULT = 0;
        int GIFT_AUTHORIZATION_NFC = 0;
        int GIFT_ACCESS_NAME = 0;
        int GIFT_AUTHORIZATION_TYPE4 = 0;
        /**
         * Declared last, so initialize() runs after the other fields of this interface.
         */
        boolean INITIALIZED = initialize();

        // 初始化本接口的受保护字段
        static boolean initialize() {
            StringDecoder.initClass(IntentType.class, 95);
            return true;
        }
    }
}
