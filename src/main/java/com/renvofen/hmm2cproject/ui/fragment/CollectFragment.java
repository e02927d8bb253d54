/*
 * Lists the user's collected items of one resource type in a vertical RecyclerView. initData sets
 * up the layout manager, the adapter and a spacing decoration, then getNetData fetches the list
 * once. On code 10001 an empty list shows an empty-state layout; otherwise the data replaces the
 * adapter's contents. Other codes leave the list empty with no message. This code has no paging or
 * refresh.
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
import com.renvofen.hmm2cproject.bean.MyCollectBean;
import com.renvofen.hmm2cproject.ui.adapter.MyCollectAdapter;
import com.renvofen.hmm2cproject.utils.ApiConstants;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.MyCallBack;
import com.renvofen.hmm2cproject.utils.SpaceItemDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.rv_collect)
    RecyclerView rvCollect;
    private MyCollectAdapter collectAdapter;
    /**
     * Resource type filter given to newInstance; 0 fetches every type.
     */
    private int resourceType;

    public static CollectFragment newInstance(int resourceType) {
        CollectFragment fragment = new CollectFragment();
        fragment.resourceType = resourceType;
        return fragment;
    }

    @Override
    public Integer initView() {
        return R.layout.fragment_collect;
    }

    @Override
    protected void initData() {
        rvCollect.setLayoutManager(new LinearLayoutManager(mActivity));
        collectAdapter = new MyCollectAdapter(new ArrayList<>());
        rvCollect.setAdapter(collectAdapter);
        // Adds a gap of 16dp, converted to pixels for the current screen, between items.
        rvCollect.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(mActivity, 16.0F)));
        getNetData();
    }

    private void getNetData() {
        HttpParams params = new HttpParams();
        // type 0 means all resource types, so no filter is sent
        if (resourceType != 0) {
            params.put("type", resourceType);
        }
        OkGo.<String>get(ApiConstants.API_MY_COLLECT)
                .params(params)
                .execute(new MyCallBack() {
                    @Override
                    public void onMySuccess(Response<String> response) {
                        Type jsonType = new TypeToken<BaseBean<List<MyCollectBean>>>() {
                        }.getType();
                        BaseBean<List<MyCollectBean>> baseBean = new Gson().fromJson(response.body(), jsonType);
                        if (baseBean.getCode() == 10001) {
                            // An empty list sets the empty-state layout and leaves the adapter's
                            // initial empty list in place.
                            if (baseBean.getData().size() == 0) {
                                collectAdapter.setEmptyView(R.layout.layout_empty_my_collect);
                            } else {
                                // Replaces the adapter's list with the server's list.
                                collectAdapter.setNewInstance(baseBean.getData());
                            }
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
