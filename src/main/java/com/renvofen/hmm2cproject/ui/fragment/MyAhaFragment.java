/*
 * Shows a list of MyCommentBean items fetched from API_MY_AHA and filtered by the isAsk value
 * given to newInstance. initData reads isAsk from the arguments, sets up the RecyclerView with
 * MyCommentAdapter, and starts the request. The callback parses the body into a BaseBean holding
 * the list, then either fills the adapter or shows an empty layout chosen by isAsk.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.BaseBean;
import com.renvofen.hmm2cproject.bean.MyCommentBean;
import com.renvofen.hmm2cproject.ui.adapter.MyCommentAdapter;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.List;

public class MyAhaFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.rv_my_talk)
    RecyclerView rvMyTalk;

    /**
     * Sent as the isAsk request parameter and also used to pick the empty layout.
     */
    private int isAsk;
    private MyCommentAdapter myCommentAdapter;

    /**
     * isAsk is kept in the arguments, so a fragment recreated by the system reads it again.
     */
    public static MyAhaFragment newInstance(int isAsk) {
        MyAhaFragment fragment = new MyAhaFragment();
        Bundle args = new Bundle();
        args.putInt("isAsk", isAsk);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Integer initView() {
        return R.layout.fragment_my_talk;
    }

    @Override
    protected void initData() {
        // getArguments() is set only by newInstance, so a fragment built with the bare constructor
        // gets a NullPointerException here.
        isAsk = getArguments().getInt("isAsk");
        rvMyTalk.setLayoutManager(new LinearLayoutManager(mActivity));
        myCommentAdapter = new MyCommentAdapter(R.layout.item_my_comment);
        rvMyTalk.setAdapter(myCommentAdapter);
        getNetData();
    }

    /**
     * The body is parsed inside onMySuccess. A body whose code is not 10001 is handed to onError
     * with the same response.
     */
    private void getNetData() {
        OkGo.<String>get(ApiConstants.API_MY_AHA)
                .params("isAsk", isAsk)
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        Type dataType = new TypeToken<BaseBean<List<MyCommentBean>>>() {
                        }.getType();
                        BaseBean<List<MyCommentBean>> baseBean = new Gson().fromJson(response.body(), dataType);
                        if (baseBean.getCode() == 10001) {
                            // An empty list only sets the empty view and leaves the adapter data
                            // as it was. An isAsk of 1 picks the good-point layout, and any other
                            // value picks the aha layout.
                            if (baseBean.getData().size() == 0) {
                                myCommentAdapter.setEmptyView(isAsk == 1 ? R.layout.layout_empty_my_good_point : R.layout.layout_empty_my_aha);
                            } else {
                                myCommentAdapter.setNewInstance(baseBean.getData());
                            }
                        } else {
                            onError(response);
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds rvMyTalk on the view from super.onCreateView; the binding is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
