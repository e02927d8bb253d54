/*
 * Final step of the form: lists the hope_label_list string resources and lets the user toggle any
 * of them. One SparseBooleanArray, keyed by position, is shared by the click listener, which
 * writes it, and the adapter, which reads it to draw each row. selectNum counts the selected rows,
 * and the submit button is enabled at three or more. Submit joins the selected positions with
 * underscores and posts them on EventBus with type 4.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvofen.hmm2cproject.R;
import com.renvofen.hmm2cproject.bean.EventBean;
import com.renvofen.hmm2cproject.ui.activity.MainActivity;
import com.renvofen.hmm2cproject.utils.DisplayUtils;
import com.renvofen.hmm2cproject.utils.SpaceItemDecoration;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * 最后一问 勾选
 */

public class UserFormFragment extends BaseFragment {

    @BindView(R.id.tv_form_title1)
    TextView tvFormTitle1;
    @BindView(R.id.tv_form_title2)
    TextView tvFormTitle2;
    @BindView(R.id.rv_form_content)
    RecyclerView rvFormContent;
    @BindView(R.id.tv_for_submit)
    TextView tvForSubmit;
    Unbinder unbinder;
    /**
     * Labels shown as rows; their indices are the keys stored in sparseBooleanArray.
     */
    private String[] datas;
    private UserFormAdapter userFormAdapter;
    /**
     * Maps a row position to its selected state; positions never tapped read as false.
     */
    private SparseBooleanArray sparseBooleanArray;
    /**
     * Number of true entries, raised and lowered on every toggle.
     */
    private int selectNum = 0;
    private MainActivity mainActivity;

    @Override
    public Integer initView() {
        return R.layout.fragment_user_form;
    }

    @Override
    protected void initData() {
        datas = mActivity.getResources().getStringArray(R.array.hope_label_list);

        mainActivity = (MainActivity) mActivity;
        mainActivity.setMainTitle("1/1");
        mainActivity.setRightTitle("");
        // The header shows "1/1" with no right-hand text and no back button.
        mainActivity.setBackVisibility(false);

        rvFormContent.setHasFixedSize(true);
        rvFormContent.setNestedScrollingEnabled(false);
        // Vertical scrolling is turned off, and with nested scrolling disabled the list does not
        // scroll on its own.
        rvFormContent.setLayoutManager(new LinearLayoutManager(mainActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The size passed here is only an initial capacity; the array starts with no entries.
        sparseBooleanArray = new SparseBooleanArray(datas.length);
        // The same array instance is handed to the adapter, so toggles made here are visible when
        // rows rebind.
        userFormAdapter = new UserFormAdapter(R.layout.item_user_form, datas, sparseBooleanArray);
        rvFormContent.setAdapter(userFormAdapter);
        rvFormContent.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(mainActivity, 12.0F)));
        userFormAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // get returns false for an unseen key, so the first tap stores true; tapping row 2
                // three times gives true, false, true, and selectNum goes 1, 0, 1.
                sparseBooleanArray.put(position, !sparseBooleanArray.get(position));
                if (sparseBooleanArray.get(position)) {
                    selectNum++;
                } else {
                    selectNum--;
                }
                // For example, selecting rows 0, 2 and 5 enables submit, and deselecting any one
                // of them disables it again.
                tvForSubmit.setEnabled(selectNum >= 3);
                // Rebinds every row so convert redraws each tick and selected state from the
                // array.
                adapter.notifyDataSetChanged();
            }
        });
        tvForSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder builder = new StringBuilder();
                // Keys are visited in ascending order, and rows toggled off stay in the array as
                // false, so the check below skips them.
                for (int i = 0; i < sparseBooleanArray.size(); i++) {
                    if (sparseBooleanArray.get(sparseBooleanArray.keyAt(i))) {
                        // With rows 5, 0 and 3 selected, the builder holds "0_3_5_".
                        builder.append(sparseBooleanArray.keyAt(i)).append("_");
                    }
                }
                // With nothing selected no event is posted; otherwise the trailing underscore is
                // cut, giving "0_3_5".
                if (builder.toString().length() > 0) {
                    builder.replace(builder.toString().length() - 1, builder.length(), "");
                    // Posts with type 4 and, unlike the password step, does not navigate anywhere.
                    EventBus.getDefault().post(EventBean.setData(builder.toString(), 4));
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Row adapter that draws each label and marks it from the shared selection array.
     */
    class UserFormAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


        /**
         * Holds the fragment's own array by reference, not a copy, so it always reflects the
         * latest toggles.
         */
        private final SparseBooleanArray sparseArray;

        public UserFormAdapter(int layoutResId, String[] datas, SparseBooleanArray sparseBooleanArray) {
            // Arrays.asList wraps datas in a fixed-size list backed by the same array.
            super(layoutResId, Arrays.asList(datas));
            sparseArray = sparseBooleanArray;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each row sets its text, then shows the status icon and the selected state of the
            // label from the array entry at its adapter position.
            helper.setText(R.id.tv_item_user_form, item)
                    .setVisible(R.id.iv_user_center_status, sparseArray.get(helper.getAdapterPosition()))
                    .getView(R.id.tv_item_user_form).setSelected(sparseArray.get(helper.getAdapterPosition()));
        }
    }
}
