/*
 * Dialog for reporting another user. onCreate lists the reasons from a string-array resource.
 * Tapping one dismisses the dialog and sends that reason text with the uid from setTargetUid to
 * the community SDK's reportUser; when the response arrives, a toast says whether it succeeded.
 * Cancel only dismisses.
 */
package com.umeng.comm.ui.imagepicker.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.cynemex.draw.R;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.Response;

/**
 * Lets the user report another user for one of a few reasons; the report goes to the community
 * service.
 */
public class UserReportDialog extends Dialog {

    private String mTargetUid;

    public UserReportDialog(Context context) {
        super(context);
    }

    /**
     * The user being reported.
     */
    public void setTargetUid(String uid) {
        mTargetUid = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.h_ui1_user_report_dialog);
        // The same array feeds the adapter and the click handler, so a tapped position is always
        // the reason that was shown.
        final String[] reasons = getContext().getResources().getStringArray(
                R.array.h_ui1_report_reasons);
        ListView listView = (ListView) findViewById(R.id.h_ui1_report_list);
        listView.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, reasons));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                report(reasons[position]);
            }
        });
        findViewById(R.id.h_ui1_report_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void report(String reason) {
        // The context is taken before dismiss, so the later callback still has one for its toast
        // after the dialog is gone.
        final Context context = getContext();
        dismiss();
        CommunityFactory.getCommSDK(context).reportUser(mTargetUid, reason,
                new Listeners.SimpleFetchListener<Response>() {

                    @Override
                    public void onComplete(Response response) {
                        // Only NO_ERROR counts as success; every other code shows the failure
                        // text.
                        Toast.makeText(context, response.errCode == Response.NO_ERROR ? "举报成功" : "举报失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
