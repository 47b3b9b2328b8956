/*
 * Shows a list of videos in a GridView and reports taps to the hosting GridActivity. setVideos
 * swaps in a new list and tells the adapter to redraw. The adapter reads mVideos on every call, so
 * the grid shows whichever list was set last. Each cell gets its title and a Picasso-loaded
 * thumbnail, with the placeholder drawable when loading fails.
 */
package garnevel.mejorhumoractual.presentation.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import garnevel.mejorhumoractual.R;
import garnevel.mejorhumoractual.datamodel.Video;

/**
 * A grid page: each cell shows a video's thumbnail and title, and a tap hands the video to
 * GridActivity.handleItemClick.
 */
public class GridFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Starts empty, so the grid has zero cells until setVideos is called; setVideos then stores
     * the caller's list reference itself.
     */
    private List<Video> mVideos = new ArrayList<>();

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mVideos.size();
        }

        @Override
        public Video getItem(int position) {
            return mVideos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when the grid offers one, so scrolling doesn't inflate a
            // new layout for every cell.
            View cell = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
            Video video = getItem(position);
            ((TextView) cell.findViewById(R.id.title)).setText(video.getTitle());
            Picasso.with(parent.getContext())
                    .load(video.getThumbnail())
                    .error(R.drawable.placeholder)
                    .into((ImageView) cell.findViewById(R.id.thumbnail));
            return cell;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_grid, container, false);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        return grid;
    }

    public void setVideos(List<Video> videos) {
        mVideos = videos;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The host must be a GridActivity, or the cast throws; position indexes the same list the
     * adapter showed, so cell and video match.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((GridActivity) getActivity()).handleItemClick(mVideos.get(position));
    }
}
