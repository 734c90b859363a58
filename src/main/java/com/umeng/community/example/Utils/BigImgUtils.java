/*
 * Builds and shows Android alert dialogs, and does simple bitmap work sized to the screen. The
 * alert overloads all pass through alertView, which assembles an AlertDialog.Builder and shows the
 * dialog at once. The three showDialog variants share one static dialog field. Each cancels
 * whatever dialog that field holds, then creates, shows and fills a new one from a layout, so only
 * the newest of them stays open. getWidth and getHigth read the screen size for the dialog widths
 * and for the scaling in zoomImg.
 */
package com.umeng.community.example.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.draw.R;
import com.umeng.comm.core.imageloader.ImgDisplayOption;
import com.umeng.comm.core.sdkmanager.ImageLoaderManager;

import java.io.FileInputStream;
import java.io.IOException;

public final class BigImgUtils {
    /**
     * Holds the most recent dialog from any showDialog overload. The built-in close handlers read
     * this field when clicked, so they cancel whichever dialog it holds at that moment.
     */
    private static AlertDialog al;

    private BigImgUtils() {

    }

    /**
     * Shows a confirm button only, because the overload it calls passes false for negavite.
     */
    public static AlertDialog alert(Context context, int messagId) {
        return alert(context, messagId, null);
    }

    public static AlertDialog alert(Context context, String message) {
        return alertView(context, null, null, message, context.getString(R.string.confirm_level), null, null, false, null);
    }


    /**
     * A cancel label is passed, but with negavite false alertView adds no negative button and no
     * cancel listener. Only the confirm button gets the listener.
     */
    public static AlertDialog alert(Context context, int messagId, DialogInterface.OnClickListener onConfirmClickListener) {
        return alertView(context, null, null, context.getString(messagId), context.getString(R.string.confirm_level), context.getString(R.string.cancel_level), onConfirmClickListener, false, null);
    }

    /**
     * 显示dialog
     */
    public static AlertDialog alertView(Context context, View view, String title, String message,
                                        String confirm,
                                        String cancel,
                                        DialogInterface.OnClickListener onConfirmClickListener,
                                        boolean negavite,
                                        final DialogInterface.OnClickListener onCancelClickListener) {

        // Returns null instead of a dialog when the Activity is finishing, so callers must handle
        // a null result.
        if (context instanceof Activity) {
            boolean isFinish = ((Activity) context).isFinishing();
            if (isFinish) {
                return null;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if(!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if(view != null) {
            builder.setView(view);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        // The positive button is always added, even when its label or listener is null.
        builder.setPositiveButton(confirm, onConfirmClickListener);
        if (negavite) {
            builder.setNegativeButton(cancel, onCancelClickListener);
            // Cancelling the dialog is routed to the same cancel listener with which set to 0, so
            // the caller handles cancellation and the negative button in one listener.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (onCancelClickListener != null) {
                        onCancelClickListener.onClick(dialog, 0);
                    }
                }
            });
        }

        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    //确认dialog，取消按钮直接关闭
    public static AlertDialog showDialog(Context mContext, int titleStringId, View.OnClickListener onConfirmClickListener) {
        // Cancels the dialog left by an earlier showDialog call, so this field never tracks two
        // dialogs at once.
        if (al != null) {
            al.cancel();
        }

        al = new AlertDialog.Builder(mContext).create();
        al.setCancelable(false);
        // show() runs before the window is configured. The dialog builds its own content when
        // first shown, and setting the layout afterwards keeps it from being replaced.
        al.show();

        Window window = al.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: on a 1080 px wide screen, (int)(1080 * 0.85) gives 918 px.
        lp.width = (int) (getWidth(mContext) * 0.85);//设置宽度
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);
        TextView alertTitle = (TextView) window.findViewById(R.id.alert_title);
        alertTitle.setText(mContext.getResources().getString(titleStringId));
        alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                al.cancel();
            }
        });

        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setOnClickListener(onConfirmClickListener);

        return al;
    }

    //确认dialog，取消按钮由调用方处理
    public static AlertDialog showDialog(Context mContext, int titleStringId, View.OnClickListener onConfirmClickListener, View.OnClickListener onCancelClickListener) {
        if (al != null) {
            al.cancel();
        }

        al = new AlertDialog.Builder(mContext).create();
        // This variant is cancelable. Its cancel button runs only the caller's listener, which
        // must close the dialog itself if it should close.
        al.setCancelable(true);
        al.show();

        Window window = al.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getWidth(mContext) * 0.85);//设置宽度
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);
        TextView alertTitle = (TextView) window.findViewById(R.id.alert_title);
        alertTitle.setText(mContext.getResources().getString(titleStringId));
        alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(onCancelClickListener);

        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setOnClickListener(onConfirmClickListener);

        return al;
    }


    //查看大图
    public static AlertDialog showDialog(Context mContext, String content) {
        if (al != null) {
            al.cancel();
        }

        al = new AlertDialog.Builder(mContext).create();
        al.setCancelable(false);
        al.show();

        Window window = al.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width and height, in pixels.
        lp.width = getWidth(mContext);//设置宽度
        lp.height = getHigth(mContext);
        window.setAttributes(lp);
        window.setContentView(R.layout.bigimg_dialog);
        ImageView img = (ImageView) window.findViewById(R.id.imgview);

        ImgDisplayOption option = ImgDisplayOption.getCommonDisplayOption();
        option.requestOrigin = false;
        ImageLoaderManager.getInstance().getCurrentSDK().displayImage(content, img, option);
        // With setCancelable(false), tapping the image is the way to close this dialog.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                al.cancel();
            }
        });

        return al;
    }

    private Point getSize(ImageView imageView) {
        Point size = new Point();
        if (imageView.getWidth() > 0) {
            size.x = imageView.getWidth();
            size.y = imageView.getHeight();
        } else {
            size.y = 250;
            size.x = 250;
        }
        return size;
    }

    /**
     * Scales bm to the screen width and keeps its aspect ratio. Example: a 500x300 bitmap on a
     * 1080 px screen gives newHeight 1080*300/500 = 648 and a scale of 2.16 on both axes. mContext
     * must be an Activity because getWidth casts it.
     */
    public static Bitmap zoomImg(Bitmap bm, Context mContext) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 设置想要的大小
        int newWidth = getWidth(mContext);
        // Integer division drops the fraction. For example, 1080*333/500 gives 719, not 719.28.
        int newHeight = newWidth * height / width;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    //读取本地图片
    public static Bitmap getLoacalBitmap(String url) {
        // Returns null when the file cannot be opened or read. Try-with-resources closes the
        // stream in both cases.
        try (FileInputStream fis = new FileInputStream(url)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // An inSampleSize above 1 makes the decoder subsample pixels and return a smaller
            // bitmap, which lowers memory use.
            options.inSampleSize = 10;   //width，hight设为原来的十分一
            Bitmap bm = BitmapFactory.decodeStream(fis, null, options);
            return bm;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    //得到屏幕的宽度
    public static int getWidth(Context mContext) {
        // The Context is cast to Activity, so any other kind of context throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    //得到屏幕的高度
    public static int getHigth(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

}
