package editor;

import java.util.ArrayList;

/**
 * The ffmpeg argument list, one argument per entry.
 */
public class CommandBuilder extends ArrayList<String> {

    public CommandBuilder append(float value) {
        // The float is written by String.valueOf, so 2 becomes "2.0".
        add(String.valueOf(value));
        return this;
    }
}
