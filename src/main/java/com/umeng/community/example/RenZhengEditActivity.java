/*
 * Shows a form for creating or editing a certification profile of one of three kinds (personal,
 * teacher or institution) and sends it as a multipart upload. A boolean extra picks the mode; in
 * edit mode the screen first posts a request tagged INFO and fills the form from the returned
 * record. A picture grid backed by ImageSelectedAdapter keeps a placeholder entry at its front
 * while fewer than nine pictures are tracked. Several parallel lists track server pictures, their
 * ids, newly picked local paths and ids marked for deletion, and a separate single-image slot
 * holds the teacher or institution certificate. Saving runs checkData, then upData decides which
 * files to send and which server picture ids to delete before calling uploadFiles.
 */
package com.umeng.community.example;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.BaseActivity;
import com.cynemex.base.Urls;
import com.cynemex.base.request.Config;
import com.cynemex.base.request.RM;
import com.cynemex.base.request.RequestBean;
import com.cynemex.base.uploadFile.FormFile;
import com.cynemex.base.uploadFile.HttpRequester;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.MyBitmapUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.draw.R;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.core.utils.DeviceUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.ui.adapters.ImageSelectedAdapter;
import com.umeng.comm.ui.imagepicker.widgets.SquareImageView;
import com.umeng.community.example.bean.DetailBean;
import com.umeng.community.example.bean.DetailInfo;
import com.umeng.community.example.bean.ImgInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenZhengEditActivity extends BaseActivity implements View.OnClickListener, ImageSelectedAdapter.OnImageDeleteListener {
    /**
     * Read once in onCreate. It chooses between the add and update endpoints and between
     * pickImages and addPic, and it decides whether the delete helpers touch the edit-mode lists.
     */
    private boolean isEdit;

    private ImageView close;
    private TextView baocun;

    private EditText name,//姓名
            add,//地址
            detail,//详细地址
            msg,//个人信息
            school;//所在学校

    private TextView phone;//联系方式

    private TextView mTvName, mTvProve;//证件名称

    private RelativeLayout addLay;//所在地布局

    private TextView mTvPersonal, mTvTeacher, mTvInstitutions;

    private LinearLayout proveLay;

    private SquareImageView imgProve;

    protected GridView mGridView;

    private ImageSelectedAdapter mImageSelectedAdapter;

    private ImageView imgDelete;
    /**
     * Local paths picked in edit mode after the record loaded. When editing, these are the only
     * gallery pictures sent, since the server pictures are already stored.
     */
    private List<String> infoFromAdd = new ArrayList<>();
    /**
     * Ids of server pictures the user removed. upData joins them with commas into the
     * delPictureIds parameter.
     */
    private List<Integer> infoFromDel = new ArrayList<>();
    /**
     * In edit mode, the list handed to the grid: server urls first, then added local paths.
     * appendAddImageIfLessThanNine inserts the placeholder at index 0 of this same list while
     * fewer than nine pictures are tracked.
     */
    private List<String> infoFromUrl = new ArrayList<>();
    /**
     * Every gallery picture tracked, server and local, without the placeholder. Its size drives
     * the nine-picture limit for the placeholder and the remaining room in addPic's picker.
     */
    private List<String> infoUrl = new ArrayList<>();
    /**
     * Server picture ids in the same order as the server urls at the front of infoUrl, so one
     * index addresses both lists.
     */
    private List<Integer> ids = new ArrayList<>();

    /**
     * Server record for edit mode; it stays null until requestSuccess receives the INFO response.
     */
    private DetailInfo info;
    //证书图片
    private ImgInfo imgInfo;
    //1,2,3分别代表个人,老师,机构
    private int type = 1;
    /**
     * While true, a tap on the certificate image does not open the picker. It is set after a
     * certificate is picked or a non-personal record loads, and cleared by the delete dialog.
     */
    private boolean isSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renzheng_edit);
        // Defaults to false when the extra is missing, so any intent without it opens an empty
        // create form.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // Views are bound before the request is sent, so the response handled in setData can write
        // into them.
        initView();
        if (isEdit) {
            loadData();
        }
    }

    private void initView() {
        close = (ImageView) findViewById(R.id.iv_close);
        close.setOnClickListener(this);
        baocun = (TextView) findViewById(R.id.tv_baocun);
        baocun.setOnClickListener(this);


        name = (EditText) findViewById(R.id.et_ren_name);
        phone = (TextView) findViewById(R.id.et_ren_phone);
        phone.setOnClickListener(this);
        // With no stored number, the field shows a grey prompt; onResume repeats this so a number
        // bound in BindingPhoneAty shows up on return.
        if (TextUtils.isEmpty(SPUtil.getInstance().getPhone())) {
            phone.setText("联系方式");
            phone.setTextColor(getResources().getColor(R.color.umeng_cancel_button_grey));
        } else {
            phone.setText(SPUtil.getInstance().getPhone());
            phone.setTextColor(getResources().getColor(R.color.black));
        }

        addLay = (RelativeLayout) findViewById(R.id.locaLay);
        addLay.setOnClickListener(this);
        add = (EditText) findViewById(R.id.et_ren_add);
        // The area field takes no focus, so its text only changes through the map screen's result
        // in onActivityResult.
        add.setFocusable(false);

        detail = (EditText) findViewById(R.id.et_ren_detail);
        // Puts the cursor at the end of the detail text.
        Selection.setSelection(detail.getText(), detail.length());
        msg = (EditText) findViewById(R.id.et_ren_msg);
        mGridView = (GridView) findViewById(R.id.images_gv);

        initSelectedImageAdapter();
        mGridView.setVisibility(View.VISIBLE);

        mTvPersonal = (TextView) findViewById(R.id.ren_personal);
        mTvPersonal.setOnClickListener(this);
        mTvTeacher = (TextView) findViewById(R.id.ren_teacher);
        mTvTeacher.setOnClickListener(this);
        mTvInstitutions = (TextView) findViewById(R.id.ren_institutions);
        mTvInstitutions.setOnClickListener(this);

        // The form opens on the personal kind, matching the default type of 1.
        setType(true, false, false);

        school = (EditText) findViewById(R.id.et_ren_school);
        proveLay = (LinearLayout) findViewById(R.id.prove_lay);
        mTvProve = (TextView) findViewById(R.id.ren_prove);
        imgProve = (SquareImageView) findViewById(R.id.ren_image);
        imgProve.setOnClickListener(this);
        imgDelete = (ImageView) findViewById(R.id.ren_image_delete);
        imgDelete.setOnClickListener(this);

        mTvName = (TextView) findViewById(R.id.ren_name);

    }


    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        // The tag INFO is what requestSuccess matches to route this response to setData; the
        // parameter map is sent empty.
        requestData("INFO", Urls.RENZHENGMY, RM.POST, DetailBean.class, map);

    }

    @Override
    public void requestSuccess(RequestBean baseBean, Config config) {
        super.requestSuccess(baseBean, config);
        // Responses with other tags get only the base class handling.
        if (baseBean.getRequestTag().equals("INFO")) {
            DetailBean bean = (DetailBean) baseBean;
            info = bean.getData();
            setData();
        }
    }


    private void setData() {
        if (info == null) {
            return;
        }
        // Each branch sets the selector, hints, visible sections and the type field from the
        // record's auth type. Any other value keeps the personal layout from initView and leaves
        // type unchanged.
        if (info.getAuthType() == 1) {

            setType(true, false, false);
            name.setHint("认证名称（请填写真实姓名）");
            school.setVisibility(View.GONE);
            proveLay.setVisibility(View.GONE);
            imgDelete.setVisibility(View.GONE);
            msg.setHint("自我介绍");
            mTvName.setText("生活照或代表作（可多张）");
            type = 1;
        } else if (info.getAuthType() == 2) {

            setType(false, true, false);
            name.setHint("认证名称（请填写真实姓名）");
            school.setVisibility(View.VISIBLE);
            proveLay.setVisibility(View.VISIBLE);
            imgDelete.setVisibility(View.VISIBLE);
            msg.setHint("自我介绍");
            mTvProve.setText("教育证书（1张）");
            mTvName.setText("老师照片（可多张）");
            type = 2;
        } else if (info.getAuthType() == 3) {

            setType(false, false, true);
            name.setHint("认证名称（请填写机构名称）");
            school.setVisibility(View.GONE);
            proveLay.setVisibility(View.VISIBLE);
            imgDelete.setVisibility(View.VISIBLE);
            msg.setHint("机构介绍");
            mTvProve.setText("营业执照（1张）");
            mTvName.setText("机构照片（可多张）");
            type = 3;
        }
        name.setText(info.getAuthName());
        phone.setText(info.getMobile());

        // The address is stored as area|detail. For example, "A|B" splits into area "A" and detail
        // "B", and "A|" keeps an empty detail because of the -1 limit. A lone "|" clears the area
        // and leaves the detail untouched; text without a pipe goes entirely into the area.
        if(info.getAddress().equals("|")){
            add.setText("");
        } else if (info.getAddress().contains("|")) {
            String[] address = info.getAddress().split("\\|", -1);
            add.setText(address[0]);
            add.setTextColor(getResources().getColor(R.color.black));
            detail.setText(address[1]);
        } else {
            add.setText(info.getAddress());
        }

        // Teacher and institution records lock the certificate slot, so a tap does not replace the
        // loaded certificate until it is deleted.
        if (info.getAuthType() != 1) {
            isSelect = true;
        }
        // Location is written to SPUtil because upData reads lat and lng back from there; an
        // untouched location is therefore resent as loaded.
        SPUtil.getInstance().setLat(info.getLat() + "");
        SPUtil.getInstance().setLng(info.getLng() + "");
        school.setText(info.getSchool());
        msg.setText(info.getAuthInfo());
        // Picture types 1, 3 and 5 go to the grid lists, with ids kept in step. Types 2 and 4
        // become the certificate: its url goes into singleList so upData can tell whether it was
        // replaced by comparing against imgInfo.
        for (int i = 0; i < info.getUserAuthPictures().size(); i++) {
            if (info.getUserAuthPictures().get(i).getPictureType() == 1 || info.getUserAuthPictures().get(i).getPictureType() == 3 || info.getUserAuthPictures().get(i).getPictureType() == 5) {
                infoFromUrl.add(info.getUserAuthPictures().get(i).getUrl());
                infoUrl.add(info.getUserAuthPictures().get(i).getUrl());
                ids.add(info.getUserAuthPictures().get(i).getId());
            } else if (info.getUserAuthPictures().get(i).getPictureType() == 2 || info.getUserAuthPictures().get(i).getPictureType() == 4) {
                imgInfo = info.getUserAuthPictures().get(i);
                singleList.add(imgInfo.getUrl());
                MyBitmapUtil.getInstance(this).setBitmap(imgProve, imgInfo.getUrl());
            }
        }
        // Passes the number of server pictures to the adapter before the grid is filled.
        mImageSelectedAdapter.setNum(ids.size());
        // Passing infoFromUrl itself means the placeholder is inserted into that list, which del
        // and delPho check for.
        updateImageList(infoFromUrl);
    }

    /**
     * Creates the adapter with the placeholder as its only entry, so the grid starts with just the
     * add tile. This object is also registered as the delete listener.
     */
    private void initSelectedImageAdapter() {
        mImageSelectedAdapter = new ImageSelectedAdapter(this);
        mImageSelectedAdapter.setOnImageDeleteListener(this);
        mImageSelectedAdapter.setIsHere(true);
        //显示第一张添加图片的图片
        mImageSelectedAdapter.getDataSource().add(0, "add_image_path_sample");
        // A transparent selector stops tapped tiles from showing a highlight.
        mGridView.setSelector(new ColorDrawable(0x00000000));
        mGridView.setAdapter(mImageSelectedAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String clickImageUrl = (String) mImageSelectedAdapter.getItem(position);

                // Only the placeholder tile reacts. Create mode reopens the picker over the whole
                // selection, while edit mode adds pictures on top of the loaded ones.
                boolean isAddImage = "add_image_path_sample".equals(clickImageUrl);
                if (isAddImage) {
                    if (!isEdit) {
                        pickImages();
                    } else {
                        addPic();
                    }
                }
            }
        });
    }

    /**
     * Removes a server picture by grid position. With fewer than nine pictures, the placeholder
     * takes slot 0, so the lists without it use position-1. For example, with 4 pictures and
     * position 2, ids and infoUrl lose index 1, and infoFromUrl (which holds the placeholder)
     * loses index 2.
     */
    public void del(int position) {

        int num1;
        int num2;
        if (infoUrl.size() < 9) {
            if (infoFromUrl.contains("add_image_path_sample")) {
                num1 = position;
            } else {
                num1 = position - 1;
            }
            num2 = position - 1;
        } else {
            num1 = position;
            num2 = position;
        }

        // In create mode ids is empty, so nothing is queued for deletion and only infoUrl shrinks.
        if (ids != null && ids.size() > 0) {
            infoFromDel.add(ids.get(num2));
            ids.remove(num2);
        }
        infoUrl.remove(num2);
        // infoFromUrl is only filled in edit mode, so it is only trimmed there.
        if (isEdit) {
            infoFromUrl.remove(num1);
        }
        mImageSelectedAdapter.setNum(ids.size());
        LogUtil.e("hh", "infoFromUrl3 = " + infoFromUrl);
        LogUtil.e("hh", "infoFromDel3 = " + infoFromDel);
        LogUtil.e("hh", "ids3 = " + ids);
    }

    /**
     * Removes a locally added picture in edit mode. Added paths follow the ids.size() server
     * pictures, so their index in infoFromAdd is position minus that count, minus one more for the
     * placeholder. For example, with 3 server pictures, 5 in total and position 5, infoFromAdd
     * loses index 1 and infoUrl loses index 4.
     */
    public void delPho(int position) {
        if (!isEdit) {
            return;
        }
        LogUtil.e("hh", "infoFromAdd4 = " + infoFromAdd);
        LogUtil.e("hh", "infoFromUrl4 = " + infoFromUrl);


        LogUtil.e("hh", "mImageSelectedAdapter.getDataSource()1 = " + mImageSelectedAdapter.getDataSource());

        int num1;
        int num2;
        int num3;
        if (infoUrl.size() < 9) {
            if (infoFromUrl.contains("add_image_path_sample")) {
                num1 = position;
            } else {
                num1 = position - 1;
            }
            num2 = position - ids.size() - 1;
            num3 = position - 1;
        } else {
            num1 = position;
            num2 = position - ids.size();
            num3 = position;
        }
        infoFromUrl.remove(num1);
        infoFromAdd.remove(num2);
        infoUrl.remove(num3);

        LogUtil.e("hh", "infoFromAdd5 = " + infoFromAdd);
        LogUtil.e("hh", "infoFromUrl5 = " + infoFromUrl);
        LogUtil.e("hh", "infoUrl = " + infoUrl);

        LogUtil.e("hh", "mImageSelectedAdapter.getDataSource()2 = " + mImageSelectedAdapter.getDataSource());
    }

    /**
     * Create-mode picker: up to nine pictures, opened with the grid's current entries preselected,
     * so its result is the full new selection.
     */
    private void pickImages() {
        cn.finalteam.galleryfinal.FunctionConfig cacheConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setMutiSelectMaxSize(9)
                .setSelected((ArrayList) mImageSelectedAdapter.getDataSource())
                .build();
        // A failed or cancelled pick does nothing, leaving the grid as it was.
        GalleryFinal.openGalleryMuti(0, cacheConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList == null) {
                    return;
                }
                // The grid is rebuilt from this pick's result only; the placeholder is added back
                // in updateImageList. The result holds the reselected pictures too, so infoUrl
                // starts over.
                mImageSelectedAdapter.getDataSource().clear();
                infoUrl.clear();
                String clickImageUrl;
                List<String> selectedList = new ArrayList<>();
                for (int i = 0; i < resultList.size(); i++) {
                    clickImageUrl = resultList.get(i).getPhotoPath();
                    selectedList.add(clickImageUrl);
                    infoUrl.add(resultList.get(i).getPhotoPath());
                }
                updateImageList(selectedList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });
    }

    /**
     * Edit-mode picker limited to the room left. For example, 3 tracked pictures allow 6 more.
     */
    private void addPic() {
        cn.finalteam.galleryfinal.FunctionConfig cacheConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnablePreview(true)
                .setMutiSelectMaxSize(9 - infoUrl.size())
                .build();
        GalleryFinal.openGalleryMuti(0, cacheConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList == null) {
                    return;
                }
                // After the clear, the grid is rebuilt from infoFromUrl, which still holds the
                // server urls and earlier additions; new paths are appended after them.
                mImageSelectedAdapter.getDataSource().clear();
                for (int i = 0; i < resultList.size(); i++) {
                    infoFromUrl.add(resultList.get(i).getPhotoPath());
                    infoUrl.add(resultList.get(i).getPhotoPath());
                    infoFromAdd.add(resultList.get(i).getPhotoPath());
                }
                LogUtil.e("hh", "infoFromUrl1 = " + infoFromUrl);
                LogUtil.e("hh", "infoUrl1 = " + infoUrl);
                LogUtil.e("hh", "infoFromAdd1 = " + infoFromAdd);
                updateImageList(infoFromUrl);
                LogUtil.e("hh", "infoFromUrl2 = " + infoFromUrl);
                LogUtil.e("hh", "infoUrl2 = " + infoUrl);
                LogUtil.e("hh", "infoFromAdd2 = " + infoFromAdd);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });
    }

    /**
     * Makes the grid visible again, makes sure the placeholder is present, hands the list to the
     * adapter and resizes. A null list only triggers the resize.
     */
    private void updateImageList(List<String> selectedList) {
        if (mGridView.getVisibility() == View.GONE) {
            mGridView.setVisibility(View.VISIBLE);
        }
        if (null != selectedList) {
            appendAddImageIfLessThanNine(selectedList);
            Log.i("PostFeedActivity", "updateListViewData");
            mImageSelectedAdapter.updateListViewData(selectedList);
        }
        adjustGridViewHeight();
    }

    /**
     * 9张图片以下都添加AddImage
     *
     * @param selectedList
     */
    private void appendAddImageIfLessThanNine(List<String> selectedList) {
        // Decides by infoUrl's count, not by the list's own size. The placeholder is added at most
        // once, at index 0, and dropped once nine pictures are tracked.
        if (infoUrl.size() < 9) {
            if (!selectedList.contains("add_image_path_sample")) {
                selectedList.add(0, "add_image_path_sample");
            }
        } else {
            selectedList.remove("add_image_path_sample");
        }
    }

    private void adjustGridViewHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
        Point screenSize = DeviceUtils.getScreenSize(this);
        int itemWidth = (screenSize.x - CommonUtils.dip2px(this, 14 * 3)) / 4;
        if (mImageSelectedAdapter.getCount() < 4) {
            params.height = itemWidth;
        } else {
            // Number of extra rows beyond the first; 4dp of spacing is added per extra row.
            int line = (mImageSelectedAdapter.getCount() - 1) / 4;
            params.height = (line + 1) * itemWidth + CommonUtils.dip2px(this, 4) * line;
        }
    }

    /**
     * Callback from the adapter, registered in initSelectedImageAdapter. It hides the grid when
     * empty and recomputes its height.
     */
    @Override
    public void onImageDelete() {
        if (mImageSelectedAdapter.getCount() == 0) {
            mGridView.setVisibility(View.GONE);
        }
        adjustGridViewHeight();
    }


    /**
     * Certificate part built during upData; when present, it is placed in the last slot of the
     * files array.
     */
    private FormFile uploadFile;

    /**
     * Builds the multipart files and the form fields, then uploads. In edit mode, only new local
     * pictures and a replaced certificate are sent, and removals go in delPictureIds. In create
     * mode, every grid picture and the certificate are sent.
     */
    private void upData() {
        showLoading(true);
        HttpRequester.OnRequestListener requestListener = new HttpRequester.OnRequestListener() {
            @Override
            public void onProgressing(int totalLength, int readedLength) {
                android.util.Log.e("AddDrugsActivity", "已上传:" + totalLength + "/总量:" + readedLength);
            }

            @Override
            public void onFinish(String result) {
                hideLoading();
                // The placeholder taken out for the upload comes back, for the screen stays open
                // unless the upload succeeds.
                if (mImageSelectedAdapter.getDataSource().size() < 9) {
                    mImageSelectedAdapter.getDataSource().add(0, "add_image_path_sample");
                    mImageSelectedAdapter.notifyDataSetChanged();
                }
                // An empty, unparseable or null response returns silently and leaves the form
                // open.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                DetailBean upData;
                try {
                    upData = JSON.parseObject(result, DetailBean.class);
                } catch (Exception e) {
                    return;
                }
                if (upData == null) {
                    return;
                }
                // A status of "1" counts as success and closes the screen; anything else only
                // shows a failure toast.
                if (upData.getStatus().equals("1")) {
                    ToastUtil.getInstance().toast("上传成功");
                    finish();
                } else {
                    ToastUtil.getInstance().toast("上传失败");
                }
            }
        };
        FormFile[] files = null;
        // Takes the placeholder out of the adapter's list, so in create mode every remaining entry
        // is a real picture path.
        mImageSelectedAdapter.getDataSource().remove("add_image_path_sample");
        if (isEdit) {
            LogUtil.e("infoFromAdd = " + infoFromAdd);
            // Edit mode with new gallery pictures: part names depend on the type, and the
            // certificate is added when it differs from the loaded one.
            if (infoFromAdd != null && infoFromAdd.size() > 0) {
                if (type != 1) {
                    if (singleList != null && singleList.size() > 0) {
                        // a certificate that did not come from the server counts as changed
                        if (imgInfo == null || !imgInfo.getUrl().equals(singleList.get(0))) {
                            File file2 = new File(singleList.get(0));
                            if (type == 2) {
                                uploadFile = new FormFile(singleList.get(0), file2, "educationPics", null, null);
                            } else if (type == 3) {
                                uploadFile = new FormFile(singleList.get(0), file2, "businessPics", null, null);
                            }
                            // One extra slot for the certificate at the end. For example, 2 added
                            // pictures give indexes 0 and 1 for pictures and index 2 for the
                            // certificate.
                            files = new FormFile[infoFromAdd.size() + 1];
                            for (int i = 0; i < files.length; i++) {
                                if (i == files.length - 1) {
                                    files[i] = uploadFile;
                                } else {
                                    File file1 = new File(infoFromAdd.get(i));
                                    if (type == 2) {
                                        files[i] = new FormFile(infoFromAdd.get(i), file1, "teacherPics", null, null);
                                    } else if (type == 3) {
                                        files[i] = new FormFile(infoFromAdd.get(i), file1, "organizationPics", null, null);
                                    }
                                }
                            }
                            LogUtil.e("两个都编辑");
                        } else {
                            // The certificate is unchanged, so only the newly added gallery
                            // pictures are sent.
                            files = new FormFile[infoFromAdd.size()];
                            for (int i = 0; i < files.length; i++) {
                                File file1 = new File(infoFromAdd.get(i));
                                if (type == 2) {
                                    files[i] = new FormFile(infoFromAdd.get(i), file1, "teacherPics", null, null);
                                } else if (type == 3) {
                                    files[i] = new FormFile(infoFromAdd.get(i), file1, "organizationPics", null, null);
                                }
                            }
                            LogUtil.e("图片编辑");
                        }
                    }
                } else {
                    // Personal profiles have no certificate part; every added picture goes under
                    // personalPics.
                    files = new FormFile[infoFromAdd.size()];
                    for (int i = 0; i < files.length; i++) {
                        File file1 = new File(infoFromAdd.get(i));
                        files[i] = new FormFile(infoFromAdd.get(i), file1, "personalPics", null, null);
                    }
                    LogUtil.e("个人编辑");
                }
            } else {
                // No new gallery pictures: at most the certificate is sent, either when it
                // replaced the loaded one or when no certificate was loaded.
                if (singleList != null && singleList.size() > 0) {
                    if (imgInfo != null) {
                        if (!imgInfo.getUrl().equals(singleList.get(0))) {
                            File file1 = new File(singleList.get(0));
                            if (type == 2) {
                                uploadFile = new FormFile(singleList.get(0), file1, "educationPics", null, null);
                            } else if (type == 3) {
                                uploadFile = new FormFile(singleList.get(0), file1, "businessPics", null, null);
                            }
                            files = new FormFile[1];
                            files[0] = uploadFile;
                            LogUtil.e("证书编辑");
                        }
                    } else {
                        File file1 = new File(singleList.get(0));
                        if (type == 2) {
                            uploadFile = new FormFile(singleList.get(0), file1, "educationPics", null, null);
                        } else if (type == 3) {
                            uploadFile = new FormFile(singleList.get(0), file1, "businessPics", null, null);
                        }
                        files = new FormFile[1];
                        files[0] = uploadFile;
                    }

                }
            }
        } else {
            // Create mode sends the whole grid, since nothing is on the server yet.
            List<String> selectedList = mImageSelectedAdapter.getDataSource();
            LogUtil.e("selectedList = " + selectedList);
            if (selectedList != null && selectedList.size() > 0) {
                if (type != 1) {
                    if (singleList != null && singleList.size() > 0) {
                        File file2 = new File(singleList.get(0));
                        if (type == 2) {
                            uploadFile = new FormFile(singleList.get(0), file2, "educationPics", null, null);
                        } else if (type == 3) {
                            uploadFile = new FormFile(singleList.get(0), file2, "businessPics", null, null);
                        }
                        // Same layout as the edit branch: gallery pictures first, certificate
                        // last.
                        files = new FormFile[selectedList.size() + 1];
                        for (int i = 0; i < files.length; i++) {
                            if (i == files.length - 1) {
                                files[i] = uploadFile;
                            } else {
                                File file1 = new File(selectedList.get(i));
                                if (type == 2) {
                                    files[i] = new FormFile(selectedList.get(i), file1, "teacherPics", null, null);
                                } else if (type == 3) {
                                    files[i] = new FormFile(selectedList.get(i), file1, "organizationPics", null, null);
                                }
                            }
                        }
                    }
                    LogUtil.e("两个都添加");
                } else {
                    files = new FormFile[selectedList.size()];
                    for (int i = 0; i < files.length; i++) {
                        File file1 = new File(selectedList.get(i));
                        files[i] = new FormFile(selectedList.get(i), file1, "personalPics", null, null);
                    }
                    LogUtil.e("个人添加");
                }
            }
        }

        // Joins removed ids with commas. For example, infoFromDel [12, 15] gives "12,15,". If the
        // certificate with id 7 is dropped, the result is "12,15,7"; otherwise the trailing comma
        // is cut, giving "12,15".
        Map<String, String> map = new HashMap<>();
        if (isEdit) {
            String ids = "";
            for (int i = 0; i < infoFromDel.size(); i++) {
                ids += (infoFromDel.get(i) + ",");
            }
            if (!TextUtils.isEmpty(ids)) {
                // The loaded certificate's id is queued when a new one replaced it, or when saving
                // as personal, which has no certificate.
                if (imgInfo != null) {
                    if (type != 1) {
                        if (!imgInfo.getUrl().equals(singleList.get(0))) {
                            map.put("delPictureIds", ids + imgInfo.getId());
                        } else {
                            map.put("delPictureIds", ids.substring(0, ids.length() - 1));
                        }
                    } else {
                        map.put("delPictureIds", ids + imgInfo.getId());
                    }
                } else {
                    map.put("delPictureIds", ids.substring(0, ids.length() - 1));
                }
            } else {
                if (imgInfo != null) {
                    if (type != 1) {
                        if (!imgInfo.getUrl().equals(singleList.get(0))) {
                            map.put("delPictureIds", imgInfo.getId() + "");
                        }
                    } else {
                        map.put("delPictureIds", imgInfo.getId() + "");
                    }
                }
            }
        }
        // The area and detail are joined with "|", which setData splits on the next load; an empty
        // detail sends the area alone.
        map.put("authName", name.getText().toString());
        if (!TextUtils.isEmpty(detail.getText().toString())) {
            map.put("address", add.getText().toString().trim() + "|" + detail.getText().toString());
        } else {
            map.put("address", add.getText().toString().trim());
        }
        map.put("authInfo", msg.getText().toString());
        map.put("authType", type + "");
        map.put("school", school.getText().toString());
        map.put("lat", SPUtil.getInstance().getLat() + "");
        map.put("lng", SPUtil.getInstance().getLng() + "");
        // Edit mode updates the existing record; create mode adds a new one. Both share the same
        // listener.
        if (isEdit) {
            uploadFiles(Urls.UPDATERENZHENG, map, files, requestListener);
        } else {
            uploadFiles(Urls.ADDRENZHENG, map, files, requestListener);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_ren_phone:
                // Only opens phone binding when no number is stored; otherwise the tap does
                // nothing.
                if (TextUtils.isEmpty(SPUtil.getInstance().getPhone())) {
                    Intent intent = new Intent(this, BindingPhoneAty.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_close:
                new AlertDialog.Builder(this).setTitle("提示").setMessage("是否放弃编辑").
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }
                        ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.locaLay:
                // ADDRESS is the request code that onActivityResult matches to fill the area
                // field.
                MapAty.actionStartForResult(this, ADDRESS);
                break;
            case R.id.ren_image:
                // While isSelect is set, the current certificate must be deleted before another
                // can be picked.
                if (!isSelect) {
                    setImg();
                }
                break;
            case R.id.ren_image_delete:
                new AlertDialog.Builder(this).setMessage("确认删除这张图片").
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Drops the shown certificate path and unlocks the picker.
                                        // checkData refuses to save a teacher or institution form
                                        // until a new certificate is picked.
                                        singleList.remove(0);
                                        imgProve.setImageResource(R.drawable.fabu_btn_addpho);
                                        imgDelete.setVisibility(View.GONE);
                                        isSelect = false;
                                    }
                                }
                        ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.ren_institutions:
                // Switching kinds only changes hints, sections and type; pictures already chosen
                // stay in place.
                setType(false, false, true);
                name.setHint("认证名称（请填写机构名称）");
                school.setVisibility(View.GONE);
                proveLay.setVisibility(View.VISIBLE);
                msg.setHint("机构介绍");
                mTvProve.setText("营业执照（1张）");
                mTvName.setText("机构照片（可多张）");
                type = 3;
                break;
            case R.id.ren_personal:
                setType(true, false, false);
                name.setHint("认证名称（请填写真实姓名）");
                school.setVisibility(View.GONE);
                proveLay.setVisibility(View.GONE);
                msg.setHint("自我介绍");
                mTvName.setText("生活照或代表作（可多张）");
                type = 1;
                break;
            case R.id.ren_teacher:
                setType(false, true, false);
                name.setHint("认证名称（请填写真实姓名）");
                school.setVisibility(View.VISIBLE);
                proveLay.setVisibility(View.VISIBLE);
                msg.setHint("自我介绍");
                mTvProve.setText("教育证书（1张）");
                mTvName.setText("老师照片（可多张）");
                type = 2;
                break;
            case R.id.tv_baocun:
                ifPressed();
                if (checkData()) {
                    upData();
                }
                break;
        }
    }

    /**
     * Certificate slot. Index 0 is the shown and uploaded entry: the server url after loading, or
     * a local path after a pick.
     */
    List<String> singleList = new ArrayList<>();

    /**
     * Opens a single-picture picker with the camera enabled. The result fills the certificate slot
     * and locks it until deleted.
     */
    private void setImg() {

        cn.finalteam.galleryfinal.FunctionConfig cacheConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .build();
        GalleryFinal.openGallerySingle(0, cacheConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList == null) {
                    return;
                }
                // Paths are appended, and the first entry is the one displayed.
                for (int i = 0; i < resultList.size(); i++) {
                    singleList.add(resultList.get(i).getPhotoPath());
                }
                isSelect = true;
                imgDelete.setVisibility(View.VISIBLE);
                MyBitmapUtil.getInstance(RenZhengEditActivity.this).setBitmap(imgProve, singleList.get(0));
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });
    }


    /**
     * Marks the chosen kind's selector as selected; each call here passes exactly one true flag.
     */
    private void setType(boolean personal, boolean teacher, boolean ins) {
        mTvPersonal.setSelected(personal);
        mTvTeacher.setSelected(teacher);
        mTvInstitutions.setSelected(ins);
    }

    /**
     * Checks fields in a fixed order; the first failure shows its toast and returns false, so only
     * one message appears per save.
     */
    private boolean checkData() {
        if (TextUtils.isEmpty(name.getText().toString())) {
            ToastUtil.getInstance().toast("请输入认证名称");
            return false;
        }
        // The phone is checked in SPUtil, not in the text view, so a number shown from the loaded
        // record does not count.
        if (TextUtils.isEmpty(SPUtil.getInstance().getPhone())) {
            ToastUtil.getInstance().toast("请输入联系方式");
            return false;
        }
        if (TextUtils.isEmpty(add.getText().toString())) {
            ToastUtil.getInstance().toast("请选择所在地址");
            return false;
        }
        // The detail is required here, even though upData can send an address without it.
        if (TextUtils.isEmpty(detail.getText().toString())) {
            ToastUtil.getInstance().toast("请输入详细地址");
            return false;
        }
        if (type == 2 && TextUtils.isEmpty(school.getText().toString())) {
            ToastUtil.getInstance().toast("请输入所在学校");
            return false;
        }
        if (TextUtils.isEmpty(msg.getText().toString())) {
            if (type != 3) {
                ToastUtil.getInstance().toast("请输入自我介绍");
            } else {
                ToastUtil.getInstance().toast("请输入机构介绍");
            }
            return false;
        }
        if (type != 1 && (singleList == null || singleList.size() == 0)) {
            if (type == 2) {
                ToastUtil.getInstance().toast("请上传教育证书");
            } else if (type == 3) {
                ToastUtil.getInstance().toast("请上传营业执照");
            }
            return false;
        }
        // The placeholder is counted. While fewer than nine pictures are tracked, the list needs
        // at least one real picture beside it to pass.
        if (mImageSelectedAdapter.getDataSource().size() < 2) {
            ToastUtil.getInstance().toast("至少上传1张图片");
            return false;
        }
        return true;
    }

    /**
     * Refreshes the phone field on each return to the screen, for example after BindingPhoneAty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(SPUtil.getInstance().getPhone())) {
            phone.setText("联系方式");
            phone.setTextColor(getResources().getColor(R.color.umeng_cancel_button_grey));
        } else {
            phone.setText(SPUtil.getInstance().getPhone());
            phone.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Request code for the map screen launched from the location row.
     */
    public static final int ADDRESS = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ADDRESS:
                // A result without an intent leaves the area field unchanged.
                if (data == null) {
                    return;
                }
                android.util.Log.e("RenZhengEditActivity", "------地址反馈------");
                // The area text comes back as a serializable extra under the ADD key.
                String address = (String) data.getSerializableExtra(ADD);
                add.setText(address);
                break;
        }
    }

    public static final String ADD = "address";

    /**
     * Starts this screen with the mode flag that onCreate reads.
     */
    public static void actionStart(Context context, boolean isEdit) {
        Intent intent = new Intent(context, RenZhengEditActivity.class);
        intent.putExtra("isEdit", isEdit);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press asks for confirmation and is consumed; repeated key events
        // fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("是否放弃编辑").
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }
                    ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
