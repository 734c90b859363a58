/*
 * Asks the server whether a newer app version exists and, if one is offered, downloads and
 * installs it. checkUpgrade stores the context and posts the current version code and name. The
 * reply listener saves share-link settings and decides whether to prompt, and parse shows a dialog
 * whose download button starts UpgradTask. The task streams the APK to external storage while a
 * custom notification shows progress, then installs the file only if its package name and
 * signatures match the installed app. All steps share the singleton's context, notification
 * objects, download URL and expected length, so checkUpgrade must run first.
 */
package com.umeng.community.example.Utils;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.AppManager;
import com.cynemex.base.Urls;
import com.cynemex.base.request.Code;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.draw.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级工具
 */
public final class UpgradeManager {
    private static UpgradeManager instance = new UpgradeManager();

    /**
     * Fixed target path: each download overwrites the same file, and the signature check,
     * notification and install intent all read it back from here.
     */
    private static final String UPGRADE_APK_PATH = Environment.getExternalStorageDirectory()
            + "/draw/童画秀秀.apk";

    private Context mContext;
    private NotificationManager mNotifyMgr;
    private Notification mNotify;
    private RemoteViews mViews;
	/**
	 * Expected download size, set in parse as fileSize times 1024; both progress calculations
	 * divide by it.
	 */
	private int length;
	private String apkurl;
	/**
	 * Consulted only for updates flagged isUsed: such an update prompts while this is true, and
	 * the listener clears it after prompting.
	 */
	private boolean isFirst;
    private RequestQueue queue;

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        return instance;
    }

    /**
     * Returns 0 if the package can't be looked up, just as the version name below falls back to an
     * empty string.
     */
    private int getCurrVersion() {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionCode; // 版本号
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private String getCurrVersionName() {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName; // 版本号
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * Saves the context for every later step, including dialogs, the notification and the install,
     * so it must stay usable until the download ends; the queue is built once from the first
     * context.
     */
    public void checkUpgrade(Context context) {
        LogUtil.v("执行checkUpgrade");
        this.mContext = context;
        if (queue == null) {
            queue = Volley.newRequestQueue(mContext);
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("platform", "android");
        map.put("versionNo", getCurrVersion() + "");
        map.put("versionName", getCurrVersionName());

        // The version data is handed to UrlUtils together with the base URL, and the POST sets no
        // body of its own.
        String url = UrlUtils.getURL(Urls.VERSION_URL, map);
        LogUtil.v("url: " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, listener,
                errorListener);
        queue.add(request);
    }

    private Response.Listener<String> listener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            LogUtil.v("response=" + response);
            try {
                JSONObject object = new JSONObject(response);
                int code = object.getInt("code");
                // Any code other than Code.SUCCESS only logs the server message; nothing is stored
                // or shown.
                if (code != Code.SUCCESS) {
                    String msg = object.getString("message");
                    LogUtil.e("UpgradeManager：" + msg);
                    return;
                }

                // The share links and switch are saved before the update check, so they are kept
                // even when no update is offered. A missing key makes getString or getBoolean
                // throw, and the catch then skips every later step.
                String result = object.getString("data");
                JSONObject rObject = new JSONObject(result);
				String sharelink=rObject.getString("feedH5ShareLink");
				SPUtil.getInstance().setShareLink(sharelink);
				Log.e("com.draw","sharelink="+sharelink);
				String topicsharelink=rObject.getString("topicFeedsH5ShareLink");
				SPUtil.getInstance().settopicShareLink(topicsharelink);

				Log.e("com.draw","topicsharelink="+topicsharelink);
				boolean topicswitch=rObject.getBoolean("topicShareSwitch");
				SPUtil.getInstance().settopicShareSwitch(topicswitch);

				Log.e("com.draw","topicswitch="+topicswitch);
                boolean update = rObject.getBoolean("update");
                if (!update) {
                    LogUtil.v("已是最新版本");
                    return;
                }
                // Example: with isUsed true, the first check after setIsFirst(true) prompts and
                // sets isFirst to false, so later checks return here; with isUsed false, every
                // check prompts.
                boolean isUsed = rObject.getBoolean("isUsed");
                if (isUsed && !isFirst) {
                    LogUtil.v("非强制升级版本，不重复弹出提示");
                    return;

                }
				isFirst=false;
                parse(rObject, isUsed);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.w("请求失败");
        }
    };

    private void parse(JSONObject object, final boolean isUsed) {
        try {
            apkurl = object.getString("updUrl");
			
			// Example: a fileSize of 2.5 gives a length of 2560; the cast drops any fraction, so
			// 2.0004 gives 2048.
			length=(int)(object.getDouble("fileSize")*1024);

            String content = object.getString("updContent");

			// 非强制升级可以选择以后再说，强制升级下载后关闭所有页面
			if(isUsed){
				   // When isUsed is true, the dialog offers a postpone button and downloading
				   // leaves the app open. Otherwise the only button starts the download and then
				   // finishes every activity through AppManager. Neither dialog can be dismissed
				   // with back or an outside tap.
				   new AlertDialog.Builder(mContext)
           .setTitle("软件版本更新")
           .setMessage(content)
           .setPositiveButton("后台下载", new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface dialog, int which) {
                   upgrade(apkurl);
				   
               }
           }).setNegativeButton("以后再说", null)
           .setCancelable(false)
           .show();
			}else{
			 new AlertDialog.Builder(mContext)
       .setTitle("软件版本更新")
       .setMessage(content)
       .setPositiveButton("后台下载", new DialogInterface.OnClickListener() {

           @Override
           public void onClick(DialogInterface dialog, int which) {
               upgrade(apkurl);
			   AppManager.getAppManager().finishAllActivity();
           }
       })
       .setCancelable(false)
       .show();
			}

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new task; tasks share the notification fields and the output file.
     */
    private void upgrade(String apkurl) {
        UpgradTask upgrad = new UpgradTask();
        upgrad.execute(apkurl);
    }

    class UpgradTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the download starts, so the notification fields exist
            // before any progress update reads them.
            showNotify();
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connect and read each time out after 25 seconds; a timeout raises an IOException
                // and ends the download silently.
                conn.setConnectTimeout(25000);
                conn.setReadTimeout(25000);
                // Any status other than 200 writes nothing, yet onPostExecute still runs and
                // checks whatever file is at the path.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    int len = -1;
                    byte[] buffer = new byte[1024];

                    int total = 0;
                    File file = new File(UPGRADE_APK_PATH);
                    // Creates the parent folder when the file is absent; FileOutputStream then
                    // creates the file or truncates an existing one.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                    }
                    fos = new FileOutputStream(UPGRADE_APK_PATH);
                    int i = 0;
                    while (-1 != (len = is.read(buffer))) {
                        total += len;
                        fos.write(buffer, 0, len);
                        // Publishes at most once per chunk, whenever the percentage reaches the
                        // next multiple of 8. Example with length 2560 and 1024-byte reads: the
                        // first chunk gives 40 and publishes (i becomes 1), the second gives 80
                        // and publishes (i becomes 2), and the third gives 100 and publishes
                        // again. The long cast keeps total times 100 from overflowing an int.
                        if ((long) total * 100 / length >= 8 * i) {
                            i++;
                            publishProgress(total);
                        }
                    }
                }
            } catch (MalformedURLException e) {

            } catch (IOException e) {

            } finally {
                // Both streams are closed whether or not the copy finished; a failure while
                // closing is only printed.
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (fos != null)
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            // The result is always null; success is judged in onPostExecute from the file alone.
            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread with the byte total passed to publishProgress.
            updateNotify(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
			File apk = new File(UPGRADE_APK_PATH);
			// A file that is missing, can't be read as an APK, belongs to another package or is
			// signed differently from the installed app is deleted, and its notification is
			// removed without installing.
			if (!isSignedLikeInstalledApp(apk)) {
				apk.delete();
				mNotifyMgr.cancel(12345);
				return;
			}
			// Marks the notification complete and makes tapping it open the installer, then
			// launches the installer directly.
			completeNotify();
			finishNotify();
            Intent intent = new Intent(Intent.ACTION_VIEW);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri contentUri= FileProvider.getUriForFile(mContext, "com.cynemex.draw.fileProvider", new File(UPGRADE_APK_PATH));
				intent.setDataAndType( contentUri,"application/vnd.android.package-archive");
			}else{
				intent.setDataAndType(Uri.fromFile(new File(UPGRADE_APK_PATH)), "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
            mContext.startActivity(intent);
        }
    }

    /**
     * Compares the full signature arrays of the archive and the installed package; any null array
     * or package-name mismatch yields false.
     */
    private boolean isSignedLikeInstalledApp(File apk) {
        if (!apk.exists()) {
            return false;
        }
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void completeNotify() {

        mViews.setProgressBar(R.id.progressBar1, 100, 100, false);
        mViews.setTextViewText(R.id.textView1, 100 + "%");
        mViews.setTextViewText(R.id.textView2, "已完成下载");

        mNotifyMgr.notify(12345, mNotify);
    }

    private void updateNotify(int total) {

        // Example: a total of 1024 with a length of 2560 gives 40; the progress bar uses the raw
        // byte counts as its progress and maximum.
        int i = (int) ((long) total * 100 / length);

        mViews.setProgressBar(R.id.progressBar1, length, total, false);
        mViews.setTextViewText(R.id.textView1, i + "%");
        mViews.setTextViewText(R.id.textView2, "正在下载最新版本");
        mNotifyMgr.notify(12345, mNotify);
    }
	/**
	 * Reuses the notification built in showNotify, attaching an install intent so that tapping the
	 * finished notification opens the installer.
	 */
	private void finishNotify(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
			Uri contentUri= FileProvider.getUriForFile(mContext, "com.cynemex.draw.fileProvider", new File(UPGRADE_APK_PATH));
			intent.setDataAndType( contentUri,"application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}else{
			intent.setDataAndType(Uri.fromFile(new File(UPGRADE_APK_PATH)), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		 PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);

		mNotify.contentIntent = contentIntent;
		// This assignment replaces FLAG_NO_CLEAR, so the finished notification clears when tapped
		// and can be swiped away.
		mNotify.flags = Notification.FLAG_AUTO_CANCEL;
		mNotifyMgr.notify(12345, mNotify);
	}

    private void showNotify() {
        // Fetches the manager and builds the custom layout on every download, overwriting the
        // fields that the later notify calls read.
        mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mViews = new RemoteViews(mContext.getPackageName(), R.layout.custom_notification);

        mNotify = new NotificationCompat.Builder(mContext).setSmallIcon(R.drawable.app_icon)
                .setTicker("下载新版本")
                .setWhen(System.currentTimeMillis())
                .setContent(mViews).build();

        // Keeps the in-progress notification from being cleared by the user; every update reuses
        // id 12345, so each one replaces it in place.
        mNotify.flags = Notification.FLAG_NO_CLEAR;
        mNotifyMgr.notify(12345, mNotify);
    }
}
