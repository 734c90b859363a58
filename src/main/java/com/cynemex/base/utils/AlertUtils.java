/*
 * Shows alert dialogs in two styles. alert and alertView build a standard AlertDialog through
 * AlertDialog.Builder and return it without storing it. The showDialog family puts base_alert_item
 * into a non-cancelable dialog sized to 85% of the screen width and keeps it in the static field
 * al. Each showDialog call cancels the dialog held in al before making a new one, and
 * dismissDailog cancels it from anywhere. The six- and seven-argument variants call a
 * three-argument one first and then relabel its buttons, and the seven-argument one also changes
 * its width.
 */
package com.cynemex.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cynemex.draw.R;

public final class AlertUtils {
    /**
     * Most recent dialog from a showDialog variant; each variant cancels it before replacing it,
     * and the default cancel-button handlers read it when clicked.
     */
    private static AlertDialog al;

    private AlertUtils() {
    }

    /**
     * Passes a null listener, so the confirm button only closes the dialog.
     */
    public static AlertDialog alert(Context context, int messagId) {
        return alert(context, messagId, null);
    }
    
    public static AlertDialog alert(Context context, String message) {
        return alertView(context, null, null, message, context.getString(R.string.confirm_level), null, null, false, null);
    }

    /**
     * A cancel label is looked up, but negavite is false, so no cancel button is added and only
     * the confirm button appears.
     */
    public static AlertDialog alert(Context context, int messagId, final DialogInterface.OnClickListener onConfirmClickListener) {
        return alertView(context, null, null, context.getString(messagId), context.getString(R.string.confirm_level), context.getString(R.string.cancel_level), onConfirmClickListener, false, null);
    }

    public static AlertDialog alertView(Context context, View view, String title, String message, String confirm, String cancel, final DialogInterface.OnClickListener onConfirmClickListener, boolean negavite, final DialogInterface.OnClickListener onCancelClickListener) {
        // Returns null instead of showing on an Activity that is finishing; every alert overload
        // passes that null on to its caller.
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An empty or null title or message is skipped, so that part is left out of the dialog.
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        if (null != view)
            builder.setView(view);
        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);
        builder.setPositiveButton(confirm, onConfirmClickListener);
        // Without negavite, cancel and onCancelClickListener are ignored, and the back key closes
        // the dialog without any callback.
        if (negavite) {
            builder.setNegativeButton(cancel, onCancelClickListener);
            // Sends a cancel, such as the back key, to the cancel button's listener, but with
            // which set to 0 rather than DialogInterface.BUTTON_NEGATIVE (-2), so the listener can
            // tell the two apart.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (null != onCancelClickListener)
                        onCancelClickListener.onClick(dialog, 0);
                }
            });
        }
        // This local shadows the static al field, so the returned dialog is not tracked and
        // dismissDailog does not close it.
        final AlertDialog al = builder.create();
        al.show();
        return al;
    }
    /**
     * The title comes from a string resource and is shown at 16sp. The cancel button closes the
     * dialog. The confirm button only runs the given listener, which must dismiss the dialog
     * itself, for example through dismissDailog.
     */
    @SuppressWarnings("deprecation")
    public static AlertDialog showDialog(Context mContext, int titleStringId,
            View.OnClickListener onConfirmClickListener) {
        if (al != null) {
            al.cancel();
        }
        // Not cancelable, so the back key does nothing; only the buttons or dismissDailog close
        // it.
        al = new AlertDialog.Builder(mContext).create();
        al.setCancelable(false);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace base_alert_item if it were set earlier.
        al.show();
        android.view.Window window = al.getWindow();
        android.view.WindowManager.LayoutParams lp = window
                .getAttributes();
        // 85% of the screen's pixel width, truncated: a 1080 px screen gives (int) 918.0 = 918.
        lp.width = (int) (AlertUtils.getWidth(mContext) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);
        TextView alertTitle = (TextView) window.findViewById(R.id.alert_title);
        alertTitle.setText(mContext.getResources()
                .getString(titleStringId));
        alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView cancelBtn = (TextView) window
                .findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                al.cancel();
            }
        });
        TextView comfirmBtn = (TextView) window
                .findViewById(R.id.comfirm_btn);
        comfirmBtn.setOnClickListener(onConfirmClickListener);
        return al;
    }
	/**
	 * Same as the resource-title variant, but takes the title text directly; the six-argument
	 * String variant builds on this one.
	 */
	public static AlertDialog showDialog(Context mContext, String titleString,
			View.OnClickListener onConfirmClickListener) {
		if (al != null) {
			al.cancel();
		}
		al = new AlertDialog.Builder(mContext).create();
		al.setCancelable(false);
		al.show();
		android.view.Window window = al.getWindow();
		android.view.WindowManager.LayoutParams lp = window
				.getAttributes();
		lp.width = (int) (AlertUtils.getWidth(mContext) * 0.85);
		window.setAttributes(lp);
		window.setContentView(R.layout.base_alert_item);
		TextView alertTitle = (TextView) window.findViewById(R.id.alert_title);
		alertTitle.setText(titleString);
		alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		TextView cancelBtn = (TextView) window
				.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				al.cancel();
			}
		});
		TextView comfirmBtn = (TextView) window
				.findViewById(R.id.comfirm_btn);
		comfirmBtn.setOnClickListener(onConfirmClickListener);
		return al;
	}
	/**
	 * The cancel button runs onCancelClickListener instead of closing the dialog, so that listener
	 * must dismiss it; a null listener leaves the cancel button with no action.
	 */
	@SuppressWarnings("deprecation")
    public static AlertDialog showDialog(Context mContext, int titleStringId,
			View.OnClickListener onConfirmClickListener, View.OnClickListener onCancelClickListener) {
		if (al != null) {
			al.cancel();
		}
		al = new AlertDialog.Builder(mContext).create();
		al.setCancelable(false);
		al.show();
		android.view.Window window = al.getWindow();
		android.view.WindowManager.LayoutParams lp = window
				.getAttributes();
		lp.width = (int) (AlertUtils.getWidth(mContext) * 0.85);
		window.setAttributes(lp);
		window.setContentView(R.layout.base_alert_item);
		TextView alertTitle = (TextView) window.findViewById(R.id.alert_title);
		alertTitle.setText(mContext.getResources()
				.getString(titleStringId));
		alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		TextView cancelBtn = (TextView) window
				.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(onCancelClickListener);
		TextView comfirmBtn = (TextView) window
				.findViewById(R.id.comfirm_btn);
		comfirmBtn.setOnClickListener(onConfirmClickListener);
		return al;
	}
	/**
	 * Single-button form: the cancel button is set to GONE so only confirm remains, and the title
	 * keeps the layout's own text size.
	 */
	@SuppressWarnings("deprecation")
	public static AlertDialog showDialog2(Context mContext, int titleStringId,
			View.OnClickListener onConfirmClickListener) {
		if (al != null) {
			al.cancel();
		}
		al = new AlertDialog.Builder(mContext).create();
		al.setCancelable(false);
		al.show();
		android.view.Window window = al.getWindow();
		android.view.WindowManager.LayoutParams lp = window
				.getAttributes();
		lp.width = (int) (AlertUtils.getWidth(mContext) * 0.85);
		window.setAttributes(lp);
		window.setContentView(R.layout.base_alert_item);
		TextView alertTitle = (TextView) window.findViewById(R.id.alert_title);
		alertTitle.setText(mContext.getResources()
				.getString(titleStringId));
		TextView cancelBtn = (TextView) window
				.findViewById(R.id.cancel_btn);
		cancelBtn.setVisibility(View.GONE);
		TextView comfirmBtn = (TextView) window
				.findViewById(R.id.comfirm_btn);
		comfirmBtn.setOnClickListener(onConfirmClickListener);
		return al;
	}
    /**
     * Like the three-argument resource form, but both button labels come from the string resources
     * cancelRes and confirmRes.
     */
    @SuppressWarnings("deprecation")
    public static AlertDialog showDialog(Context mContext, int titleStringId, int cancelRes, int confirmRes,
            View.OnClickListener onConfirmClickListener) {
        if (al != null) {
            al.cancel();
        }
        al = new AlertDialog.Builder(mContext).create();
        al.setCancelable(false);
        al.show();
        android.view.Window window = al.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (AlertUtils.getWidth(mContext) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);

        TextView alertTitle = (TextView) window.findViewById(R.id.alert_title);
        alertTitle.setText(mContext.getResources().getString(titleStringId));
        alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setText(mContext.getResources().getString(cancelRes));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                al.cancel();
            }
        });
        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setText(mContext.getResources().getString(confirmRes));
        comfirmBtn.setOnClickListener(onConfirmClickListener);

        return al;
    }

    /**
     * Here content goes into the title view and keeps the layout's text size rather than 16sp.
     */
    @SuppressWarnings("deprecation")
    public static AlertDialog showDialog(Context mContext, String content, int cancelRes, int confirmRes,
            View.OnClickListener onConfirmClickListener) {
        if (al != null) {
            al.cancel();
        }
        al = new AlertDialog.Builder(mContext).create();
        al.setCancelable(false);
        al.show();
        android.view.Window window = al.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (AlertUtils.getWidth(mContext) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.base_alert_item);

        TextView alertTitle = (TextView) window.findViewById(R.id.alert_title);
        alertTitle.setText(content);
        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setText(mContext.getResources().getString(cancelRes));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                al.cancel();
            }
        });
        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setText(mContext.getResources().getString(confirmRes));
        comfirmBtn.setOnClickListener(onConfirmClickListener);

        return al;
    }

    public static AlertDialog showDialog(Context mContext, int width, int titleStringId, int cancelStringId,
            int comfirmStringId, View.OnClickListener cancelClickListener,
            View.OnClickListener onConfirmClickListener) {
        // Builds the dialog with the three-argument variant, then sets the given width and
        // relabels both buttons. The cancel listener replaces the default close handler.
        al = showDialog(mContext, titleStringId, onConfirmClickListener);
        android.view.Window window = al.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // width is in pixels and replaces the 85% width set by the inner call.
        lp.width = width;
        window.setAttributes(lp);
        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setText(mContext.getResources().getString(cancelStringId));
        cancelBtn.setOnClickListener(cancelClickListener);
        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        // The confirm button keeps the listener attached by the inner call; only its text changes.
        comfirmBtn.setText(mContext.getResources().getString(comfirmStringId));
        return al;
    }

    /**
     * Builds on the three-argument String-title variant, so the width stays at 85% of the screen
     * and the title at 16sp; cancelClickListener replaces the default close handler.
     */
    public static AlertDialog showDialog(Context mContext, String titleString, String cancelString,
            String comfirmString, View.OnClickListener cancelClickListener,
            View.OnClickListener onConfirmClickListener) {
        al = showDialog(mContext, titleString, onConfirmClickListener);
        android.view.Window window = al.getWindow();
        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setText(cancelString);
        cancelBtn.setOnClickListener(cancelClickListener);
        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setText(comfirmString);
        return al;
    }

    /**
     * 取消当前对话框
     */
    public static void dismissDailog() {
        // Only the dialog held in al is cancelled; with nothing open, or on a second call, this
        // does nothing further.
        if (al != null) {
            al.cancel();
        }
    }
    /**
     * Returns the display width in pixels. mContext must be an Activity, or the cast throws
     * ClassCastException, and every showDialog variant relies on this for its width.
     */
    public static int getWidth(Context mContext)
    {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay()
                            .getMetrics(dm);
            return dm.widthPixels;
    }
}
