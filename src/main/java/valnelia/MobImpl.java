/*
 * Default per-entity capability state. Both flags start false, so a new mob counts as not yet
 * rolled and not a Pinata until the join handler sets them.
 */
package valnelia;

public class MobImpl implements IPinataMob {
    private boolean isPinata = false;
    private boolean hasBeenChecked = false;

    @Override
    public boolean isPinata() {
        return isPinata;
    }

    @Override
    public void setPinata(boolean pinata) {
        this.isPinata = pinata;
    }

    @Override
    public boolean hasBeenChecked() {
        return hasBeenChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.hasBeenChecked = checked;
    }
}
