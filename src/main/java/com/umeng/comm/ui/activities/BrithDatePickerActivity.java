package com.umeng.comm.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.cynemex.base.BaseAty;
import com.cynemex.draw.R;

import java.util.Calendar;

/**
 * Picks a birthday. Confirming returns result code 1 with the extras "year", "month" (1-12) and
 * "day"; back returns without a result.
 */
public class BrithDatePickerActivity extends BaseAty {
    public static final int RESULT_BRITH = 1;
    private DatePicker mDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_ui2_brith_date_picker);
        showTitle("选择生日");
        showTopRight("确定");

        mDatePicker = (DatePicker) findViewById(R.id.brith_date_picker);
        // A birthday cannot lie in the future.
        mDatePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
    }

    @Override
    public void topRightClick(View view) {
        super.topRightClick(view);
        Intent data = new Intent();
        data.putExtra("year", mDatePicker.getYear());
        // DatePicker months start at 0.
        data.putExtra("month", mDatePicker.getMonth() + 1);
        data.putExtra("day", mDatePicker.getDayOfMonth());
        setResult(RESULT_BRITH, data);
        finish();
    }

    public static void actionStart(Activity context, int requestCode) {
        Intent intent = new Intent(context, BrithDatePickerActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
}
