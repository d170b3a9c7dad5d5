/*
 * Holds one folder's name and the photos listed under it.
 */
package app.model;

import java.util.ArrayList;

public class PhotoDirectory {

    public String folderName;
    public ArrayList<PhotoItem> photos;
}
