/*
 * Runs the splash screen and decides where the app goes next. Each resume posts message 0 after
 * 200 ms. That starts a fade, whose end starts a worker-thread check that copies the bundled
 * database if DBManager does not find it and then posts message 3. Message 3 either fetches
 * dictionary params, or starts background dictionary work and goes straight to the login decision.
 * The dictionary and area callbacks store data on worker threads and post 1 and 2, and the chain
 * ends in requestUserInfo for a stored login or LoginActivity otherwise. The handler carries each
 * step back from worker threads; destroyed stops it after onDestroy.
 */
package com.mellerex.transporttruck;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.mellerex.libs.inject.ViewInject;
import com.mellerex.libs.network.ESWebAccess;
import com.mellerex.transporttruck.activity.LoginActivity;
import com.mellerex.transporttruck.activity.MainActivity;
import com.mellerex.transporttruck.api.ApiUrls;
import com.mellerex.transporttruck.api.AppConstants;
import com.mellerex.transporttruck.db.DBManager;
import com.mellerex.transporttruck.db.ESDataBaseableDB;
import com.mellerex.transporttruck.db.service.AreaTbService;
import com.mellerex.transporttruck.db.service.DictionaryTbService;
import com.mellerex.transporttruck.entity.home.AreasEntity;
import com.mellerex.transporttruck.entity.home.GetAreaListBackEntity;
import com.mellerex.transporttruck.entity.home.GetAreaListEntity;
import com.mellerex.transporttruck.entity.login.GetDcParamsBackEntity;
import com.mellerex.transporttruck.entity.login.GetDcParamsEntity;
import com.mellerex.transporttruck.entity.login.GetUserInfoEntity;
import com.mellerex.transporttruck.entity.login.LoginBackEntity;
import com.mellerex.transporttruck.service.DataRequestService;
import com.mellerex.transporttruck.util.AppUtils;
import com.mellerex.transporttruck.util.NetworkRequest;
import com.mellerex.transporttruck.util.RequestCallback;
import com.mellerex.transporttruck.util.StringUtil;
import com.mellerex.transporttruck.util.ToastUtils;
import com.mellerex.transporttruck.view.dialog.BaseDialog;
import com.mellerex.transporttruck.view.dialog.MessageDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Initactivity
 *
 * @FunctionDesc 启动页面
 */
public class InitActivity extends InjectItemBaseActivity {


    // -------------------------------------------organization----------------------------------------//
    @ViewInject(R.id.img_splash)
    public ImageView splashImage;

    // -------------------------------------------variable----------------------------------------//
    private GetAreaListBackEntity areaListBack;
    /**
     * Kept in a field so the worker thread started in dcParamsCallback can reach the reply.
     */
    private GetDcParamsBackEntity dcParamsBack;
    /**
     * Set in onDestroy. handleMessage checks it, so messages posted late by worker threads do
     * nothing.
     */
    private boolean destroyed;

    // -------------------------------------------callback----------------------------------------//
    /**
     * 请求用户信息请求的回调
     */
    private RequestCallback<LoginBackEntity> userInfoCallback = new RequestCallback<LoginBackEntity>(
            ApiUrls.buildUrl("ytgUser/getUserInfo")) {
        // A user-info network failure shows a toast and still opens MainActivity, not the login
        // screen.
        @Override
        public void handleError(VolleyError error) {
            ToastUtils.showToast(activity, AppUtils.getStringRes(activity,
                    R.string.str_net_request_error));

            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void handleResponse(LoginBackEntity result) {
            // MainActivity follows only a successful reply with data. Anything else sends the user
            // to login, unless a failed reply has already logged out (which opens login itself).
            if (result != null && result.requestSuccess(activity, true) && result.data != null) {
                // 保存用户信息
                AppUtils.saveLoginEntity(result);
                Log.e("tag_login",  "url is " + result.data.face_url);
                Intent intent = new Intent();
                intent.setClass(activity, MainActivity.class);
                startActivity(intent);
                finish();
            } else if (!isFinishing()) {
                Intent intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * 请求字典表回调
     */
    private RequestCallback<GetDcParamsBackEntity> dcParamsCallback = new RequestCallback<GetDcParamsBackEntity>(
            ApiUrls.buildUrl("dict/getDcParams")) {

        @Override
        public void handleError(VolleyError error) {
            showNetworkErrorDialog();
        }

        @Override
        public void handleResponse(GetDcParamsBackEntity result) {
            // A null reply, a failed requestSuccess check or missing data all end at the network
            // dialog and stop the chain.
            if (result == null || !result.requestSuccess(activity, false) ||
                    result.data == null) {
                showNetworkErrorDialog();
                return;
            }

            dcParamsBack = result;
            // The dictionary insert runs off the main thread; message 1 then returns to the
            // handler to check area data.
            new Thread() {
                @Override
                public void run() {
                    DictionaryTbService.insert(activity, dcParamsBack.data);
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                }
            }.start();
        }
    };

    private BaseDialog.OnDialogClickListener dialogListener = new BaseDialog.OnDialogClickListener() {
        @Override
        public void onDialogClick(BaseDialog dialog, int which, String content) {
            // Only which == 1 finishes the splash; other values leave it open with no retry.
            if (which == 1) {
                finish();
            }
        }
    };

    /**
     * Startup steps: 0 starts the fade, 3 follows the database check, 1 follows the dictionary
     * insert, and 2 follows the area insert.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 0:
                    startSplashAnimation();
                    break;
                case 1:
                    // 没有城市列表数据
                    if (!AreaTbService.isExist(activity)) {
                        requestAreaList();
                    } else {
                        // A stored login counts only if loginInfo has data with non-blank
                        // user_name and user_type; then current user info is requested, otherwise
                        // login opens.
                        if (loginInfo != null && loginInfo.data != null
                                && !StringUtil.isBlank(loginInfo.data.user_name)
                                && !StringUtil.isBlank(loginInfo.data.user_type)) {
                            requestUserInfo();
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(InitActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;
                case 2:
                    // Reached after the area insert; makes the same login decision as message 1.
                    if (loginInfo != null && loginInfo.data != null
                            && !StringUtil.isBlank(loginInfo.data.user_name)
                            && !StringUtil.isBlank(loginInfo.data.user_type)) {
                        requestUserInfo();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(InitActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case 3:
                    // Reached after the database check or copy, so both checks read the prepared
                    // database.
                    boolean isDict_TB_Exist = DictionaryTbService.isExist(activity);
                    boolean isArea_TB_Exist = AreaTbService.isExist(activity);
                    if (!isDict_TB_Exist || !isArea_TB_Exist) {
                        // If either check fails, the full chain runs: dictionary, then area if
                        // needed, then login.
                        requestDcParams();
                    } else {
                        // With both present, the dictionary request is handed to
                        // DataRequestService, so startup goes on to the login decision without
                        // waiting for it.
                        Intent intent = new Intent(activity, DataRequestService.class);
                        intent.putExtra("task", "dict/getDcParams");
                        startService(intent);
                        if (loginInfo != null && loginInfo.data != null
                                && !StringUtil.isBlank(loginInfo.data.user_name)
                                && !StringUtil.isBlank(loginInfo.data.user_type)) {
                            requestUserInfo();
                        } else {
                            Intent intent2 = new Intent();
                            intent2.setClass(InitActivity.this, LoginActivity.class);
                            startActivity(intent2);
                            finish();
                        }
                    }
                    break;
            }
        }

        ;
    };

    private RequestCallback<GetAreaListBackEntity> areaListCallback = new RequestCallback<GetAreaListBackEntity>(
            ApiUrls.buildUrl("area/getAreaList")) {

        @Override
        public void handleError(VolleyError error) {
            showNetworkErrorDialog();
        }

        @Override
        public void handleResponse(GetAreaListBackEntity result) {
            if (result == null || !result.requestSuccess(activity, false) ||
                    result.data == null) {
                showNetworkErrorDialog();
                return;
            }
            // Kept in a field so the worker thread below can read it.
            areaListBack = result;
            new Thread() {
                @Override
                public void run() {
                    // Inserts the reply's list, then inserts a second list that
                    // AreaTbService.dealWithData builds, before message 2 continues startup.
                    AreaTbService.insert(activity, areaListBack.data);
                    final List<AreasEntity> entityList = AreaTbService.dealWithData(activity);
                    AreaTbService.insert(activity, entityList);
                    Log.e("插入完毕", "插入完毕");
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                }
            }.start();
        }
    };

    // --------------------------------------------method----------------------------------------//
    @Override
    public void initViews() {
        // Creates the two app folders if missing; File.mkdir makes only the last directory level,
        // so each parent must already exist.
        setTopRightVisibility(View.GONE);
        // 创建文件夹
        File jkylDes = new File(AppConstants.jkylDir);
        if (!jkylDes.exists()) {
            jkylDes.mkdir();
        }
        File picDes = new File(AppConstants.localPicDir);
        if (!picDes.exists()) {
            picDes.mkdir();
        }

    }

    @Override
    protected void onDestroy() {
        // The flag is set before clearing the queue, so messages that worker threads post
        // afterwards are ignored as well.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        // Pending user-info and area requests are cancelled by the same URLs they were posted
        // under.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/getUserInfo"));
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("area/getAreaList"));
        super.onDestroy();
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        GetUserInfoEntity entity = new GetUserInfoEntity();
        // Any pending request under this URL is cancelled first, so a repeated call does not leave
        // two user-info requests outstanding.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("ytgUser/getUserInfo"));
        NetworkRequest.postRequest(1,
                ApiUrls.buildUrl("ytgUser/getUserInfo"),
                ApiUrls.buildUrl("ytgUser/getUserInfo"),
                entity.toString(), userInfoCallback, LoginBackEntity.class);
    }

    /**
     * 请求字典表型
     */
    private void requestDcParams() {
        GetDcParamsEntity entity = new GetDcParamsEntity();
        // Same cancel-then-post pattern as requestUserInfo, for the dictionary URL.
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("dict/getDcParams"));
        NetworkRequest.postRequest(1,
                ApiUrls.buildUrl("dict/getDcParams"),
                ApiUrls.buildUrl("dict/getDcParams"),
                entity.toString(), dcParamsCallback, GetDcParamsBackEntity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_init;
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen restarts the fade and the whole
        // check sequence.
        JPushInterface.onResume(activity);

        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, 200);
        }
    }

    private void startSplashAnimation() {
        // Fades from 0.9 to full opacity over 1500 ms; only onAnimationEnd acts, by starting the
        // database check.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.9f, 1f);
        alphaAnimation.setDuration(1500);
        splashImage.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                return;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                return;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkDatabase();
            }

        });
    }

    // 验证数据库
    private void checkDatabase() {
        new Thread() {
            @Override
            public void run() {
                // The file check and copy run on a worker thread. Message 3 is posted in both
                // branches, so startup continues whether or not a copy was needed.
                boolean isExisting = DBManager.checkDataBase();
                Log.i("wan", "-----数据库是否存在   :" + isExisting);
                if (!isExisting) {
                    copyBundledDatabase();
                    if (handler != null) {
                        handler.sendEmptyMessage(3);
                    }
                    Log.i("wan", "-----数据库拷贝成功 ");
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(3);
                    }
                }
            }
        }.start();
    }

    /**
     * 将raw中的数据库文件拷贝到数据库目录
     */
    public void copyBundledDatabase() {
        // Target is DBManager.DATABASE_PATH followed by ESDataBaseableDB.DBNAME; the source is
        // R.raw.transporttruck.
        String outFileName = DBManager.DATABASE_PATH + ESDataBaseableDB.DBNAME;
        File f = new File(DBManager.DATABASE_PATH);
        // mkdir creates only the final directory of DATABASE_PATH.
        if (!f.exists()) {
            f.mkdir();
        }
        FileOutputStream myOutput = null;
        try {
            // If the output cannot be opened, myOutput stays null, the copy loop is skipped and
            // nothing is written.
            myOutput = new FileOutputStream(outFileName);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        //输入流
        InputStream myInput = getResources().openRawResource(R.raw.transporttruck);
        byte[] buffer = new byte[8192];
        int length;
        // Copies in 8192-byte chunks until read reports end of stream or throws. For example, a
        // 20000-byte resource is written as 8192, 8192 and 3616 bytes, then read returns -1.
        while (myOutput != null) {
            try {
                if (!((length = myInput.read(buffer)) > 0))
                    break;
                myOutput.write(buffer, 0, length);
                myOutput.flush();
            } catch (IOException e) {
                break;
            }
        }
        try {
            // Both streams are closed here after the loop, whichever way it ended.
            if (myInput != null)
                myInput.close();
            if (myOutput != null)
                myOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the area list request; areaListCallback stores the reply and posts message 2.
     */
    private void requestAreaList() {
        GetAreaListEntity entity = new GetAreaListEntity();
        ESWebAccess.cancelRequest(ApiUrls.buildUrl("area/getAreaList"));
        NetworkRequest.postRequest(1,
                ApiUrls.buildUrl("area/getAreaList"),
                ApiUrls.buildUrl("area/getAreaList"),
                entity.toString(), areaListCallback, GetAreaListBackEntity.class);
    }

    /**
     * Builds a new dialog on each call with dialogListener attached, which finishes the activity
     * only when which is 1.
     */
    private void showNetworkErrorDialog() {
        MessageDialog md = new MessageDialog(activity);
        md.show();
        md.setTitle(R.string.dialog_wenxin_tip);
        md.setContent(R.string.dialog_check_network);
        md.setOkText(R.string.dialog_ok);
        md.setCancelText(R.string.dialog_cancel);
        md.setButtonVisibility(View.GONE, View.VISIBLE);
        md.setListener(dialogListener);
    }
}
