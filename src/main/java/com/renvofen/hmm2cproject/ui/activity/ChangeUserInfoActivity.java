/*
 * Lets the user edit their nickname, intro and avatar and save them to the server. Tapping the
 * avatar opens a sheet that, once permissions are granted, starts either a gallery pick or a
 * camera capture; both return under FILE_CHOOSER_RESULT_CODE to handData, which builds an image
 * URI and passes it to startPhotoZoom for a square crop under CUPREQUEST. onActivityResult then
 * previews the crop, and getPostFileData and postFile upload it, filling avatarPath and avatar.
 * saveInfo posts the text fields plus avatarPath, updates the cached UserInfoBean and broadcasts
 * an EventBus message. If save runs before the upload answers, no avatar is sent.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renvofen.hmm2cproject.MyApplication;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.MessageBean;
import com.renvofen.hmm2cproject.bean.UserInfoBean;
import com.renvofen.hmm2cproject.ui.dialog.ActionSheetDialog;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.LogUtil;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.SPUtils;
import com.renvofen.hmm2cproject.utils.SketchTextWatcher;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.SystemUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;
import com.renvofen.hmm2cproject.utils.ToastHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ChangeUserInfoActivity extends BaseActivity {
    @BindView(R.id.iv_change_info_head)
    ImageView ivChangeInfoHead;
    @BindView(R.id.iv_change_info_head_label)
    TextView ivChangeInfoHeadLabel;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.tv_change_info_code)
    TextView tvChangeInfoCode;
    @BindView(R.id.et_change_info_nick)
    EditText etChangeInfoNick;
    @BindView(R.id.et_change_info_intro)
    EditText etChangeInfoIntro;
    /**
     * Set from the upload response's "fileName"; saveInfo sends it to the server as "avatar" only
     * when non-empty.
     */
    private String avatarPath;
    /**
     * Gallery and camera share this request code. handData tells them apart by whether the result
     * carries an image URI.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    private String cameraDataPath;
    /**
     * Absolute path that the camera is told to write to; handData checks this file to detect a
     * taken photo.
     */
    private String mCameraFilePath;
    /**
     * Set from the upload response's "uploadUrl"; written into the cached user info only after a
     * successful save.
     */
    private String avatar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through ChangeUserInfoActivity_ViewBinding, which looks the
        // views up in the window's decor view.
        ButterKnife.bind(this);
        // Back after this activity was recreated while the camera or crop app ran.
        if (savedInstanceState != null) {
            mCameraFilePath = savedInstanceState.getString("cameraFilePath");
            uritempFile = savedInstanceState.getParcelable("cropFile");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values must survive recreation, because handData and the crop branch of
        // onActivityResult read them after the external app returns.
        outState.putString("cameraFilePath", mCameraFilePath);
        outState.putParcelable("cropFile", uritempFile);
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        // The left title text closes without saving and the right one runs saveInfo.
        new TitleBuilder(this)
                .setTitleText("编辑个人信息")
                .setLeftText("取消")
                .setLeftTextListener(view -> finish())
                .setRightText("保存")
                .setRightTextListener(view -> saveInfo())
                .setBack(1);
    }

    @Override
    protected void initDatas() {
        // The form starts from the locally cached user, and Glide shows the default header while
        // loading and when the avatar URL fails.
        UserInfoBean userInfo = SPUtils.getUserInfo();
        tvChangeInfoCode.setText(userInfo.getStudentId());
        etChangeInfoNick.setText(userInfo.getUserName());
        etChangeInfoIntro.setText(userInfo.getSignature());
        Glide.with(this)
                .load(userInfo.getAvatar())
                .error(R.mipmap.ic_header_defaut)
                .centerCrop()
                .placeholder(R.mipmap.ic_header_defaut)
                .into(ivChangeInfoHead);
    }

    @Override
    protected void initListeners() {
        SketchTextWatcher nickTextWatcher = new SketchTextWatcher(etChangeInfoNick, 10);
        etChangeInfoNick.addTextChangedListener(nickTextWatcher);
        SketchTextWatcher introTextWatcher = new SketchTextWatcher(etChangeInfoIntro, 25);
        etChangeInfoIntro.addTextChangedListener(introTextWatcher);
        // requestEachCombined emits one combined result: granted only if every listed permission
        // is granted. It gives the rationale toast if any denied permission may still be asked
        // again, and otherwise opens the settings screen.
        ivChangeInfoHead.setOnClickListener(view -> {
            RxPermissions rxPermission = new RxPermissions(this);
            new ActionSheetDialog(this).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("从相册中选择",
                            ActionSheetDialog.SheetItemColor.Blue,
                            i -> rxPermission.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .subscribe(permission -> {
                                        if (permission.granted) {
                                            showGallary();
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                            ToastHelper.getInstance().displayToastCenterShort("缺少权限，将影响后续的使用");
                                        } else {
                                            DisplayUtils.gotoSetting(this);
                                        }
                                    }))
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                            i -> rxPermission.requestEachCombined(Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .subscribe(permission -> {
                                        if (permission.granted) {
                                            showCamera();
                                        } else if (permission.shouldShowRequestPermissionRationale) {
                                            ToastHelper.getInstance().displayToastCenterShort("缺少权限，将影响后续的使用");
                                        } else {
                                            DisplayUtils.gotoSetting(this);
                                        }
                                    }))
                    .setCancelText("取消")
                    .show();
        });
    }

    /**
     * The nickname is required after trimming. Intro and avatar are added to the JSON body only
     * when non-empty, and the request carries the cached token as a "token" header.
     */
    private void saveInfo() {
        String nick = etChangeInfoNick.getText().toString().trim();
        String intro = etChangeInfoIntro.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            ToastHelper.getInstance().displayToastCenterShort("请填写你的昵称");
            return;
        }
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("username", nick);
        if (!TextUtils.isEmpty(intro)) {
            jsonBody.addProperty("signature", intro);
        }
        if (!TextUtils.isEmpty(avatarPath)) {
            jsonBody.addProperty("avatar", avatarPath);
        }
        OkGo.<String>post(ApiConstants.API_UPDATE_USER_INFO).upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString()))
                .headers("token", SPUtils.getUserInfo().getToken())
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        // SystemUtil.getStatus decides success from the body; a failed status is
                        // handed to MyCallBack's onError like a transport error.
                        if (SystemUtil.getStatus(response.body())) {
                            UserInfoBean userInfo = SPUtils.getUserInfo();
                            userInfo.setUserName(nick);
                            // The cached signature is overwritten even when intro is empty,
                            // although an empty intro was left out of the request.
                            userInfo.setSignature(intro);
                            // The cache keeps the "uploadUrl" value while the server was sent
                            // "fileName", so the local avatar can be shown without another fetch.
                            if (!TextUtils.isEmpty(avatar)) {
                                userInfo.setAvatar(avatar);
                            }
                            SPUtils.saveUserInfo(new Gson().toJson(userInfo));
                            MessageBean messageBean = new MessageBean();
                            // Posts a MessageBean of type 7 on the default EventBus, so registered
                            // subscribers get it before this screen finishes.
                            messageBean.setType(7);
                            EventBus.getDefault().post(messageBean);
                            finish();
                        } else {
                            onError(response);
                        }
                    }
                });
    }

    /**
     * Starts an image pick whose result returns under the shared request code and goes through
     * handData.
     */
    private void showGallary() {
        Intent itent = createFileItent();
        startActivityForResult(itent, FILE_CHOOSER_RESULT_CODE);
    }


    private Intent createFileItent() {
        Intent intent;
        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    private void showCamera() {
        Intent itent = createCameraIntent();
        startActivityForResult(itent, FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Builds a capture intent that writes to a new random file under the public DCIM/browser-photo
     * directory, created if missing. On Android N and later the file is exposed through
     * FileProvider with authority packageName + ".FileProvider", since file: URIs passed to other
     * apps throw FileUriExposedException there. Earlier releases get a plain file: URI.
     */
    private Intent createCameraIntent() {
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
        }
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + "browser-photo";
        cameraDataPath = dir;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A UUID such as 123e4567-e89b-12d3-a456-426614174000 loses its dashes, giving a
        // 32-character hex name plus ".jpg".
        mCameraFilePath = file.getAbsolutePath() + File.separator
                + UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces the flags added above, leaving only the read grant on the intent.
            cameraintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri mCameraTempUri = FileProvider.getUriForFile(MyApplication.getInstance(),
                    MyApplication.getInstance().getPackageName() + ".FileProvider",
                    new File(mCameraFilePath));
            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraTempUri);
        } else {
            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                    mCameraFilePath)));
        }
        return cameraintent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery and camera results go to handData whatever the resultCode, because handData
        // checks RESULT_OK itself. The crop result is used only on RESULT_OK.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            handData(data, resultCode);
        } else if (requestCode == CUPREQUEST && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            Uri uri = null;
            // On Xiaomi or N and later, the crop was told to write to uritempFile. Elsewhere the
            // cropped bitmap comes back in the "data" extra and is inserted into MediaStore to
            // obtain a URI.
            if (Build.MANUFACTURER.contains("Xiaomi") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (uritempFile != null) {
                    uri = uritempFile;
                }
            } else if (extras != null) {
                Bitmap b = extras.getParcelable("data");
                String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), b, null, null);
                uri = Uri.parse(path);
            }
            // The preview appears at once while the upload runs in the background, so avatarPath
            // stays empty until the upload callback fires.
            if (uri != null) {
                Glide.with(mContext)
                        .load(uri)
                        .centerCrop()
                        .into(ivChangeInfoHead);
                getPostFileData(uri);
            }
        }
    }

    /**
     * Fetches upload parameters first. Only when their status passes does postFile get the "data"
     * part of the response as a JSON string.
     */
    private void getPostFileData(Uri uri) {
        OkGo.<String>get(ApiConstants.API_GET_UPLOAD_HEADER).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.e(response.body());
                if (SystemUtil.getStatus(response.body())) {
                    postFile(uri, SystemUtil.getJsData(response.body()));
                }
            }
        });
    }

    /**
     * Turns the cropped URI into a File and sends it as a multipart form. The host, dir, policy,
     * accessid, callback and signature fields come from the parameters fetched in getPostFileData.
     * Any exception, from a missing JSON key or the query, ends the method without an upload or a
     * message.
     */
    private void postFile(Uri uri, String js) {
        try {
            // getPath yields a usable file path for the file: URIs set in startPhotoZoom. The
            // MediaStore content URI of the older crop path has its file in the DATA column.
            Cursor cursor = "content".equals(uri.getScheme()) ? getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null) : null;
            File f = new File(cursor != null && cursor.moveToFirst() ? cursor.getString(0) : uri.getPath());
            if (cursor != null) cursor.close();
            JSONObject object = new JSONObject(js);
            PostRequest postRequest = OkGo.post(object.getString("host"));
            postRequest.isMultipart(true)
                    .params("file", f)
                    .params("name", f.getName())
                    .params("key", object.getString("dir") + f.getName())
                    .params("policy", object.getString("policy"))
                    .params("OSSAccessKeyId", object.getString("accessid"))
                    .params("success_action_status", 200)
                    .params("callback", object.getString("callback"))
                    .params("signature", object.getString("signature"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            LogUtil.e("上传" + response.body());
                            // The two response fields feed different places: fileName goes into
                            // the save request and uploadUrl into the local cache.
                            avatarPath = SystemUtil.getJsString("fileName", response.body());
                            avatar = SystemUtil.getJsString("uploadUrl", response.body());
                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * Produces the URI that is cropped next. A pick result carries a data URI or ClipData. A
     * camera result carries neither, so the photo is found by its file path. When the result is
     * not RESULT_OK, no URI is produced and nothing happens.
     */
    private void handData(Intent data, int resultCode) {
        Uri mSelectImageUri = null;
        if (resultCode == RESULT_OK) {
            if (data != null && (data.getData() != null || data.getClipData() != null)) {
                String fileUrl = data.getDataString();
                ClipData clipData = null;
                clipData = data.getClipData();
                // When both are present, the data string set below takes precedence over the first
                // clip item.
                if (clipData != null) {
                    mSelectImageUri = clipData.getItemAt(0).getUri();
                }
                if (fileUrl != null) {
                    mSelectImageUri = Uri.parse(fileUrl);
                }
            } else { // camera
                // With EXTRA_OUTPUT the camera returns no data (no intent or an empty one); the
                // shot exists only at mCameraFilePath. A missing file means no photo was taken.
                File mCameraFile = new File(mCameraFilePath);
                if (!mCameraFile.exists()) {
                    return;
                }
                // Rebuilds the same kind of URI that createCameraIntent handed the camera, so the
                // crop app can read the file on N and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri mCameraTempUri = FileProvider.getUriForFile(MyApplication.getInstance(),
                            MyApplication.getInstance().getPackageName() + ".FileProvider",
                            mCameraFile);
                    mSelectImageUri = mCameraTempUri;
                } else {
                    mSelectImageUri = Uri.fromFile(mCameraFile);
                }
            }
        }
        if (mSelectImageUri != null) {
            startPhotoZoom(mSelectImageUri);
        }
    }

    /**
     * Crop output URI, set only on the branch of startPhotoZoom that asks the crop app to write a
     * file. It is restored in onCreate and read in onActivityResult.
     */
    private Uri uritempFile;
    /**
     * Request code for the crop step; it must differ from FILE_CHOOSER_RESULT_CODE so
     * onActivityResult can tell the steps apart.
     */
    private static final int CUPREQUEST = 50;

    /**
     * Launches a crop activity through the "com.android.camera.action.CROP" action. The result
     * comes either as a file at uritempFile or as a bitmap in the "data" extra, depending on the
     * same manufacturer/SDK check used in onActivityResult.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra("noFaceDetection", false);
            // The read and write grants let the crop app open the content URI produced for camera
            // shots on N and later.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        if (SystemUtil.isEmui()) {
            // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", DisplayUtils.getScreenWidth(mContext) / 2);
        intent.putExtra("outputY", DisplayUtils.getScreenWidth(mContext) / 2);
        if (Build.MANUFACTURER.contains("Xiaomi") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The crop file goes in the app's external files "images" directory, created if
            // missing, under a random 32-hex-character name.
            File dir = getExternalFilesDir("images");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String cutImagePath = dir.getPath() + "/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";

            // Keeping a file: URI lets postFile take the path directly via getPath instead of
            // querying a content resolver.
            uritempFile = Uri.fromFile(new File(cutImagePath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        } else {//其他手机获取data
            // Without EXTRA_OUTPUT the crop app is asked to return the bitmap itself, which
            // onActivityResult then inserts into MediaStore.
            intent.putExtra("return-data", true);
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, CUPREQUEST);
    }
}
