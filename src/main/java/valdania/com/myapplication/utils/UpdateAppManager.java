/*
 * Asks a version endpoint for the latest build and, if its versionCode is higher than the
 * installed one, offers the user an update. Request and reply bodies are Base64-encoded JSON. The
 * apk URL found by the check is stored in a field that showDownloadDialog reads, so a check must
 * succeed before any download. If storage permission is missing, accepting only requests it, and
 * the host activity must call showDownloadDialog after the grant; otherwise the download starts at
 * once.
 */
package valdania.com.myapplication.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

import valdania.com.myapplication.activity.MainActivity;
import valdania.com.myapplication.http.BaseTask;

/**
 * 版本检查与更新: 问后台最新版本, 比本应用新则询问用户, 下载 apk 后打开安装器.
 */
public class UpdateAppManager {
    private final Activity activity;
    /**
     * Set only when a check finds a newer version; null until then.
     */
    private String apkUrl;

    public UpdateAppManager(Activity activity) {
        this.activity = activity;
    }

    /** 获取最新版本信息. */
    public void getUpdateMsg() {
        // Cleared at the start of every check; only the later button sets it true again.
        MainActivity.reCheckVersion = false;
        // The token is read from the preference key url; an empty string is sent when none is
        // saved.
        String token = PreferencesManager.instance().getString("url", "");
        RequestParams params = new RequestParams(BaseTask.url("api/GetVersion.json"));
        params.setAsJsonContent(true);
        // The JSON body {"token":...} is Base64-encoded with DEFAULT flags, which also add a
        // trailing line break.
        params.setBodyContent(Base64.encodeToString(("{\"token\":\"" + token + "\"}").getBytes(), Base64.DEFAULT));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply is Base64-decoded and only the first entry of data.news is read. A
                    // missing key or an empty array throws JSONException, and the check then ends
                    // without showing anything.
                    JSONObject news = new JSONObject(new String(Base64.decode(result, Base64.DEFAULT)))
                            .getJSONObject("data").getJSONArray("news").getJSONObject(0);
                    // Compares integer version codes: a server code of 12 against an installed 11
                    // shows the dialog, while an equal or lower code does nothing.
                    if (news.getInt("versionCode") > currentVersionCode()) {
                        apkUrl = news.getString("url");
                        showNoticeDialog(news.optString("versionName"), news.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors and cancellation are ignored, so a failed check shows nothing to the
            // user.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private int currentVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the installed code counts as 0, so any server code
            // above 0 offers an update.
            return 0;
        }
    }

    private void showNoticeDialog(String versionName, String info) {
        // Not cancelable, so the user must pick one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(info)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without write access the download is not started here. The permission
                        // request uses REQUEST_EXTERNAL_STRONGE, and a grant has to lead back to
                        // showDownloadDialog.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // 结果由 MainActivity.onRequestPermissionsResult 处理
                            ActivityCompat.requestPermissions(activity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MainActivity.REQUEST_EXTERNAL_STRONGE);
                        } else {
                            showDownloadDialog();
                        }
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 回到首页时再提醒
                        MainActivity.reCheckVersion = true;
                    }
                })
                .show();
    }

    /** 下载 apk 并显示进度, 完成后打开安装器. */
    public void showDownloadDialog() {
        // The progress dialog cannot be cancelled and closes only in onFinished, which follows
        // both success and error.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();

        RequestParams params = new RequestParams(apkUrl);
        // Saved as update.apk under ContextUtil.getFileDirPath(), so every download writes to the
        // same file name.
        params.setSaveFilePath(ContextUtil.getFileDirPath() + File.separator + "update.apk");
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The percent is computed in long arithmetic before the cast: 5,000,000 of
                // 20,000,000 bytes gives 25. A total of 0 or less leaves the bar unchanged.
                if (total > 0) {
                    progressDialog.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onSuccess(File file) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A file URI with the apk MIME type asks the system to open the package installer
                // on the downloaded file.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.displayShort("下载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }
        });
    }
}
