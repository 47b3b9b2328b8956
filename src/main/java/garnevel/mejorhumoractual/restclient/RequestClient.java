package garnevel.mejorhumoractual.restclient;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

import garnevel.mejorhumoractual.R;
import garnevel.mejorhumoractual.VideosGraciososApplication;
import garnevel.mejorhumoractual.datamodel.Config;
import garnevel.mejorhumoractual.datamodel.Video;

/**
 * The app's REST API, at the endpoint that the string resource api_endpoint gives. Calls are
 * asynchronous; their callbacks run on the main thread.
 */
public class RequestClient {

    public interface ApiService {
        @GET("/config.json")
        void getConfig(Callback<Config> callback);

        @GET("/videos")
        void getCategory(@Query("category") String category, Callback<List<Video>> callback);
    }

    public static ApiService getApiService() {
        return new RestAdapter.Builder()
                .setEndpoint(VideosGraciososApplication.getInstance().getString(R.string.api_endpoint))
                .build()
                .create(ApiService.class);
    }
}
