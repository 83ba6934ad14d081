/*
 * Pager adapter that serves fragments from the list passed in, holding that list itself, so its
 * size and items are read afresh on each call.
 */
package jb.activity.mbook.business.bookimport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter
{
	private ArrayList fragments;

	public FragmentListPagerAdapter(FragmentManager fm, ArrayList arr)
	{
		super(fm);
		fragments = arr;
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position)
	{
		// Every element must be a Fragment, because the raw list is cast here.
		return (Fragment) fragments.get(position);
	}
}
