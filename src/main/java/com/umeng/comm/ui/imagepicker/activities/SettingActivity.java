/*
 * Edits the signed-in user's profile: nickname, gender, real name, birthday, city, interest,
 * specialty, phone and address. In edit mode the form is filled from a server profile request.
 * Otherwise it is filled from a passed or logged-in community user, and the back key logs out.
 * Save validates the form, uploads a newly cropped avatar first if there is one, then posts the
 * fields as JSON. Success starts a profile fetch whose result replaces the community SDK's
 * logged-in user, broadcasts the update and closes the screen. Replies are routed by request tag
 * in requestSuccess, and the save button is disabled while a save is in flight.
 */
package com.umeng.comm.ui.imagepicker.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.BaseAty;
import com.cynemex.base.Urls;
import com.cynemex.base.request.Code;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.uploadFile.FormFile;
import com.cynemex.base.uploadFile.HttpRequester;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.SelectImageUtils;
import com.cynemex.base.utils.StringUtil;
import com.cynemex.base.utils.TimeUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.ZoomBitmap;
import com.cynemex.draw.R;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.ResFinder;
import com.umeng.comm.core.utils.ToastMsg;
import com.umeng.comm.ui.activities.BrithDatePickerActivity;
import com.umeng.comm.ui.fragments.UserInfoFragment;
import com.umeng.comm.ui.imagepicker.dialogs.ClipImageDialog;
import com.umeng.comm.ui.imagepicker.mvpview.MvpUserProfileSettingView;
import com.umeng.comm.ui.imagepicker.util.BroadcastUtils;
import com.umeng.comm.ui.imagepicker.widgets.RoundImageView;
import com.umeng.community.example.AddActivity;
import com.umeng.community.example.BindingPhoneAty;
import com.umeng.community.example.CitiesActivity;
import com.umeng.community.example.LoginAty;
import com.umeng.community.example.bean.UserBean;
import com.umeng.community.example.bean.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseAty implements MvpUserProfileSettingView {

    private RoundImageView img;
    private EditText mName;//昵称
    private TextView mMan;//性别
    private TextView mWoman;//性别
    private EditText mReal;//真实姓名
    private EditText mBrith;//生日
    private TextView mSchool;//城市
    private EditText mInterest;//兴趣
    private EditText mSpecialty;//特长
    private EditText mPhone;//手机
    private TextView mAdd;//地址
    private EditText mDetail;//详细地址

    /**
     * Gender code sent to the server: "1" for male, "0" for female. An empty string means not yet
     * chosen, which isValid rejects, as can happen in edit mode before the profile reply arrives.
     */
    private String gender = "";
    /**
     * Set once a cropped avatar has been written to disk, so that topRightClick uploads the image
     * before saving the text fields.
     */
    private boolean isSave=false;
    /**
     * Multipart part for the cropped avatar, built in mOnSaveListener and cleared after the upload
     * returns a non-empty response.
     */
    private FormFile uploadFile;

    /**
     * Profile last returned by the server; both setData and updateUserInfo read it, so it must be
     * assigned before either runs.
     */
    private UserInfo info;
    private Bitmap mBitmap;
    private String pathName;
    private ClipImageDialog mClipImageDialog;

    /**
     * Read from the "isEdit" extra in onCreate. It chooses the server-filled form over the
     * user-filled form, and decides whether the back key logs out.
     */
    public boolean isEdit=true;
    /**
     * Request codes for the date, city and address pickers. The gallery pick uses 0, so these must
     * stay distinct from 0 and from each other.
     */
    private static final int BRITH = 1;
    public static final int ADDRESS = 2;
    public static final int ADD = 3;
    public String city;

    /**
     * Extra keys read back from the city picker result.
     */
    public static final String PADDRESS = "paddress";
    public static final String CADDRESS = "caddress";
    /**
     * Extra keys for the province, city and area parts returned by the address picker.
     */
    public static final String PADD="paddre";
    public static final String CADD="caddre";
    public static final String AADD="aaddre";

    /**
     * Province and city from the city picker. Only the city is shown, in mSchool.
     */
    private String padd;
    private String cadd;

    /**
     * Last address picker parts, kept after being joined into mAdd.
     */
    private String paddStr;
    private String caddStr;
    private String aaddStr;

    /**
     * User passed in the "user" parcelable extra. It is null when the screen is opened through
     * actionStart, which adds no such extra.
     */
    private CommUser mUser;
    /**
     * User the first-time form is filled from: mUser if present, else the SDK's logged-in user.
     */
    private CommUser user;

    private ProgressDialog mProgressDialog;
    /**
     * Enum form of the chosen gender, always set together with the gender string.
     */
    private CommUser.Gender mGender;
    private boolean isFirst=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfect);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        city = getIntent().getStringExtra("city");
        // getExtras is non-null whenever the intent carries any extra, as actionStart's do.
        mUser = (CommUser) getIntent().getExtras().getParcelable("user");
        mProgressDialog = new ProgressDialog(this);
        initView();
        // Edit mode waits for the "MORE" reply to fill the form; first-time mode fills it at once
        // from local data.
        if (isEdit) {
            loadInfo();
        } else {
            setFirstData();
        }

    }

    /**
     * Fills only the icon, nickname and gender from a CommUser. Any gender other than MALE,
     * including null, is shown as female.
     */
    private void setFirstData() {
        if (mUser != null) {
            user = mUser;
        } else {
            user = CommConfig.getConfig().loginedUser;
        }
        // The placeholder icon path is skipped so the view keeps its default image.
        if(!"../resources/imgs/noimg.png".equals(user.iconUrl)){
            img.setImageUrl(user.iconUrl);
        }
        mName.setText(user.name.trim());

        Log.i("SettingActivity", mName.getText().length() + "");
        if (user.gender == CommUser.Gender.MALE) {
            mMan.setSelected(true);
            mWoman.setSelected(false);
            gender = "1";
            mGender = CommUser.Gender.MALE;
        } else {
            mWoman.setSelected(true);
            mMan.setSelected(false);
            gender = "0";
            mGender = CommUser.Gender.FEMALE;
        }
    }

    /**
     * Rejects an empty trimmed nickname with a toast. When isFirst is set, an empty field falls
     * back to user.name first. updateUserInfo returns before touching the session when this fails.
     */
    private boolean checkData() {
        String name= mName.getText().toString().trim();
        if(TextUtils.isEmpty(name) &&isFirst){
            name=user.name;
        }

        if (TextUtils.isEmpty(name)) {
            ToastMsg.showShortMsgByResName("umeng_comm_user_center_no_name");
            return false;
        }

        return true;
    }

    @Override
    public void topLeftClick(View v) {

        finish();
    }

    /**
     * A cropped avatar takes the upload path, whose success handler calls saveData. Otherwise the
     * fields are saved directly, with the button disabled and loading shown the same way btnUpload
     * does.
     */
    @Override
    public void topRightClick(View v) {
        super.topRightClick(v);

        if(isValid()) {
            if(isSave){
                btnUpload();
            }else{
                tvTopRight.setEnabled(false);
                showLoading();
                saveData();
            }
        }
    }
    //保存
    private void saveData(){
        // The fields are serialized to one JSON string and sent as the single "user_json"
        // parameter. The reply comes back tagged "PARAMS".
        HashMap<String, String> mapJson = new HashMap<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", SPUtil.getInstance().getUserId());
        map.put("nick_name",mName.getText().toString());
        map.put("gender", gender);
        map.put("real_name", mReal.getText().toString());
        // real_name and receive_name both take the real-name field.
        map.put("receive_name", mReal.getText().toString());
        // The birthday text is in the "yyyy.MM.dd" form written by onActivityResult or setData and
        // is sent as the long returned by TimeUtil.getLongTime.
        map.put("birthday", ""+ TimeUtil.getLongTime(mBrith.getText().toString()));
        map.put("interest", mInterest.getText().toString());
        map.put("ideal", mSpecialty.getText().toString());
        map.put("location", mSchool.getText().toString());
        map.put("address_area",mAdd.getText().toString());
        map.put("address_detail",mDetail.getText().toString());
        String jsonString = JSON.toJSONString(map);
        mapJson.put("user_json", jsonString);

        requestDataWithoutLoading("PARAMS", Urls.USER_UPDATE, RM.POST, RequestBean.class, mapJson);

    }


    /**
     * Same endpoint and empty parameters as loadInfo. Only the tag differs: "REQUEST" updates the
     * session and closes the screen, while "MORE" only fills the form.
     */
    private void updateInfo() {
        HashMap<String, String> map = new HashMap<>();
        requestData("REQUEST", Urls.OTHERUSER_GET, RM.POST, UserBean.class, map);
    }

    private void loadInfo() {
        HashMap<String, String> map = new HashMap<>();
        requestData("MORE", Urls.OTHERUSER_GET, RM.POST, UserBean.class, map);
    }

    /**
     * 上传文件
     */
    private void btnUpload() {
        tvTopRight.setEnabled(false);
        showLoading();
        HttpRequester.OnRequestListener listener = new HttpRequester.OnRequestListener() {

            @Override
            public void onProgressing(int total, int sofar) {
                Log.e("AddDrugsActivity", "已上传:" + total + "/总量:" + sofar);

            }

            @Override
            public void onFinish(String result) {
                hideLoading();
                if (TextUtils.isEmpty(result)) {
                    tvTopRight.setEnabled(true);
                    return;
                }
                // Cleared only after a non-empty reply, so an empty reply leaves the file ready to
                // be sent again.
                uploadFile = null;
                LogUtil.d(result);
                RequestBean request = JSON.parseObject(result, RequestBean.class);
                if (request == null) {
                    tvTopRight.setEnabled(true);
                    return;
                }
                if (request.getCode() == Code.SUCCESS) {
                    saveData();
                } else {
                    ToastUtil.getInstance().toast("保存失败");

                    tvTopRight.setEnabled(true);
                }

            }

        };
        // With no cropped file the upload is sent with a null file array.
        FormFile[] files = null;
        if (null != uploadFile) files = new FormFile[]{uploadFile};

        Map<String, String> params = new HashMap<>();
        if(!isSave){
            if(isEdit) {
                params.put("headImgUrl",info.getIcon_url());
            }else{
                params.put("headImgUrl",user.iconUrl);
            }
        }

        uploadFiles(Urls.USER_IMG, params, files, listener);


    }


    /**
     * Both modes show the same title. First-time mode hides the top-left button, so the back key,
     * which logs out, is the only way out.
     */
    private void initView() {
        if (isEdit) {
            showTitle("完善资料");
        } else {
            showTitle("完善资料");
            hideTopLeftLayout();
        }
        showTopRight("保存");

        img = (RoundImageView) findViewById(R.id.user_icon);
        img.setOnClickListener(this);

        mName = (EditText) findViewById(R.id.name_et);

        mMan = (TextView) findViewById(R.id.man_tv);
        mMan.setOnClickListener(this);
        mWoman = (TextView) findViewById(R.id.woman_tv);
        mWoman.setOnClickListener(this);

        mReal = (EditText) findViewById(R.id.real_et);
        mBrith = (EditText) findViewById(R.id.brithday_et);
        // Birthday and phone cannot be typed into. Clicking them opens the date picker or the
        // phone binding screen instead.
        mBrith.setFocusable(false);
        mBrith.setOnClickListener(this);
        mSchool = (TextView) findViewById(R.id.school_et);
        mInterest = (EditText) findViewById(R.id.interest_et);
        mSpecialty = (EditText) findViewById(R.id.specialty_et);
        mPhone = (EditText) findViewById(R.id.phone_et);
        mPhone.setFocusable(false);
        mPhone.setOnClickListener(this);

        mAdd = (TextView) findViewById(R.id.add_tv);
        mDetail = (EditText) findViewById(R.id.detail_et);

        findViewById(R.id.name_lay).setOnClickListener(this);
        findViewById(R.id.brithday_lay).setOnClickListener(this);
        findViewById(R.id.school_lay).setOnClickListener(this);
        findViewById(R.id.interest_lay).setOnClickListener(this);
        findViewById(R.id.specialty_lay).setOnClickListener(this);
        findViewById(R.id.phone_lay).setOnClickListener(this);
        findViewById(R.id.add_lay).setOnClickListener(this);

        valideEdit(mName);
        valideEdit(mInterest);
        valideEdit(mSpecialty);

    }


    /**
     * Undoes an edit that makes the whole text fail StringUtil.compile by cutting out the inserted
     * range start..start+count. For example, typing "!" after "ab" gives start=2, count=1, and the
     * text is reset to "ab". The setText call fires the watcher again, this time on the trimmed
     * text.
     */
    private void valideEdit(final EditText editText) {
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str = editText.getText().toString();
                if (str.length() > 0) {

                    if (!isValidStr(str)) {
                        ToastUtil.getInstance().toast("只能输入汉字、数字、字母、下划线:");

                        editText.setText(str.substring(0, start) + str.substring(start + count));
                        Log.i("ss", str);

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editText.addTextChangedListener(textWatcher);
    }

    private boolean isValidStr(String str) {
        if (StringUtil.compile(str)) {
            return true;
        }
        return false;
    }

    /**
     * Fills every field from info. Gender 1 is male and anything else is female, and the birthday
     * is formatted with TimeUtil.getStrTime5.
     */
    private void setData() {
        if (!"../resources/imgs/noimg.png".equals(info.getIcon_url())) {
            img.setImageUrl(info.getIcon_url());
        }
        mName.setText(info.getName());
        if (info.getGender() == 1) {
            mMan.setSelected(true);
            mWoman.setSelected(false);
            gender = "1";
            mGender = CommUser.Gender.MALE;
        } else {
            mWoman.setSelected(true);
            mMan.setSelected(false);
            gender = "0";
            mGender = CommUser.Gender.FEMALE;
        }

        mBrith.setText(TimeUtil.getStrTime5(info.getBirthday()));
        mSchool.setText(info.getLocation());
        mInterest.setText(info.getInterest());
        mSpecialty.setText(info.getIdeal());
        // A blank mobile leaves the field as it is. onResume also overwrites it from the stored
        // phone.
        if(!TextUtils.isEmpty(info.getMobile().trim())){
            mPhone.setText(info.getMobile());
        }

        mReal.setText(info.getReal_name());
        mAdd.setText(info.getAddress_area());
        mDetail.setText(info.getAddress_detail());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks on the name, birthday, interest, specialty and phone row layouts have no case
        // here.
        switch (v.getId()) {
            case R.id.woman_tv:
                mMan.setSelected(false);
                mWoman.setSelected(true);
                gender = "0";
                mGender = CommUser.Gender.FEMALE;
                break;
            case R.id.man_tv:
                mMan.setSelected(true);
                mWoman.setSelected(false);
                gender = "1";
                mGender = CommUser.Gender.MALE;
                break;
            case R.id.brithday_et:

                BrithDatePickerActivity.actionStart(this, BRITH);
                break;
            case R.id.add_lay:
                AddActivity.actionStartForResult(this, ADD );
                break;
            case R.id.school_lay:
                CitiesActivity.actionStartForResult(this, ADDRESS);
                break;
            case R.id.user_icon:

                selectProfile();
                break;

            // The binding screen opens only while no phone is stored. onResume then shows the
            // newly stored number.
            case R.id.phone_et:
                if(TextUtils.isEmpty(SPUtil.getInstance().getPhone())){
                    startActivity(new Intent(this,BindingPhoneAty.class));
                }
                break;
        }
    }

    /**
     * 验证信息
     */
    private boolean isValid() {


        if (TextUtils.isEmpty(mName.getText().toString())) {
            ToastUtil.getInstance().toast("请输入昵称");
            return false;
        }

        if (mName.getText().length() > 10) {
            ToastUtil.getInstance().toast("昵称不能超过10个字符哦");
            return false;
        }

        if (StringUtil.isPunctuation(mName.getText().toString())) {
            ToastUtil.getInstance().toast("不能输入非法字符哦");
            return false;
        }

        if (!TextUtils.isEmpty(mReal.getText().toString())&&!StringUtil.isChineseWord(mReal.getText().toString())) {
            ToastUtil.getInstance().toast("真实姓名只能是中文哦");
            return false;
        }
        if(TextUtils.isEmpty(gender)){
            ToastUtil.getInstance().toast("请选择性别");
            return false;
        }

        if (TextUtils.isEmpty(mBrith.getText().toString())){
            ToastUtil.getInstance().toast("请选择出生年月");
            return false;
        }

        if (mSchool.getText().length() > 7) {
            ToastUtil.getInstance().toast("城市不能超过7个字符哦");
            return false;
        }

        if (  mInterest.getText().length() > 6) {
            ToastUtil.getInstance().toast("兴趣不能超过6个字符哦");
            return false;
        }

        if (  mSpecialty.getText().length() > 6) {
            ToastUtil.getInstance().toast("特长不能超过6个字符哦");
            return false;
        }

        return true;
    }

    private void selectProfile() {
        // 调用系统的相册
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 0 is what onActivityResult matches to open the crop dialog.
        pickImageIntent.setType("image/png;image/jpeg");
        startActivityForResult(pickImageIntent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result (for example, a cancelled pick) returns before any branch and also skips
        // super.onActivityResult.
        if(data==null){
            return;
        }

        // The crop dialog opens for any result code as long as data is present.
        if (requestCode == 0) {
            int style = ResFinder.getStyle("umeng_comm_dialog_fullscreen");
            mClipImageDialog = new ClipImageDialog(this, data.getData(), style);
            mClipImageDialog.setOnClickSaveListener(mOnSaveListener);
            mClipImageDialog.show();
        }

        if (requestCode == BRITH) {
            if (resultCode == BrithDatePickerActivity.RESULT_BRITH) {
                // Month and day are zero-padded into "yyyy.MM.dd". For example, year 1990, month 3
                // and day 7 give "1990.03.07". Missing extras default to 2016, 1 and 1.
                int year = data.getIntExtra("year", 2016);
                int month = data.getIntExtra("month", 1);
                String M = "";
                String DD;

                if (month < 10) {
                    M = "0" + (month);
                } else {
                    M = "" + (month);
                }
                int day = data.getIntExtra("day", 1);
                if (day < 10) {
                    DD = "0" + day;
                } else {
                    DD = "" + day;
                }
                mBrith.setText((year + "." + M + "." + DD));
            }

        } else if (requestCode == ADDRESS) {
            if(data==null){
                return;
            }
            padd = (String) data.getSerializableExtra(PADDRESS);
            cadd = (String) data.getSerializableExtra(CADDRESS);
            // Only the city part is displayed; the province stays in padd.
            mSchool.setText(cadd);


        } else if (requestCode == ADD) {
            if(data==null){
                return;
            }
            paddStr = (String) data.getSerializableExtra(PADD);
            caddStr= (String) data.getSerializableExtra(CADD);
            aaddStr= (String) data.getSerializableExtra(AADD);
            // The three parts are joined with no separator. For example, "A", "B" and "C" give
            // "ABC".
            String add = paddStr + caddStr + aaddStr;
            mAdd.setText(add);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 修改头像的监听器
     */
    private ClipImageDialog.OnClickSaveListener mOnSaveListener = new ClipImageDialog.OnClickSaveListener() {


        // Shows the cropped bitmap, flags a pending upload, and writes the bitmap to a file that
        // is wrapped as the "headImg" upload part. If writing throws, the method returns before
        // the upload part is rebuilt.
        public void onClickSave(Bitmap bitmap) {
            try {
                img.setImageBitmap(bitmap);
                mBitmap=bitmap;
                isSave=true;
                pathName = ZoomBitmap.bitmap2FilePath2(mBitmap, SelectImageUtils.getImageName());

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            File file=new File(pathName);
            uploadFile=new FormFile(pathName,file,"headImg",null,null);

        }
    };

    /**
     * Adds no "user" extra, so onCreate falls back to the SDK's logged-in user when not in edit
     * mode.
     */
    public static void actionStart(Context context, boolean isEdit,String city) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("city", city);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In first-time mode the back key logs out of the community SDK and closes the screen only
        // after the logout completes. The key event is consumed either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !isEdit) {
            CommunitySDKImpl.getInstance().logout(this, new LoginListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(int stCode, CommUser userInfo) {
                    finish();
                }
            });
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);

        hideLoading();

        if(baseBean.getRequestTag().equals("INFO")){
            updateUserInfo((UserBean) baseBean);
        }else if(baseBean.getRequestTag().equals("MORE")) {
            UserBean bean = (UserBean) baseBean;
            info = bean.getData();
            setData();

            // The birthday string and the age derived from it are cached in SPUtil for use outside
            // this screen.
            SPUtil.getInstance().setLongAge(TimeUtil.getStrTime5(info.getBirthday()));
            SPUtil.getInstance().setAge(""+StringUtil.age(TimeUtil.getStrTime5(info.getBirthday())));
        } else if(baseBean.getRequestTag().equals("REQUEST")) {
            updateUserInfo((UserBean) baseBean);
        }else if(baseBean.getRequestTag().equals("PARAMS")){
            updateInfo();
        }
    }

    /**
     * Builds a CommUser from the server profile. The source strings "qq", "wx" and "wb" map to QQ,
     * WEIXIN and SINA, and an empty source maps to OTHER. Any other value leaves source at the
     * CommUser default. A null info yields a CommUser with no fields set.
     */
    private CommUser createNewUser(UserInfo info) {

        CommUser currentUser = new CommUser();

        if(info!=null) {
            currentUser.id = info.getSource_uid();
            if (TextUtils.isEmpty(info.getSource())) {
                currentUser.source = Source.OTHER;
            } else if (info.getSource().equals("qq")) {
                currentUser.source = Source.QQ;
            } else if (info.getSource().equals("wx")) {
                currentUser.source = Source.WEIXIN;
            } else if (info.getSource().equals("wb")) {
                currentUser.source = Source.SINA;
            }
            currentUser.name = info.getName();
            currentUser.iconUrl =  info.getIcon_url();
            if (info.getGender() == 1) {
                currentUser.gender = CommUser.Gender.MALE;
            } else {
                currentUser.gender = CommUser.Gender.FEMALE;
            }
        }


        return currentUser;
    }


    /**
     * Caches the age, raises the static refresh flags on UserInfoFragment and LoginAty, and checks
     * the nickname. It then replaces the SDK's logged-in user, persists it and broadcasts it
     * before closing the screen.
     */
    private void updateUserInfo(UserBean bean) {

        info = bean.getData();

        SPUtil.getInstance().setLongAge(TimeUtil.getStrTime5(info.getBirthday()));
        SPUtil.getInstance().setAge(""+StringUtil.age(TimeUtil.getStrTime5(info.getBirthday())));
        UserInfoFragment.isRefresh =true;
        LoginAty.isFinish=true;
        boolean flag=checkData();
        if(!flag){
            return;
        }
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(ResFinder.getString("umeng_comm_update_user_info"));
        CommUser mUser = createNewUser(info);
        CommConfig.getConfig().loginedUser = mUser;
        CommonUtils.saveLoginUserInfo(this, mUser);
        BroadcastUtils.sendUserUpdateBroadcast(this, mUser);

        finish();

    }

    /**
     * Re-enables the save button so a failed save or fetch can be retried.
     */
    @Override
    public void requestFail(RequestBean baseBean, Config config){
        super.requestFail(baseBean, config);
        hideLoading();
        tvTopRight.setEnabled(true);

    }

    /**
     * Same reset as after a failed request, callable from outside the activity.
     */
    public void off(){
        hideLoading();
        tvTopRight.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Maps the user's source to "qq", "wxsession" or "sina" (note these differ from the strings
     * createNewUser reads). Any other source sends no "source" key. The reply is tagged "LOGIN".
     */
    public  void ThirdLogin(CommUser userInfo) {
        HashMap<String, String> map = new HashMap<>();
        if (userInfo.source == Source.QQ) {
            map.put("source", "qq");
        } else if (userInfo.source == Source.WEIXIN) {
            map.put("source", "wxsession");
        } else if (userInfo.source == Source.SINA) {
            map.put("source", "sina");
        }

        map.put("source_uid", userInfo.sourceUid);
        map.put("source_name", userInfo.name);
        map.put("icon_url", userInfo.iconUrl);

        requestDataWithoutLoading("LOGIN", Urls.LOGIN, RM.POST, UserBean.class, map);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a number stored by the binding screen appears when the user
        // returns.
        mPhone.setText(SPUtil.getInstance().getPhone());
    }
}
