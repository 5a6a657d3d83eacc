package valnelia;

public interface IPinataMob {
    /**
     * Cleared at death before any clone spawns, so each Pinata bursts at most once.
     */
    boolean isPinata();
    void setPinata(boolean pinata);

    /**
     * Tracks whether this mob has already been rolled for Pinata status.
     * The chance check runs when the mob joins a world; since that also happens when a mob
     * enters a new dimension, it is guarded so that every mob rolls only ONCE.
     * Pinata clones are marked as checked when they spawn.
     */
    boolean hasBeenChecked();

    void setChecked(boolean checked);
}
