/*
 * Pages through a fixed list of fragments. getItem returns the instance already in the list rather
 * than building a new one, and the page count is the list size, so a null list fails as soon as
 * the pager asks for the count.
 */
package com.mellerex.transporttruck.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mellerex.transporttruck.fragment.BaseFragment;

import java.util.List;

/**
 * 翻页Fragment的数据适配容器
 */
public class PageFragmentAdapter extends FragmentStatePagerAdapter {

	private List<BaseFragment> fragments = null;

	public PageFragmentAdapter(FragmentManager fm,
			List<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
