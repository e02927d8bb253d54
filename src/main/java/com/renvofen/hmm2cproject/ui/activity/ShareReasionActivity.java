/*
 * Lets the user write a reason, up to 100 characters, for sharing a lesson. initViews parses the
 * ShareBean passed as JSON in the "shareData" extra, caps the input and keeps an "n/100" counter
 * up to date. initDatas then shows the lesson's image, name, type label and optional topic name;
 * it reads shareData, so initViews must run before it. The commit button sends the share data and
 * the trimmed reason to PreviewShareReasionActivity through a result launcher, and this screen
 * closes when the preview returns RESULT_OK.
 */
package com.renvofen.hmm2cproject.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.LessonItemBean;
import com.renvofen.hmm2cproject.bean.ShareBean;
import com.renvofen.hmm2cproject.ui.view.NiceImageView;
import com.renvofen.hmm2cproject.utils.RoundedCornersTransformation;
import com.renvofen.hmm2cproject.utils.SoftHideKeyBoardUtil;
import com.renvofen.hmm2cproject.utils.StatusBarUtil;
import com.renvofen.hmm2cproject.utils.TitleBuilder;

public class ShareReasionActivity extends BaseActivity {
    @BindView(R.id.iv_resources_img)
    NiceImageView ivResourcesImg;
    @BindView(R.id.et_share_reasion_edit)
    EditText etShareReasionEdit;
    @BindView(R.id.tv_share_reasion_count)
    TextView tvShareReasionCount;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.tv_share_reasion_commit)
    TextView tvShareReasionCommit;
    @BindView(R.id.tv_resources_origin_name)
    TextView tvResourcesOriginName;
    @BindView(R.id.tv_resources_name)
    TextView tvResourcesName;
    @BindView(R.id.tv_resources_type)
    TextView tvResourcesType;
    /**
     * This value sets both the input filter's cap and the counter's denominator, so changing it
     * changes both.
     */
    private Integer maxLength = 100;
    private ShareBean shareData;
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_reasion;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setViewTopPadding(this, R.id.top_bar);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        new TitleBuilder(this)
                .setLeftIco(R.drawable.round_back)
                .setTitleText(getString(R.string.title_share_reason))
                .setBack(1)
                .setLeftIcoListening(v-> finish());

        // The same JSON is serialized again at commit and passed on to the preview.
        shareData = new Gson().fromJson(getIntent().getStringExtra("shareData"), ShareBean.class);

        // LengthFilter cuts typed or pasted text at 100 characters, so the counter never exceeds
        // its denominator.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        etShareReasionEdit.setFilters(filters);
        TextWatcher textWatcher =new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher is detached while the counter is rebuilt and reattached at the end,
                // so the update cannot re-enter it.
                etShareReasionEdit.removeTextChangedListener(this);
                SpannableStringBuilder textCount = new SpannableStringBuilder();
                // For example, typing "abc" shows "3/100", with the 3 in dark grey, the slash in
                // the view's default color and 100 in light grey. An empty field shows a light
                // grey 0. Before the first edit, the counter shows only what the layout sets.
                textCount
                        .append(s.length() + "", new ForegroundColorSpan(s.length() > 0 ? Color.parseColor("#FF333333") : Color.parseColor("#FFB5B5B6")),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        .append("/")
                        .append(maxLength.toString(),new ForegroundColorSpan(Color.parseColor("#FFB5B5B6")),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvShareReasionCount.setText(textCount);
                etShareReasionEdit.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };
        etShareReasionEdit.addTextChangedListener(textWatcher);
        SoftHideKeyBoardUtil.assistActivity(this);
    }

    @Override
    protected void initDatas() {
        // The passed ShareBean is expected to carry a lesson; every field below comes from it.
        LessonItemBean item = shareData.lesson;
        Glide.with(this)
                .load(item.ossImagePc)
                .transform(new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCornersTransformation(this,0, 8, 0, 8)
                ))
                .into(ivResourcesImg);
        tvResourcesName.setText(item.name);
        // A lessonType of 2 shows the article label; any other value shows the lesson label.
        if(item.lessonType == 2){
            tvResourcesType.setText(R.string.label_type_article);
        }else {
            tvResourcesType.setText(R.string.label_type_lesson);
        }
        // The topic name is shown only when the extension exists, holds a JSON object under
        // "topic", and that object has a non-null "topicName". Otherwise the text view keeps its
        // layout text.
        if(item.extension != null && item.extension.has("topic") && item.extension.get("topic").isJsonObject()){
            JsonObject topic = item.extension.getAsJsonObject("topic");
            if(topic != null){
                if(topic.has("topicName") && !topic.get("topicName").isJsonNull()){
                    tvResourcesOriginName.setText(topic.get("topicName").getAsString());
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        // AndroidX requires registration before the activity is started, which is why it is done
        // here at setup time rather than inside the click handler that uses it.
        intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only RESULT_OK closes this screen; backing out of the preview returns here with the
            // text intact.
            if (result.getResultCode() == RESULT_OK) {// 页面更新操作
                finish();
            }
        });

        // This runs on every global layout pass. While the reason field has focus, each pass
        // scrolls to the bottom of the scroll view, for example when the window resizes after the
        // soft keyboard opens.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if(etShareReasionEdit.hasFocus()){
                nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });

        tvShareReasionCommit.setOnClickListener(v-> {
            Intent intent = new Intent(ShareReasionActivity.this, PreviewShareReasionActivity.class);
            intent.putExtra("shareData", new Gson().toJson(shareData));
            // Only leading and trailing whitespace is removed: "  good read " is sent as "good
            // read".
            intent.putExtra("reason", etShareReasionEdit.getText().toString().trim());
            intentActivityResultLauncher.launch(intent);
        });
    }
}
