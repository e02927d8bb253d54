/*
 * Fluent helper that finds the title bar views in an activity's layout, or under a given view, and
 * lets callers set the title, side texts, side icons, click listeners and a color scheme in
 * chained calls. Each setter returns this. The text and icon setters change visibility, and the
 * listener setters attach only to views that are visible at call time. So a side's text or icon
 * must be set before its listener.
 */
package com.renvofen.hmm2cproject.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvofen.hmm2cproject.R;

/**
 * Description: 头部标题栏的配置
 */
public class TitleBuilder {
    private LinearLayout top_bar;
    private TextView text;
    private RelativeLayout titleBar;
    private ImageView leftIco;
    private ImageView rightIco;
    private TextView leftText;
    private TextView rightText;

    private View titleView;
    private Activity context;

    /** 0为背景透明的白色字体，1为背景白色的黑色字体 */
    private  int type;

    /**
     * Searches the activity's content. titleView is used without a null check, so the layout must
     * contain title_bar, and setBack needs top_bar as well.
     */
    public TitleBuilder(Activity activity) {
        context = activity;
        titleView = activity.findViewById(R.id.title_bar);
        text = titleView.findViewById(R.id.title_text);
        titleBar = titleView.findViewById(R.id.title_bar);
        leftIco = titleView.findViewById(R.id.title_leftIco);
        rightIco = titleView.findViewById(R.id.title_rightIco);
        top_bar = activity.findViewById(R.id.top_bar);
        rightText = titleView.findViewById(R.id.title_rightText);
        leftText = titleView.findViewById(R.id.title_leftText);
    }

    /**
     * Runs the same lookups as the activity constructor but searches under srcView, so a layout
     * inflated separately from the activity can be configured.
     */
    public TitleBuilder(Activity activity, View srcView) {
        context = activity;
        top_bar = srcView.findViewById(R.id.top_bar);
        titleView = srcView.findViewById(R.id.title_bar);
        text = titleView.findViewById(R.id.title_text);
        titleBar = titleView.findViewById(R.id.title_bar);
        leftIco = titleView.findViewById(R.id.title_leftIco);
        rightIco = titleView.findViewById(R.id.title_rightIco);
        rightText = titleView.findViewById(R.id.title_rightText);
        leftText = titleView.findViewById(R.id.title_leftText);
    }


    /**
     * 设置标题文本
     */
    public TitleBuilder setTitleText(String titleText) {
        // An empty or null title leaves the text already in the layout in place.
        if (!TextUtils.isEmpty(titleText)) {
            text.setText(titleText);
        }
        return this;
    }


    /**
     * 设置右侧的文字
     */
    public TitleBuilder setRightText(String titleText) {
        // Only non-empty text makes the view visible, so an empty string does not hide text shown
        // by an earlier call.
        if (!TextUtils.isEmpty(titleText)) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(titleText);
        }
        return this;
    }

    /**
     * 设置左侧的文字
     */
    public TitleBuilder setLeftText(String titleText) {
        if (!TextUtils.isEmpty(titleText)) {
            leftText.setVisibility(View.VISIBLE);
            leftText.setText(titleText);
        }
        return this;
    }

    /**
     * 设置左上角的图标
     */
    public TitleBuilder setLeftIco(int resourceId) {
        // A resource id of 0 or less hides the icon with GONE, and any larger id shows it.
        leftIco.setVisibility(resourceId > 0 ? View.VISIBLE : View.GONE);
        leftIco.setImageResource(resourceId);
        return this;
    }

    /**
     * 设置标题栏背景和标题文字颜色
     * @param type 0为背景透明的白色字体，1为背景白色的黑色字体
     */
    public  TitleBuilder setBack(int type){
        this.type = type;
        // Types other than 0 and 1 are stored but change no colors.
        if (type == 0){
            top_bar.setBackgroundColor(context.getColor(android.R.color.transparent));
            text.setTextColor(context.getColor(android.R.color.white));
        }else if (type == 1){
            top_bar.setBackgroundColor(context.getColor(android.R.color.white));
            text.setTextColor(context.getColor(android.R.color.black));
        }

        return this;
    }

    /**
     * 设置右上角图标
     */
    public TitleBuilder setRightIco(int resourceId) {
        rightIco.setVisibility(resourceId > 0 ? View.VISIBLE : View.GONE);
        rightIco.setImageResource(resourceId);
        return this;
    }

    /**
     * 左侧图标的点击事件
     */
    public TitleBuilder setLeftIcoListening(View.OnClickListener listening) {
        // Visibility is checked now, so a listener passed before setLeftIco has made the icon
        // visible is dropped.
        if (leftIco.getVisibility() == View.VISIBLE) {
            leftIco.setOnClickListener(listening);
        }
        return this;
    }

    /**
     * 右侧图标的点击事件
     */
    public TitleBuilder setRightIcoListening(View.OnClickListener listening) {
        if (rightIco.getVisibility() == View.VISIBLE) {
            rightIco.setOnClickListener(listening);
        }
        return this;
    }

    /**
     * 右侧文字的点击事件
     */
    public TitleBuilder setRightTextListener(View.OnClickListener listener) {
        // As with the icon listeners, the text must already have been made visible by
        // setRightText, or the listener is not attached.
        if (rightText.getVisibility() == View.VISIBLE) {
            rightText.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 左侧文字的点击事件
     */
    public TitleBuilder setLeftTextListener(View.OnClickListener listener) {
        if (leftText.getVisibility() == View.VISIBLE) {
            leftText.setOnClickListener(listener);
        }
        return this;
    }



}
