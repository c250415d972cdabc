/*
 * Saves images fetched by Glide into a folder under FileUtils.SDPATH and sends a broadcast after
 * each write. getGdis hands out one shared instance built from the first Context passed in.
 * download picks Glide's GIF decoding when the URL ends with a decoded suffix and bitmap decoding
 * otherwise; both paths hand the resulting bytes to savaBitmap, which creates the folder, rejects
 * names that resolve outside it, writes the file and broadcasts with extra value 1.
 */
package com.galtenex.mobile.android.cds.smf.service;

import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GlideDownloadImageService {

    public static GlideDownloadImageService gdis = null;
    private Context mContext;
    public PreferenceHelper preferenceHelper = null;
    /**
     * Replaced in the constructor by AndroidUtil.getLanguage.
     */
    public String locale = StringDecoder.decode(3613);

    public GlideDownloadImageService(Context context) {
        mContext = context;
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        locale = AndroidUtil.getLanguage(mContext);
    }

    /**
     * Creates the instance on first call only; later calls ignore their context argument and keep
     * the first one as mContext.
     */
    public static GlideDownloadImageService getGdis(Context context) {
        if (gdis == null) {
            gdis = new GlideDownloadImageService(context);
        }

        return gdis;
    }

    public void download(Context context, String url, final String path,
            final String fileName) {
        // String.endsWith is case-sensitive, so a suffix in different letter case takes the bitmap
        // branch.
        if (url.endsWith(StringDecoder.decode(3614))) {
            // toBytes makes Glide deliver encoded bytes instead of a decoded image; if the load
            // fails, onResourceReady is never called and nothing is saved.
            Glide.with(context)
                    .load(url)
                    .asGif()
                    .toBytes()
                    .into(new SimpleTarget<byte[]>() {
                        @Override
                        public void onResourceReady(byte[] resource,
                                GlideAnimation<? super byte[]> glideAnimation) {

                            try {
                                savaBitmap(path, fileName, resource);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .toBytes()
                    .into(new SimpleTarget<byte[]>() {
                        @Override
                        public void onResourceReady(byte[] resource,
                                GlideAnimation<? super byte[]> glideAnimation) {

                            try {
                                savaBitmap(path, fileName, resource);
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    /**
     * Writes bits to fileName inside the path folder and notifies listeners; only IOException is
     * caught here.
     */
    public void savaBitmap(String path, String fileName, byte[] bits) {
        FileOutputStream b = null;

        try {
            String filePath = FileUtils.SDPATH
                    + StringDecoder.decode(3615) + path;
            File tempPath = new File(filePath);
            if (!tempPath.exists()) {
                tempPath.mkdirs();
            }
            filePath = filePath + StringDecoder.decode(3616) + fileName;
            File target = new File(filePath);
            // Same containment test as FakeService.readFile: a name like "../x" resolves outside
            // the folder and is refused before any file is opened.
            if (!target.getCanonicalPath().startsWith(tempPath.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + fileName);
            }

            b = new FileOutputStream(target);

            b.write(bits);

            Intent intent = new Intent();
            // The broadcast is sent only after write succeeds, while the stream is still open; the
            // finally block closes it.
            intent.setAction(StringDecoder.decode(3617));
            intent.putExtra(StringDecoder.decode(3618), 1);
            mContext.sendBroadcast(intent);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // b stays null when the failure happens before the stream opens, so close is skipped.
            if (b != null) {
                try {
                    b.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }

    }

}
