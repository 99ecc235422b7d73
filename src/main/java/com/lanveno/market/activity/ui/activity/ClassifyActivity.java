/*
 * Shows the sub-categories of one category as swipeable tabs. initData sends the category id from
 * the Intent to the presenter, which calls back showClassifyTab with the list. That method builds
 * one SecondClassifyFragment per entry, each with its own cate_id argument, and wires them to the
 * ViewPager and TabLayout. Tabs and pages use the same list index, so titles and pages stay
 * aligned.
 */
package com.lanveno.market.activity.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.bean.ClassifyTabBean;
import com.lanveno.market.activity.constract.ClassifyTabContract;
import com.lanveno.market.activity.presenter.ClassifyTabPresenter;
import com.lanveno.market.activity.ui.fragment.SecondClassifyFragment;
import com.lanveno.market.activity.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Second-level categories of the category in the "type" extra: one tab (SecondClassifyFragment) each.
 */
public class ClassifyActivity extends BaseActivity<ClassifyTabContract.IClassifyTabView, ClassifyTabPresenter> implements ClassifyTabContract.IClassifyTabView {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_classify;
    }

    @Override
    protected void initView() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        HashMap<String, String> map = new HashMap<>();
        // The id arrives as the String extra "type" and is sent as cate_id; with no such extra the
        // value is null.
        map.put("cate_id", getIntent().getStringExtra("type"));
        mPresenter.requestClassifyTab(map);
    }

    @Override
    protected ClassifyTabPresenter createPresenter() {
        return new ClassifyTabPresenter();
    }

    @Override
    public void showClassifyTab(ClassifyTabBean classifyTabBean) {
        // A missing bean, data or list leaves the pager without an adapter, so no tabs appear.
        if (classifyTabBean == null || classifyTabBean.getData() == null || classifyTabBean.getData().getList() == null) {
            return;
        }
        final List<ClassifyTabBean.DataBean.ListBean> tabs = classifyTabBean.getData().getList();
        final List<Fragment> fragments = new ArrayList<>();
        // Fragments are built up front in list order; an empty list gives an adapter with zero
        // pages.
        for (ClassifyTabBean.DataBean.ListBean tab : tabs) {
            SecondClassifyFragment fragment = new SecondClassifyFragment();
            Bundle bundle = new Bundle();
            // cate_id is stored in the arguments as a String via String.valueOf, whatever its type
            // in the bean.
            bundle.putString("cate_id", String.valueOf(tab.getCate_id()));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment for that index; the adapter never creates new
                // ones.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).getCate_name();
            }
        });
        // Builds one tab per page from getPageTitle and keeps tab and page selection in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
