/*
 * Holds a position, a count and a text label, all set by the constructor.
 */
package app.model;

public class SelectedPhoto {

    public int position;
    public int count;
    public String label;

    public SelectedPhoto(int position, int count, String label) {
        this.position = position;
        this.count = count;
        this.label = label;
    }
}
