/*
 * Lists the user's reflections and lets each one be deleted. initViews sets up the RecyclerView
 * with MyReflectionAdapter, the status bar and the back title. initDatas loads the list with a GET
 * that serves the cache first and then the network, and initListeners hooks each row's more icon.
 * Deletion runs as a chain of action sheet, then confirmation dialog, then a JSON POST that
 * removes the row by adapter position once it succeeds. initListeners needs the adapter created in
 * initViews.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.BaseBean;
import com.renvofen.hmm2cproject.bean.MyReflectionBean;
import com.renvofen.hmm2cproject.ui.adapter.MyReflectionAdapter;
import com.renvofen.hmm2cproject.ui.dialog.ActionSheetDialog;
import com.renvofen.hmm2cproject.ui.dialog.AlertMsgDialog;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyReflectionActivity extends BaseActivity {
    @BindView(R.id.title_leftIco)
    ImageView titleLeftIco;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_rightIco)
    ImageView titleRightIco;
    @BindView(R.id.title_rightText)
    TextView titleRightText;
    @BindView(R.id.title_leftText)
    TextView titleLeftText;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.top_bar)
    LinearLayout topBar;
    @BindView(R.id.rv_my_reflection)
    RecyclerView rvMyReflection;

    /**
     * Created in initViews and shared by the load, click and delete paths, which all read or
     * change its data list.
     */
    private MyReflectionAdapter myReflectionAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_reflection;
    }

    @Override
    protected void initViews() {
        rvMyReflection.setLayoutManager(new LinearLayoutManager(mContext));
        myReflectionAdapter = new MyReflectionAdapter(R.layout.item_my_reflection);
        rvMyReflection.setAdapter(myReflectionAdapter);
        // Registers the more icon so its taps reach the item child click listener set in
        // initListeners; only registered ids are passed to that listener.
        myReflectionAdapter.addChildClickViewIds(R.id.iv_my_reflection_more);

        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        new TitleBuilder(this)
                .setTitleText("我的思考")
                .setLeftIco(R.mipmap.ic_back)
                .setBack(1)
                .setLeftIcoListening(v -> {
                    setResult(RESULT_CANCELED);
                    finish();
                });
    }

    @Override
    protected void initDatas() {
        getNetData();
    }

    @Override
    protected void initListeners() {
        myReflectionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The item and position are read at tap time, before either dialog opens, and carried
            // through to the delete request.
            MyReflectionBean item = myReflectionAdapter.getData().get(position);
            if (view.getId() == R.id.iv_my_reflection_more) {
                new ActionSheetDialog(mContext).builder().setCancelText("取消")
                        .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Dred, which -> {
                            answerDelete(item.getUserQuestionAnswerId(), position);
                        }).show();
            }
        });
    }

    private void answerDelete(String userQuestionAnswerId, int position) {
        // Nothing is sent until the user confirms; the no button gets no listener, so cancelling
        // sends no request.
        AlertMsgDialog dialog = new AlertMsgDialog.Builder(mContext)
                .setType(0)
                .setTitle("确认删除吗？")
                .setContent("该动态下所有回复都会被删除")
                .setOnNoClickListener(null, "取消")
                .setOnYesClickListener(v -> postDelete(userQuestionAnswerId, position), "确认")
                .create();
        dialog.show();
    }

    private void postDelete(String userQuestionAnswerId, int position) {
        // The body is a JSON object with one field, for example {"userQuestionAnswerId":"42"},
        // sent as UTF-8 JSON.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userQuestionAnswerId", userQuestionAnswerId);
        PostRequest<String> deleteCommentRequest = OkGo.<String>post(ApiConstants.API_DELE_MY_REFLECT)
                .upRequestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonObject.toString()));
        deleteCommentRequest.execute(new MyCallBack() {
            @Override
            public void onMySuccess(Response<String> response) {
                // The anonymous TypeToken subclass keeps the generic type BaseBean<Integer> at run
                // time, which Gson needs in order to parse the payload; the data value itself is
                // never read.
                Type type = new TypeToken<BaseBean<Integer>>() {
                }.getType();
                BaseBean<Integer> bean = new Gson().fromJson(response.body(), type);
                // Only code 10001 removes the row, and any other code goes to onError with the
                // same response. When the last row is removed the empty layout takes over:
                // deleting the only reflection leaves size 0 and shows layout_empty_my_reflect.
                if (bean.getCode() == 10001) {
                    myReflectionAdapter.removeAt(position);
                    if (myReflectionAdapter.getData().size() == 0) {
                        myReflectionAdapter.setEmptyView(R.layout.layout_empty_my_reflect);
                    }
                } else {
                    onError(response);
                }
            }
        });
    }

    private void getNetData() {
        // FIRST_CACHE_THEN_REQUEST lets OkGo deliver a stored response for this URL before the
        // network one, with the URL itself as the cache key, so the list can appear at once and
        // then be refreshed. tag(this) groups the request under this activity.
        GetRequest<String> questionRequest = OkGo.<String>get(ApiConstants.API_MY_REFLECT)
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)
                .cacheKey(ApiConstants.API_MY_REFLECT)
                .tag(this);
        questionRequest.execute(new MyCallBack() {
            @Override
            public void onMySuccess(Response<String> response) {
                Type type = new TypeToken<BaseBean<List<MyReflectionBean>>>() {
                }.getType();
                BaseBean<List<MyReflectionBean>> bean = new Gson().fromJson(response.body(), type);
                // A code other than 10001 is passed to onError below, so failures reported by the
                // server share the handling of failed requests.
                if (bean.getCode() == 10001) {
                    List<MyReflectionBean> data = bean.getData();
                    // An empty list also clears the rows shown before (e.g. from the cache), so the
                    // empty layout appears.
                    if (data.size() != 0) {
                        myReflectionAdapter.setNewInstance(data);
                    }else {
                        myReflectionAdapter.setNewInstance(data);
                        myReflectionAdapter.setEmptyView(R.layout.layout_empty_my_reflect);
                    }
                } else {
                    onError(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields from this activity's views.
        ButterKnife.bind(this);
    }

}
