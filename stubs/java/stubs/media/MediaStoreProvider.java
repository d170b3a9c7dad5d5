// Stand-in for the device's media store (the "media" content provider): answers the app's
// MediaStore queries for images, video and audio from the files under a root folder, whose
// sub-folders are the albums (buckets). The kind of a file is decided by its extension.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Each query walks root recursively, sorts the files by path, numbers them from 1 in that order,
 * keeps those whose extension fits the uri's kind and, given a fourth segment, whose number
 * matches it, then orders the rows and maps them onto the requested columns; root is static, so
 * the last register call decides what every instance serves.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final List<String> COLUMNS = Arrays.asList(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATE_TAKEN,
            MediaStore.MediaColumns.DURATION);
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac", "amr");

    private static File root;

    /** Serves the files under root as the media store; call it in each test (Robolectric only). */
    public static MediaStoreProvider register(File root) {
        MediaStoreProvider.root = root;
        try {
            return (MediaStoreProvider) Class.forName("org.robolectric.Robolectric")
                    .getMethod("setupContentProvider", Class.class, String.class)
                    .invoke(null, MediaStoreProvider.class, MediaStore.AUTHORITY);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** content://media/external/{images|video|audio}/media[/id]; selection is not applied. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        List<String> kind = segments.size() < 2 ? null
                : segments.get(1).equals("images") ? IMAGES
                : segments.get(1).equals("video") ? VIDEO
                : segments.get(1).equals("audio") ? AUDIO : null;
        String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        if (kind == null || root == null) {
            return cursor;
        }
        List<File> files = new ArrayList<>();
        collect(root, files);
        Collections.sort(files);
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // Ids are positions among all files under root, so they shift when files are added or
            // removed, unlike the media store's stored row ids.
            long id = i + 1;
            if (!kind.contains(extension(file))
                    || (segments.size() > 3 && !segments.get(3).equals(String.valueOf(id)))) {
                continue;
            }
            rows.add(new Object[]{id, file.getAbsolutePath(), file.getName(), file.getParentFile().getName(),
                    file.lastModified(), kind == IMAGES ? null : duration(file)});
        }
        sort(rows, sortOrder);
        for (Object[] all : rows) {
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                int index = COLUMNS.indexOf(columns[c]);
                // A column it does not know yields null here, where the platform provider fails
                // the query.
                row[c] = index >= 0 ? all[index] : null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /** Sorts by a "column [ASC|DESC]" order; any other order keeps the file order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void sort(List<Object[]> rows, String sortOrder) {
        if (sortOrder == null) {
            return;
        }
        String[] parts = sortOrder.trim().split("\\s+");
        int index = COLUMNS.indexOf(parts[0]);
        if (index < 0 || parts.length > 2) {
            return;
        }
        Comparator<Object[]> comparator = Comparator.comparing(row -> (Comparable) row[index],
                Comparator.nullsFirst(Comparator.naturalOrder()));
        rows.sort(parts.length == 2 && parts[1].equalsIgnoreCase("DESC") ? comparator.reversed() : comparator);
    }

    private static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                files.add(child);
            }
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /** Duration in ms read with ffprobe, or 0 when it cannot be read. */
    private static long duration(File file) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", file.getAbsolutePath()).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                process.waitFor();
                return (long) (Double.parseDouble(line.trim()) * 1000);
            }
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
