package editor;

/**
 * A picture laid over the video: its file, an optional filter, position, size and extra overlay
 * options.
 */
public class OverlayItem {
    public String path;
    public String filter;
    public String overlayOptions = "";
    public int x;
    public int y;
    public int width;
    public int height;

    /**
     * A GIF overlay is animated and is read with -ignore_loop 0.
     */
    public boolean isAnimated() {
        // Only the name's ending decides, in any letter case; a null path counts as not animated.
        return path != null && path.toLowerCase().endsWith(".gif");
    }
}
