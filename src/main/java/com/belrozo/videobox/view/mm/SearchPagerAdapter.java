/*
 * Supplies the pages of a search screen by creating one fragment for each requested tab, in tab
 * order, up front. The All and Contacts pages get a jumpChats flag set to true. The Messages and
 * Files pages receive the keyword through their constructors. A tab the switch does not handle
 * adds no page, so the page count can be lower than the number of tabs.
 */
package com.belrozo.videobox.view.mm;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belrozo.videobox.fragment.IMSearchTabFragment;
import com.belrozo.videobox.fragment.IMSearchContactsFragment;
import com.belrozo.videobox.fragment.SearchAllFragment;
import com.belrozo.videobox.fragment.SearchChannelsFragment;

import java.util.ArrayList;

public final class SearchPagerAdapter extends FragmentStatePagerAdapter {
    @NonNull
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public SearchPagerAdapter(FragmentManager fragmentManager, @NonNull ArrayList<IMSearchTabFragment.SearchTab> searchTabs, @Nullable String keyword) {
        super(fragmentManager);

        for (IMSearchTabFragment.SearchTab searchTab : searchTabs) {
            switch (searchTab) {
                case ALL:
                    SearchAllFragment allFragment = new SearchAllFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("jumpChats", true);
                    allFragment.setArguments(bundle);
                    fragments.add(allFragment);
                    break;
                case CONTACTS:
                    IMSearchContactsFragment fragment = new IMSearchContactsFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("jumpChats", true);
                    fragment.setArguments(bundle2);
                    fragments.add(fragment);
                    break;
                case CHANNELS:
                    fragments.add(new SearchChannelsFragment());
                    break;
                case MESSAGES:
                    fragments.add(new SearchMessagesFragment(keyword));
                    break;
                case FILES:
                    fragments.add(new SearchFilesFragment(keyword));
                    break;
            }
        }
    }

    @Override
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
        // The state-saving base class may return a fragment restored from saved state instead of
        // the one from getItem. Storing that fragment keeps the list pointing at the fragment
        // actually shown at this position.
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, position);
        Fragment existingFragment = this.getItem(position);
        if (fragment != existingFragment) {
            fragments.set(position, fragment);
        }

        return fragment;
    }

    @Override
    @Nullable
    public final Fragment getItem(int position) {
        // A position past the end returns null.
        if (position >= this.fragments.size()) {
            return null;
        }

        return this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }
}
