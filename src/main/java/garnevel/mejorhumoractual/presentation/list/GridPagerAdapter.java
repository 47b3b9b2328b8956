/*
 * Feeds a ViewPager with a single tab whose page is always the same GridFragment instance.
 * updateVideos and updateFavourites both push their list into that one fragment, so whichever is
 * called last decides what the grid shows. The tab title comes from the tab_videos string.
 */
package garnevel.mejorhumoractual.presentation.list;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import garnevel.mejorhumoractual.R;
import garnevel.mejorhumoractual.datamodel.Config;
import garnevel.mejorhumoractual.datamodel.Video;

/**
 * The grid's tabs: one page, which shows the current list of videos.
 */
public class GridPagerAdapter extends FragmentPagerAdapter {
    private final Context mContext;
    /**
     * Created once per adapter, so getItem hands the pager this exact fragment and later updates
     * reach the page on screen.
     */
    private final GridFragment mGridFragment = new GridFragment();

    public GridPagerAdapter(FragmentManager fragmentManager, Context context, Config config) {
        super(fragmentManager);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return mGridFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(R.string.tab_videos);
    }

    public void updateVideos(List<Video> videos) {
        mGridFragment.setVideos(videos);
    }

    public void updateFavourites(List<Video> favourites) {
        mGridFragment.setVideos(favourites);
    }
}
