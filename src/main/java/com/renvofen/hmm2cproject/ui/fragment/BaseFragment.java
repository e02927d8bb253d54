/*
 * Base for the app's fragments: it inflates the layout id a subclass returns from initView, binds
 * its views with ButterKnife, then calls initData once the view exists. Because onCreate runs
 * before onCreateView and onViewCreated, mActivity is already set when a subclass uses it in
 * initData.
 */
package com.renvofen.hmm2cproject.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    public AppCompatActivity mActivity;
    public View.OnTouchListener onTouchListener;

    /**
     * Layout resource id inflated in onCreateView; it is unboxed there, so it must not be null.
     */
    public abstract Integer initView();

    protected abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (AppCompatActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(initView(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
