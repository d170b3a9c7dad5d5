package app.listener;

import app.adapters.TrackAdapter;

/**
 * The row callback of the online track list. The TrackAdapter click listeners cast their listener
 * to this type, reach the activity through owner and pass the tapped position to onItemSelected.
 */
public abstract class MusicSelectionListener implements TrackAdapter.TrackListener {
    public final MusicListCallback owner;

    public MusicSelectionListener(MusicListCallback owner) {
        this.owner = owner;
    }

    /**
     * position is the tapped row's position as the click listeners pass it.
     */
    public abstract void onItemSelected(int position);
}
