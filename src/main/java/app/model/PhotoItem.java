/*
 * Mutable record for one photo: its id and path, file and folder indices, an optional effect image
 * path, a running count, a selection flag and a type.
 */
package app.model;

public class PhotoItem {

    public long id;
    public String imagePath;

    public int fileIndex;
    public int folderIndex;

    public String effectImagePath;
    public int count;
    /**
     * Boxed Boolean, so it is null until set, and toString then prints null.
     */
    public Boolean selected;
    public int type;

    public void incrementCount() {
        this.count++;
    }

    public int getFolderIndex() {
        return folderIndex;
    }


    @Override
    public String toString() {
        // The text label reads PhotosDetailModel and leaves out type.
        StringBuilder sb = new StringBuilder("PhotosDetailModel{id=");
        sb.append(this.id);
        sb.append(", imagePath='");
        sb.append(this.imagePath);
        sb.append('\'');
        sb.append(", fileIndex=");
        sb.append(this.fileIndex);
        sb.append(", folderIndex=");
        sb.append(this.folderIndex);
        sb.append(", effectImagePath='");
        sb.append(this.effectImagePath);
        sb.append('\'');
        sb.append(", count=");
        sb.append(this.count);
        sb.append(", Selected=");
        sb.append(this.selected);
        sb.append('}');
        return sb.toString();
    }
}
