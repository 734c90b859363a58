/*
 * Binds a mobile number to the account using an SMS code. Both buttons validate input first. The
 * send button posts a signed request tagged "INFO", and the bind button posts the number and code
 * tagged "REQUEST". requestSuccess tells the replies apart by that tag: INFO starts a 60-second
 * countdown that keeps the send button disabled. REQUEST stores the returned mobile and finishes
 * with result code 3.
 */
package com.umeng.community.example;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.base.BaseActivity;
import com.cynemex.base.Urls;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;
import com.umeng.community.example.Utils.MD5Util;
import com.umeng.community.example.Utils.RegUtils;
import com.umeng.community.example.Utils.StringUtils;
import com.umeng.community.example.bean.UserBean;

import java.util.HashMap;

public class BindingPhoneAty extends BaseActivity {
    private ImageView bindingBacktn;
    private EditText phone;
    private TextView sendBtn;
    private EditText code;
    private Button bindBtn;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.bindingphone);
        initView();
    }

    private void initView() {
        bindingBacktn = (ImageView) this.findViewById(R.id.binding_back_btn);
        bindingBacktn.setOnClickListener(this);
        phone = (EditText)this.findViewById(R.id.accout);
        sendBtn = (TextView)this.findViewById(R.id.sendCodeBtn);
        sendBtn.setOnClickListener(this);
        code = (EditText)this.findViewById(R.id.password);
        bindBtn = (Button)this.findViewById(R.id.binding);
        bindBtn.setOnClickListener(this);
    }

    /**
     * The signature is the MD5 of a query-style string of mobile, nonce and key, in that fixed
     * order. The key is folded into the hash only and is not put in the map.
     */
    private void sendCode(){
        String random = StringUtils.createRandom();
        String req = "mobile=" + phone.getText().toString() + "&noncestr=" + random + "&key=YOUR_SIGN_KEY";
        String sign = MD5Util.MD5Encode(req);
        HashMap<String, String> signUpMap = new HashMap<>();
        signUpMap.put("mobile", phone.getText().toString());
        signUpMap.put("noncestr", random);
        signUpMap.put("sign", sign);
        requestData("INFO", Urls.LOGINCODE, RM.POST, RequestBean.class, signUpMap);
    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        if (baseBean.getRequestTag().equals("INFO")){
            // Kept in a field so onDestroy can cancel it; it runs 60 000 ms, ticking every 1000
            // ms.
            time = new TimeCount(60000, 1000);
            time.start();
        }else if (baseBean.getRequestTag().equals("REQUEST")){
            // This cast relies on binding passing UserBean.class as the response type for the
            // REQUEST tag.
            UserBean userCache =(UserBean) baseBean;
            ToastUtil.getInstance().toast("绑定成功");
            SPUtil.getInstance().setPhone(userCache.getData().getMobile());
            Intent intent = new Intent();
            intent.putExtra("bing_success",1);
            // The caller receives result code 3 with the extra "bing_success" set to 1.
            setResult(3,intent);
            finish();

        }
    }

    private void binding(){
        HashMap<String, String> signUpMap = new HashMap<>();
        signUpMap.put("mobile", phone.getText().toString());
        signUpMap.put("code", code.getText().toString());
        requestData("REQUEST", Urls.BINDING, RM.POST, UserBean.class, signUpMap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.binding_back_btn:
                finish();
                break;
            case R.id.sendCodeBtn:
                if (invalue()){
                    sendCode();
                }
                break;
            case R.id.binding:
                if (checkData()){
                    binding();
                }
                break;
        }
    }

    /**
     * Checks only the number: empty input or input failing RegUtils.isMobileNumber shows a toast
     * and returns false, so no code is requested.
     */
    private boolean invalue(){
        if (TextUtils.isEmpty(phone.getText().toString())){
            ToastUtil.getInstance().toast("请输入手机号码");
            return false;
        }else if (!RegUtils.isMobileNumber(phone.getText().toString())){
                ToastUtil.getInstance().toast("请输入正确的手机号");
                return false;
            }
        return true;
    }

    /**
     * Makes the same checks as invalue plus a non-empty code, stopping at the first failure so
     * only one toast appears.
     */
    private boolean checkData(){
        if (TextUtils.isEmpty(phone.getText().toString())){
            ToastUtil.getInstance().toast("请输入手机号码");
            return false;
        }else if (!RegUtils.isMobileNumber(phone.getText().toString())){
                ToastUtil.getInstance().toast("请输入正确的手机号");
                return false;
            }else if (TextUtils.isEmpty(code.getText().toString())){
                    ToastUtil.getInstance().toast("请输入验证码");
                    return false;
                }
        return true;
    }

    TimeCount time;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // time stays null until a code request has succeeded.
        if (time != null) {
            time.cancel();
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Nullable
        @Override
        public void onFinish() {
            try {
                // Runs after the full 60 seconds, restoring the button's text and clickability.
                sendBtn.setText("重新发送");
                sendBtn.setClickable(true);
            }catch (Exception e){

            }
        }

        @Nullable
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                sendBtn.setClickable(false);
                // Shows whole seconds left, truncated, so 59 500 ms shows 59; disabling on every
                // tick keeps the button unclickable for the whole minute.
                sendBtn.setText((millisUntilFinished / 1000) + "s后可重新获取");
            }catch (Exception e){

            }

        }
    }
}
