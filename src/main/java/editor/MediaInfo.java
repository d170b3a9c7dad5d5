package editor;

/**
 * Output settings of an ffmpeg run: the target size (0 keeps the source size) and the output path.
 */
public class MediaInfo {
    public int width = 0;
    public int height = 0;
    public String outputPath;

    public MediaInfo(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * width:height reduced by their greatest common divisor, for setdar; 1280x720 gives "16:9".
     */
    public String getDisplayAspectRatio() {
        int a = width, b = height;
        // Euclid's algorithm; a ends as the greatest common divisor, 120 for 1920x1080.
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        // a is 0 only when both sides are 0; "0:0" is then returned instead of dividing by zero.
        return a == 0 ? width + ":" + height : (width / a) + ":" + (height / a);
    }

    /**
     * Extra output arguments; none are set, so the streams are copied.
     */
    public String getOutputOptions() {
        return "";
    }
}
