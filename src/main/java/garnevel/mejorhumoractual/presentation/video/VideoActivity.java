/*
 * Shows the intent's title, plays its URL in a WebView with JavaScript on, and keeps a favourites
 * checkbox in step with the saved JSON list. onCreate reads the saved list once and splits it into
 * this video's entry, which only sets the checkbox, and all other entries, kept in order. Each
 * checkbox change rewrites the whole list from those others, adding this video at the end when
 * checked, so marking a video moves it last.
 */
package garnevel.mejorhumoractual.presentation.video;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garnevel.mejorhumoractual.R;
import garnevel.mejorhumoractual.util.PreferencesManager;
import garnevel.mejorhumoractual.util.view.BaseActivity;

/**
 * Plays a video in the app and marks it as a favourite. The extras are the ones that
 * GridActivity.getVideoIntent puts.
 */
public class VideoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private JSONObject mFavourite;
    /**
     * The saved favourites but this video, in their order.
     */
    private final JSONArray mOtherFavourites = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        String id = getIntent().getStringExtra("videoID");
        String title = getIntent().getStringExtra("videoTitle");
        String url = getIntent().getStringExtra("videoUrl");
        ((TextView) findViewById(R.id.video_title)).setText(title);

        WebView player = findViewById(R.id.video_player);
        player.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps page navigation inside this WebView instead of
        // handing it to a browser.
        player.setWebViewClient(new WebViewClient());
        player.loadUrl(url);

        boolean isFavourite = false;
        try {
            mFavourite = new JSONObject().put("url", url).put("title", title).put("id", id)
                    .put("thumbnail", getIntent().getStringExtra("videoThumbnail"));
            String favourites = PreferencesManager.getInstance(this).getFavourites();
            // An empty string means nothing was saved yet, so it is parsed as an empty array.
            JSONArray array = new JSONArray(favourites.equals("") ? "[]" : favourites);
            for (int i = 0; i < array.length(); i++) {
                JSONObject saved = array.getJSONObject(i);
                if (String.valueOf(id).equals(saved.optString("id"))) {
                    isFavourite = true;
                } else {
                    mOtherFavourites.put(saved);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CheckBox favourite = findViewById(R.id.favourite);
        favourite.setChecked(isFavourite);
        favourite.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Example: saved [A, B, C] opened on B gives others [A, C]; unchecking saves [A, C], and
        // checking again saves [A, C, B].
        JSONArray favourites = new JSONArray();
        for (int i = 0; i < mOtherFavourites.length(); i++) {
            favourites.put(mOtherFavourites.opt(i));
        }
        if (isChecked) {
            favourites.put(mFavourite);
        }
        PreferencesManager.getInstance(this).setFavourites(favourites.toString());
    }
}
