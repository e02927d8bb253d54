/*
 * Collects a nickname and an optional avatar image, then passes them on through EventBus before
 * moving to SetPwdFragment. The avatar flow runs: permission check, then camera or gallery, then
 * the system crop activity, then a two-step upload. The upload is a GET for upload parameters
 * followed by a multipart POST to the host those parameters name, and its reply sets avatarPath.
 * Camera and gallery share one request code, so handData tells them apart by whether the result
 * carries image data. mCameraFilePath and uritempFile are saved and restored because their results
 * arrive only after another app returns, possibly to a recreated activity.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.renvofen.hmm2cproject.MyApplication;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.EventBean;
import com.renvofen.hmm2cproject.ui.activity.MainActivity;
import com.renvofen.hmm2cproject.ui.dialog.ActionSheetDialog;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.LogUtil;
import com.renvofen.hmm2cproject.utils.SystemUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginNickFragment extends BaseFragment {

    @BindView(R.id.tv_nick_title1)
    TextView tvNickTitle1;
    @BindView(R.id.tv_nick_title2)
    TextView tvNickTitle2;
    @BindView(R.id.et_nick_content)
    EditText etNickContent;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_nick_title3)
    TextView tvNickTitle3;
    @BindView(R.id.tv_nick_title4)
    TextView tvNickTitle4;
    @BindView(R.id.iv_nick_avatar)
    ImageView ivNickAvatar;
    @BindView(R.id.tv_login_submit)
    TextView tvLoginSubmit;
    @BindView(R.id.iv_nick_delete)
    ImageView ivNickDelete;
    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to clear the bound view
     * fields.
     */
    Unbinder unbinder;

    //打开相册的权限
    static String[] PERMISSIONS_EXTER = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    //打开相机要多申请一个权限
    static String[] PERMISSIONS_CEMERA = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    //请求打开相机的requestCode
    private static final int REQUEST_CAMERA = 0;
    //请求打开相册的requestCode
    private static final int REQUEST_GALLARY = 3;
    private static final int CUPREQUEST = 50;//截取图片的requestCode
    private MainActivity mainActivity;
    private String mCameraFilePath;//保存 打开相机之拍摄的文件路径
    private ActionSheetDialog chooseDialog;
    private String cameraDataPath;
    /**
     * Used by both the camera and the gallery, so onActivityResult sends both results to handData.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Crop output file. It is set only when startPhotoZoom tells the crop to write to a file, and
     * getImageFromCamera then reads the avatar from it; it survives recreation through
     * onSaveInstanceState.
     */
    private Uri uritempFile;
    /**
     * Server file name from the upload reply. It stays null until the POST succeeds, and submit
     * posts it only when set, so a submit made before the upload finishes moves on without an
     * avatar.
     */
    private String avatarPath = null;


    @Override
    public Integer initView() {
        return R.layout.fragment_login_nick;
    }

    @Override
    protected void initData() {
        // The cast makes this fragment depend on a MainActivity host; under any other activity it
        // throws ClassCastException.
        mainActivity = (MainActivity) mActivity;
        mainActivity.setMainTitle("1/3");
        mainActivity.setRightTitle("");
        mainActivity.setBackVisibility(false);
        etNickContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Submit is enabled only for text that is not blank, as the trimmed nickname is
                // what is posted. INVISIBLE keeps the delete icon's space in the layout.
                tvLoginSubmit.setEnabled(etNickContent.getText().toString().trim().length() > 0);
                ivNickDelete.setVisibility(etNickContent.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            // Caps the nickname at 20 by calculateLength, where CJK-block characters count 2 and
            // others 1. The listener is removed first so that the delete and setText below do not
            // re-enter this callback, and it is re-added at the end.
            @Override
            public void afterTextChanged(Editable editable) {
                int selectionStart = etNickContent.getSelectionStart();
                int selectionEnd = etNickContent.getSelectionEnd();
                etNickContent.removeTextChangedListener(this);
                // Each pass deletes the char just before the cursor. For example, typing an 11th
                // CJK character at the end gives length 22: selectionStart goes from 11 to 10,
                // range 10..11 is deleted, and selectionEnd drops to 10. The length is now 20, so
                // the loop stops and the cursor is left at 10.
                while (!TextUtils.isEmpty(editable.toString()) && calculateLength(editable.toString()) > 20) {
                    selectionStart--;
                    editable.delete(selectionStart, selectionEnd);
                    selectionEnd--;
                }
                // Writing the edited text back and selecting selectionStart keeps the caret at the
                // point where the trimmed input ended.
                etNickContent.setText(editable);
                etNickContent.setSelection(selectionStart);
                etNickContent.addTextChangedListener(this);
            }
        });
        // Clearing the text fires onTextChanged, which disables submit and hides this icon again.
        ivNickDelete.setOnClickListener(view -> etNickContent.setText(""));//删除
        // The trimmed nickname is posted as type 1 and the uploaded file name as type 2 on the
        // default EventBus, both before goTrack opens SetPwdFragment.
        tvLoginSubmit.setOnClickListener(view -> {
            String nickName = etNickContent.getText().toString().trim();
            EventBus.getDefault().post(EventBean.setData(nickName, 1));
            if (!TextUtils.isEmpty(avatarPath)) {
                EventBus.getDefault().post(EventBean.setData(avatarPath, 2));
            }
            mainActivity.goTrack(new SetPwdFragment());
        });
        // A new sheet is built on each tap. Each item only starts the permission check, which
        // opens the chosen source itself when everything is already granted.
        ivNickAvatar.setOnClickListener(view -> {
            chooseDialog = new ActionSheetDialog(mainActivity).builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("从相册中选择", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    showRequestPermission(PERMISSIONS_EXTER, REQUEST_GALLARY);
                                }
                            })
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    showRequestPermission(PERMISSIONS_CEMERA, REQUEST_CAMERA);
                                }
                            })
                    .setCancelText("取消");
            chooseDialog.show();
        });
    }

    /**
     * 打开权限的申请
     */
    final void showRequestPermission(final String[] permissions, final int requestCode) {
        //是否有未授予的权限
        boolean anyNotGranted = false;

        // If any one permission of the set is missing, the whole set is requested and
        // onRequestPermissionsResult continues with the same requestCode. Otherwise the source
        // opens directly.
        for (String permission : permissions) {
            boolean notGranted = ActivityCompat.checkSelfPermission(MyApplication.getInstance(),
                    permission) != PackageManager.PERMISSION_GRANTED;
            if (notGranted) {
                anyNotGranted = true;
                break;
            }
        }
        if (anyNotGranted) {
            requestPermissions(permissions, requestCode);
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The source opens 500 ms later through a Handler on the calling thread's looper,
                // the same delay used after a grant.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCamera();
                    }
                }, 500);
                break;
            case REQUEST_GALLARY:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGallary();
                    }
                }, 500);
                break;
            default:
                break;
        }
    }


    /**
     * 打开相机的方法
     */
    private void showCamera() {
        // The camera result comes back under FILE_CHOOSER_RESULT_CODE, not REQUEST_CAMERA, so it
        // meets the gallery result in handData.
        startActivityForResult(createCameraIntent(), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Picks a fresh file under DCIM/browser-photo, records its path in mCameraFilePath for
     * handData, and tells the camera to write the photo there.
     */
    @NonNull
    private Intent createCameraIntent() {
        // 指定开启系统相机的Action
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 父目录
        String parentPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "browser-photo";

        cameraDataPath = parentPath;
        // 创建父目录
        File parentFile = new File(parentPath);
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // A UUID with its dashes removed gives a 32-character hex name, so each shot gets its own
        // file.
        File photoFile = new File(parentFile.getAbsolutePath() + File.separator + UUID
                .randomUUID().toString().replaceAll("-", "") + ".jpg");
        mCameraFilePath = photoFile.getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces the flags added above with just the read grant.
            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(MyApplication.getInstance(),
                    MyApplication.getInstance().getPackageName() + ".FileProvider", photoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        return cameraIntent;
    }

    /**
     * 打开相册的方法
     */
    private void showGallary() {
        startActivityForResult(createFileItent(), FILE_CHOOSER_RESULT_CODE);

    }

    /*
     * 创建选择图片的intent
     */
    @NonNull
    private Intent createFileItent() {
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return i;
    }

    /**
     * The requestCode is the one passed to requestPermissions in showRequestPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Only the first entry of grantResults is checked. On a grant, the source opens
                // after the same 500 ms delay.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCamera();
                        }
                    }, 500);
                } else {
                    Toast.makeText(MyApplication.getInstance(), getResources().getText
                            (R.string.camera_permission), Toast.LENGTH_SHORT).show();
                    // After a denial, checkPermissionRation decides whether to send the user to
                    // settings.
                    checkPermissionRation(PERMISSIONS_CEMERA);
                }
                break;
            case REQUEST_GALLARY:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showGallary();
                        }
                    }, 500);
                } else {
                    Toast.makeText(MyApplication.getInstance(), getResources().getText
                            (R.string.camera_permission), Toast.LENGTH_SHORT).show();
                    checkPermissionRation(PERMISSIONS_EXTER);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 检测是否需要跳转到设置中
     *
     * @param permissions
     */
    private void checkPermissionRation(String[] permissions) {
        // Settings are opened only when shouldShowRequestPermissionRationale is false for every
        // permission in the set, as it is after the user picks "don't ask again".
        AtomicBoolean canAskAgain = new AtomicBoolean(false);
        for (String permission : permissions) {
            boolean showRationale = shouldShowRequestPermissionRationale(permission);
            if (showRationale) {
                canAskAgain.set(true);
            }
        }
        if (!canAskAgain.get()) {
            // The call to DisplayUtils.gotoSetting runs 1000 ms later, posted on the window's
            // decor view.
            mainActivity.getWindow().getDecorView().postDelayed(() -> DisplayUtils.gotoSetting(mainActivity), 1000);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens on the view from super.onCreateView, so the @BindView fields stay null
        // until this line.
        unbinder = ButterKnife.bind(this, view);
        // Back after the activity was recreated while the camera or crop app ran.
        if (savedInstanceState != null) {
            mCameraFilePath = savedInstanceState.getString("cameraFilePath");
            uritempFile = savedInstanceState.getParcelable("cropFile");
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateView.
        outState.putString("cameraFilePath", mCameraFilePath);
        outState.putParcelable("cropFile", uritempFile);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field through the binding made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handData checks resultCode itself, so a cancelled camera or gallery result still reaches
        // it. The crop result is handled only on RESULT_OK.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            handData(data, resultCode);
        } else if (requestCode == CUPREQUEST && resultCode == Activity.RESULT_OK) {
            getImageFromCamera(data);

        }
    }

    //拍照截图处理
    private void getImageFromCamera(Intent data) {
        // A null result intent returns here before either branch, including the branch that reads
        // uritempFile.
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        Bitmap bitmap = null;
        Uri uri = null;
        // This must use the same manufacturer-or-API-24 check as startPhotoZoom. There, the crop
        // wrote to uritempFile; otherwise it returned a bitmap under "data", which is inserted
        // into MediaStore to get a content URI.
        if (Build.MANUFACTURER.contains("Xiaomi") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (uritempFile != null) {
                uri = uritempFile;
            }
        } else {
            if (extras != null) {
                bitmap = extras.getParcelable("data");
                uri = Uri.parse(
                        MediaStore.Images.Media.insertImage(mainActivity.getContentResolver(), bitmap, null, null));
            }
        }
        if (uri != null) {
            // Glide shows the image circle-cropped at once, and the upload starts alongside it;
            // the display does not wait for the upload.
            Glide.with(mainActivity).load(uri).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivNickAvatar);
            getPostFileData(uri);
        }
    }

    /**
     * First upload step: a GET sent with the user's token header. Only when SystemUtil.getStatus
     * accepts the body is its extracted data passed to postFile.
     */
    private void getPostFileData(final Uri uri) {
        GetRequest<String> request = OkGo.<String>get(ApiConstants.API_GET_UPLOAD_HEADER)
                .headers("token", mainActivity.getUserData().getToken());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.e(response.body());
                if (SystemUtil.getStatus(response.body())) {
                    String jsData = SystemUtil.getJsData(response.body());
                    postFile(uri, jsData);
                }
            }
        });
    }

    /**
     * Second upload step: resolves uri to a File, then posts a multipart form to the host named in
     * jsData. The object key is built as dir plus the file name.
     */
    private void postFile(Uri uri, String jsData) {
        try {
            // The older crop path gives a MediaStore content URI, whose file is in its DATA column.
            Cursor cursor = "content".equals(uri.getScheme()) ? mainActivity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null) : null;
            File file = new File(cursor != null && cursor.moveToFirst() ? cursor.getString(0) : uri.getPath());
            if (cursor != null) cursor.close();
            // jsData must hold host, dir, policy, accessid, callback and signature. A missing one
            // throws JSONException, which the catch below swallows, and no upload is sent.
            JSONObject jsonObject = new JSONObject(jsData);
            PostRequest request = OkGo.post(jsonObject.getString("host"))
                    .isMultipart(true)
                    .params("file", file)
                    .params("name", file.getName())
                    .params("key", jsonObject.getString("dir") + file.getName())
                    .params("policy", jsonObject.getString("policy"))
                    .params("OSSAccessKeyId", jsonObject.getString("accessid"))
                    .params("success_action_status", 200)
                    .params("callback", jsonObject.getString("callback"))
                    .params("signature", jsonObject.getString("signature"));
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    LogUtil.e("上传" + response.body());
                    // avatarPath is set only here, to the reply's fileName, which submit then
                    // forwards as type 2.
                    avatarPath = SystemUtil.getJsString("fileName", response.body());
                }
            });
        } catch (Exception e) {

        }

    }

    //处理相册或相机返回的图片，启动裁剪
    private void handData(Intent intent, int resultCode) {
        Uri uri = null;
        if (resultCode == Activity.RESULT_OK) {
            // 如果intent返回有数据，就用intent获取；如果没有数据，就从先前指定的拍照路径读取。
            if (intent != null && (intent.getData() != null || intent.getClipData() != null)) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();

                // When both are present, the data string wins because it is checked last; ClipData
                // item 0 is used only when there is no data string.
                if (clipData != null) {
                    uri = clipData.getItemAt(0).getUri();
                }
                if (dataString != null) {
                    uri = Uri.parse(dataString);
                }
            } else {
                // With no returned image (the camera returns none, or an empty intent), the photo
                // is read from the path the camera was told to write to. A missing file ends the
                // flow.
                File file = new File(mCameraFilePath);
                if (!file.exists()) {
                    return;
                }
                // The same FileProvider rule as in createCameraIntent applies, so the crop app
                // gets a content URI on API 24 and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(MyApplication.getInstance(),
                            MyApplication.getInstance().getPackageName()
                                    + ".FileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
            }

        }
        // After a cancel, uri stays null and no crop starts.
        if (uri != null) {
            startPhotoZoom(uri);
        }
    }

    /*调整图片 */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        /**
         *  Android 7.0 系统解决拍照的问题
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra("noFaceDetection", false);
            // These grants let the crop app read the source content URI and write its output.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // 设置裁剪
        intent.putExtra("crop", "true");
        if (SystemUtil.isEmui()) {
            // emui 下使用特殊的裁剪框比例
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            // 裁剪框比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", DisplayUtils.getScreenWidth(mainActivity) / 2);

        intent.putExtra("outputY", DisplayUtils.getScreenWidth(mainActivity) / 2);

        // Same condition as in getImageFromCamera. Here the result goes to a new random-named file
        // in the app's external "images" dir, remembered in uritempFile; otherwise the bitmap
        // comes back in the result extras.
        if (Build.MANUFACTURER.contains("Xiaomi") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File avaterFileDir = mainActivity.getExternalFilesDir("images");
            if (!avaterFileDir.exists()) {
                avaterFileDir.mkdirs();
            }
            uritempFile = Uri.fromFile(new File(avaterFileDir.getPath() + "/" + UUID.randomUUID()
                    .toString().replace("-", "") + ".jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        } else {
            intent.putExtra("return-data", true);
        }

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        //裁剪结果在 onActivityResult 中处理
        startActivityForResult(intent, CUPREQUEST);
    }

    /**
     * True for the CJK ideograph blocks and for the general punctuation, CJK symbol and
     * half/fullwidth blocks, so full-width punctuation also counts as 2.
     */
    private boolean isChinese(char a) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(a);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    // 计算字符个数 中文2个字符，英文1个字符 方法
    private int calculateLength(String charSequence) {
        // Counts per char unit, so a character outside the BMP adds 1 for each of its two
        // surrogates. For example, "ab中" gives 1 + 1 + 2 = 4.
        double len = 0;
        char[] cs = charSequence.toCharArray();
        for (char a : cs) {
            if (isChinese(a)) {
                len += 2;
            } else {
                len += 1;
            }
        }
        return (int) len;
    }


}
