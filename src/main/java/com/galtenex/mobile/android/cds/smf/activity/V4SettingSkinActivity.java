/*
 * Shows a list of skins: a fixed default entry first, followed by the skins the server returns,
 * each with a status that getData, refreData and the download callback keep up to date. getSkin
 * sends a request, and its callback turns the decoded reply into a fresh list through getData.
 * Tapping download fetches an archive and unzips it under the files directory. Tapping use saves
 * the choice in preferences, marks that row as used and calls setSkin. Every network result comes
 * back on a task callback, which then refreshes the adapter.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.adapter.SkinAdapter;
import com.galtenex.mobile.android.cds.smf.content.skin.GetSkinsReqDto;
import com.galtenex.mobile.android.cds.smf.content.skin.SkinBto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.DownloadAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.ZipUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class V4SettingSkinActivity extends Base1Activity {
    public String path = StringDecoder.decode(2328);
    public TextView tv_head;
    public RecyclerView rv_skin;
    public List<SkinBto> mData;
    public SkinAdapter mAdapter;
    public SwipeRefreshLayout swiperefreshlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_skin);
        // Both fields must be set before initView, because setDefaultItem reads preferenceHelper
        // while it builds the first list.
        this.mContext = this;
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        // Replaces the initializer's value with the app's files directory, which isLocal and the
        // unzip target then build on.
        path = getApplicationContext().getFilesDir().getAbsolutePath();
        initView();
        getSkin();
    }

    private void initView() {
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(R.string.title_skin);
        rv_skin = (RecyclerView) findViewById(R.id.rv_skin);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        rv_skin.setLayoutManager(lm);
        // Builds mData before the adapter exists, so the adapter starts with a non-null list that
        // holds only the default row.
        setDefaultItem();
        mAdapter = new SkinAdapter(mContext, mData);
        rv_skin.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new SkinAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onDownload(final int position) {
                // The server filename becomes part of the download URL, while the skin code names
                // the local archive and the folder it is unzipped into.
                downloadAsynchTask(mData.get(position).getFilename(), mData.get(position).getCode(), position);
            }

            @Override
            public void onUsed(final int position) {
                // Position 0 is always the default row from setDefaultItem, so it saves fixed
                // preference values instead of reading a skin file.
                if (0 == position) {
                    preferenceHelper.setDataSave(StringDecoder.decode(318), StringDecoder.decode(319));
                    preferenceHelper.setDataSave(StringDecoder.decode(320), StringDecoder.decode(321));
                } else {
                    //setskin
                    preferenceHelper.setDataSave(StringDecoder.decode(322), mData.get(position).getCode());
                    // Reads a file from inside the folder that the download step unzipped for this
                    // code.
                    ZipUtil.readxml(mContext, path + StringDecoder.decode(323) + mData.get(position).getCode() + StringDecoder.decode(324));
                }
                // The statuses are updated before setSkin runs, so the list shows the new choice
                // whether or not setSkin changes the screen.
                refreData(position);
                setSkin();
            }
        });

        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        swiperefreshlayout.setRefreshing(false);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        swiperefreshlayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swiperefreshlayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Stops the spinner at once; the new list comes later through getSkin's
                        // callback.
                        swiperefreshlayout.setRefreshing(false);
                        getSkin();
                    }
                }
        );
    }

    private void setDefaultItem() {
        mData = new ArrayList<>();
        SkinBto bto = new SkinBto();
        bto.setName(getString(R.string.tv_default));
        bto.setCode(StringDecoder.decode(2342));
        // The default row never gets status 0, because it needs no download. It becomes used only
        // when the stored preference matches.
        if (StringDecoder.decode(2343).equals(preferenceHelper.getSavedData(StringDecoder.decode(2344), StringDecoder.decode(2345)))) {
            bto.setStatus(2);
        } else {
            bto.setStatus(1);
        }
        mData.add(bto);
    }

    /**
     * Starts again from a new one-row list on every call, so repeated refreshes do not pile up
     * duplicate rows. If data is null or equals the sentinel, only the default row is returned.
     * For example, a two-item array where A's folder exists and A's code matches the saved value,
     * and B has no folder, gives statuses [default, 2, 0].
     */
    private List<SkinBto> getData(String data) {
        setDefaultItem();
        if (data != null && !StringDecoder.decode(2331).equals(data)) {
            JSONArray txt = JSON.parseArray(data);
            for (int i = 0; i < txt.size(); i++) {
                SkinBto bto = new SkinBto();
                bto.setName(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(2332)));
                bto.setCode(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(2333)));
                bto.setFilename(JSON.parseObject(txt.get(i).toString()).getString(StringDecoder.decode(2334)));
                bto.setStatus(0);// 0 = online, 1 = downloaded, 2 = used
                if (isLocal(bto.getCode())) {
                    bto.setStatus(1);
                    if (bto.getCode().equals(preferenceHelper.getSavedData(StringDecoder.decode(2335), StringDecoder.decode(2336)))) {
                        bto.setStatus(2);
                    }
                }
                mData.add(bto);
            }
        }

        return mData;
    }

    /**
     * The argument passed in is a skin code, and the check succeeds for any existing file or
     * directory at that path.
     */
    private boolean isLocal(String fileName) {
        File file = new File(path + StringDecoder.decode(2341) + fileName);
        return file.exists();
    }

    /**
     * Recomputes every status from what is on disk (the default entry at index 0 always counts as
     * downloaded), then marks only the given position as used.
     * Exactly one entry ends with status 2, even if two had it before.
     */
    private void refreData(int position) {
        for (int i = 0; i < mData.size(); i++) {
            if (i == 0 || isLocal(mData.get(i).getCode())) {
                mData.get(i).setStatus(1);
            } else {
                mData.get(i).setStatus(0);
            }
            if (i == position) mData.get(i).setStatus(2);
        }
        mAdapter.setData(mData);
        mAdapter.notifyDataSetChanged();
    }

    private void getSkin() {
        GetSkinsReqDto dto = new GetSkinsReqDto();
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setCompanyCode(StringDecoder.decode(2337));
        dto.setAppCode(StringDecoder.decode(2338));
        dto.setStatus(1);

        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(2339));
        // A new random string is made for each request and handed to the task. The same string is
        // then needed to decode the reply, so it is captured as final.
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto), StringDecoder.decode(2340),
                api, randomStr, true, 0);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String responseStr) {
                ResponseBasicEncodeDto res;
                res = JSON.parseObject(responseStr, ResponseBasicEncodeDto.class);
                // Any other response code shows the server's message and leaves the current list
                // as it is.
                if (StringDecoder.decode(63).equals(res.getCode())) {
                    String decode = AndroidUtil.deCodeJson(res.getData(), randomStr);
                    Log.d(StringDecoder.decode(64), decode + StringDecoder.decode(65));
                    // getData creates a new list object, so it must be assigned back and passed to
                    // the adapter again.
                    mData = getData(decode);
                    mAdapter.setData(mData);
                    mAdapter.notifyDataSetChanged();
                } else {
                    AndroidUtil.showToastMessage(mContext, res.getMessage());
                }
            }

            // A transport failure does nothing, so the list stays unchanged.
            @Override
            public void setErr() {
            }

            @Override
            public void doSomething() {
            }
        });
        task.execute();
    }

    /**
     * Rejects null, empty, "." and "..", and any name containing '/', '\\' or the platform
     * separator. For example, "blue" passes but "../blue" and "a/b" fail. The name is joined into
     * both the archive path and the unzip path, so a separator would place files outside the skin
     * folder.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && name.length() > 0 && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(File.separatorChar) < 0;
    }

    private void downloadAsynchTask(String name, final String fileName, final int position) {
        // An invalid code shows the same failure toast as a failed download, and no dialog is
        // opened.
        if (!isPlainFileName(fileName)) {
            AndroidUtil.showToastMessage(mContext, R.string.msg_skin_download_fail);
            return;
        }
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(2329) + name);
        // The dialog is opened here and closed at the end of the callback in all branches,
        // including the exception branch.
        pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
        DownloadAsynchTask loginTask = new DownloadAsynchTask(api, HttpUtil.SKIN_PATH, fileName + StringDecoder.decode(2330));
        loginTask.setCallBack(new DownloadAsynchTask.CallBack() {
            @Override
            public void setStr(boolean state) {
                if (state) {
                    try {
                        // Rebuilds the saved archive's path from the files directory, SKIN_PATH
                        // and the code, matching the folder and name that the download task was
                        // given.
                        String skinPath = getApplicationContext().getFilesDir().getAbsolutePath() + StringDecoder.decode(0) + HttpUtil.SKIN_PATH + StringDecoder.decode(1) + fileName + StringDecoder.decode(2);
                        ZipUtil.UnZipFolder(skinPath, path + StringDecoder.decode(3) + fileName);
                        // Marks the row as downloaded, not used, so the user still has to tap use
                        // to apply it.
                        mData.get(position).setStatus(1);
                        mAdapter.setData(mData);
                        mAdapter.notifyDataSetChanged();
                        Log.d(StringDecoder.decode(4), StringDecoder.decode(5));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(StringDecoder.decode(6), StringDecoder.decode(7) + e.getMessage());
                        // An unzip error is reported with the same toast as a failed download, and
                        // the row keeps its old status.
                        AndroidUtil.showToastMessage(mContext, R.string.msg_skin_download_fail);
                    }
                } else {
                    AndroidUtil.showToastMessage(mContext, R.string.msg_skin_download_fail);
                }
                pdHelper.cancleDialog();
            }

        });
        loginTask.execute();
    }
}
