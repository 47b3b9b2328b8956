/*
 * Plain holder for one video from the API's lists: the getters and setters only store and return
 * four strings, which stay null until set. GridFragment reads the title and thumbnail of each
 * video for its cells.
 */
package garnevel.mejorhumoractual.datamodel;

/**
 * A video of the API's lists. The field names are the API's JSON keys.
 */
public class Video {

    private String _id;
    private String url;
    private String title;
    private String thumbnail;

    public String get_Id() {
        return _id;
    }

    public void set_Id(String _id) {
        this._id = _id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
