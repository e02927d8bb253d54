/*
 * Shows the signed-in user's list of comments or questions, chosen by the isAsk argument read in
 * initData. initData builds the RecyclerView with an initially empty MyCommentAdapter and then
 * starts an asynchronous GET to API_MY_COMMENT with isAsk as a query parameter. The callback
 * parses the body with Gson and either fills the adapter or shows an empty layout. rvMyTalk is
 * bound by ButterKnife in onCreateView and must be bound before initData runs; onDestroyView
 * releases the binding again.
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

/**
 * 我的评论,我的问一问
 */

public class MyTalkFragment extends BaseFragment {

    @BindView(R.id.rv_my_talk)
    RecyclerView rvMyTalk;
    Unbinder unbinder;
    private int isAsk;
    private MyCommentAdapter myCommentAdapter;

    /**
     * Creates the fragment with the isAsk value that is sent as the query parameter and also picks
     * the empty layout. It is kept in the arguments, so a fragment recreated by the system reads it
     * again.
     */
    public static MyTalkFragment newInstance(int isAsk) {
        MyTalkFragment fragment = new MyTalkFragment();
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
        // Requires creation through newInstance, because getArguments() returns null when no
        // arguments were set.
        isAsk = getArguments().getInt("isAsk");
        rvMyTalk.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts with no items; only the network callback gives it data or an empty
        // view.
        myCommentAdapter = new MyCommentAdapter(R.layout.item_my_comment);

        rvMyTalk.setAdapter(myCommentAdapter);
        // The request is asynchronous, so the list stays blank until onMySuccess runs.
        getNetData();
    }

    private void getNetData() {
        OkGo.<String>get(ApiConstants.API_MY_COMMENT)
                .params("isAsk", isAsk)
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // can build a List of MyCommentBean inside BaseBean rather than untyped
                        // maps.
                        Type type = new TypeToken<BaseBean<List<MyCommentBean>>>() {
                        }.getType();
                        BaseBean<List<MyCommentBean>> base = new Gson().fromJson(response.body(), type);
                        // Only code 10001 counts as success; any other code sends the raw response
                        // to onError.
                        if (base.getCode() == 10001) {
                            if (base.getData().size() == 0){
                                // For example, isAsk 2 shows layout_empty_my_talk, and isAsk 1 or
                                // any other value shows layout_empty_my_ask.
                                myCommentAdapter.setEmptyView(isAsk==2?R.layout.layout_empty_my_talk:R.layout.layout_empty_my_ask);
                            }else{
                                // setNewInstance replaces the adapter's whole list with the parsed
                                // one.
                                myCommentAdapter.setNewInstance(base.getData());
                            }
                        } else {
                            onError(response);
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call rvMyTalk is null, so nothing may touch it once the view is destroyed.
        unbinder.unbind();
    }
}
