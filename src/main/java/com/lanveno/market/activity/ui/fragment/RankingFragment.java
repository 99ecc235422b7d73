/*
 * Shows four ranking lists as tabbed pages; each page is a RankingListFragment told which list to
 * show through a "type" argument from 1 to 4. initView builds the four pages once. On every view
 * creation it hands them to a new pager adapter, takes the tab titles from the ranking_tabs string
 * array and links the tab strip to the pager. The view fields are bound in onCreateView and
 * released in onDestroyView. refreshData, initDate and setPageShow pass calls from this fragment's
 * owner on to the child pages.
 */
package com.lanveno.market.activity.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseFragment;
import com.lanveno.market.activity.constract.RankingContract;
import com.lanveno.market.activity.presenter.RankingPresenter;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends BaseFragment<RankingContract.IRankingView, RankingPresenter> {
    Unbinder unbinder;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private List<Fragment> fragmentList;
    private RankingListFragment rankingListFragment;
    private RankingListFragment rankingListFragmentTwo;
    private RankingListFragment rankingListFragmentThree;
    private RankingListFragment rankingListFragmentFour;
    /**
     * Last value passed to setPageShow.
     */
    private boolean isPageShow;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_ranking;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Fixed mode gives every tab an equal share of the width instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // getPageTitle indexes this array by page position, so it needs at least one entry per
        // page.
        String[] rankingTabs = getResources().getStringArray(R.array.ranking_tabs);
        // Pages are created only on the first call. When the view is rebuilt, the same four
        // instances go to the new adapter, so their state and the references refreshData uses stay
        // the same.
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            rankingListFragment = new RankingListFragment();
            Bundle bundle = new Bundle();
            // The child reads this key to choose its ranking; pages are added in the order 1 to 4,
            // so tab position p shows type p + 1.
            bundle.putInt("type", 1);
            rankingListFragment.setArguments(bundle);
            rankingListFragmentTwo = new RankingListFragment();
            Bundle bundleTwo = new Bundle();
            bundleTwo.putInt("type", 2);
            rankingListFragmentTwo.setArguments(bundleTwo);
            rankingListFragmentThree = new RankingListFragment();
            Bundle bundleThree = new Bundle();
            bundleThree.putInt("type", 3);
            rankingListFragmentThree.setArguments(bundleThree);
            rankingListFragmentFour = new RankingListFragment();
            Bundle bundleFour = new Bundle();
            bundleFour.putInt("type", 4);
            rankingListFragmentFour.setArguments(bundleFour);
            fragmentList.add(rankingListFragment);
            fragmentList.add(rankingListFragmentTwo);
            fragmentList.add(rankingListFragmentThree);
            fragmentList.add(rankingListFragmentFour);
        }
        // The child fragment manager is used, so these pages are nested under this fragment
        // rather than attached to the activity.
        RankingAdapter rankingAdapter = new RankingAdapter(getChildFragmentManager(), rankingTabs, fragmentList);
        viewPager.setAdapter(rankingAdapter);
        // With four pages, a limit of 3 keeps every page alive whichever tab is selected, so
        // switching tabs does not destroy and recreate them.
        viewPager.setOffscreenPageLimit(3);
        // Ties tab selection to pager position and builds the tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Must run after initView has created the pages, since these four fields are set only there.
     */
    public void refreshData() {
        rankingListFragment.updateRankingBean();
        rankingListFragmentTwo.updateRankingBean();
        rankingListFragmentThree.updateRankingBean();
        rankingListFragmentFour.updateRankingBean();
    }

    /**
     * Only the first page, type 1, receives this call.
     */
    public void initDate() {
        rankingListFragment.initDate();
    }

    @Override
    protected RankingPresenter createPresenter() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding after super has produced the view fills tabLayout and viewPager; the unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed clears the bound view fields until the next
        // onCreateView binds again.
        unbinder.unbind();
    }

    /**
     * When the pages exist, the flag is pushed to each child at once; before initView it is only
     * stored. The cast holds because the list only ever holds RankingListFragment instances.
     */
    public void setPageShow(boolean pageShow) {
        isPageShow = pageShow;
        if (fragmentList != null) {
            for (int i = 0; i < fragmentList.size(); i++) {
                ((RankingListFragment) fragmentList.get(i)).setPageShow(isPageShow);
            }
        }

    }

    /**
     * Serves pages from the shared list in order, with titles from the array at the same position;
     * the page count follows the list, not the array.
     */
    public class RankingAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        private String[] titleList;

        public RankingAdapter(FragmentManager fm, String[] titleList, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
            this.titleList = titleList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList[position];
        }
    }
}
