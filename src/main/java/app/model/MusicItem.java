package app.model;

/**
 * One local audio file read from the media store: display name, file path and duration in
 * milliseconds, kept as the strings the cursor returned.
 */
public class MusicItem {

    public String name;

    public String path;

    /**
     * Milliseconds kept as text, so it must be parsed before any arithmetic.
     */
    public String duration;

    public MusicItem(String name, String path, String duration) {
        this.name = name;
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

}
