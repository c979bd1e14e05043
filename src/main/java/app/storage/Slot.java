package app.storage;

/**
 * Holds index and count that PageDaoImpl.updateSlot writes out.
 */
public class Slot {

    public int index;

    public int count = 1;

    public Slot(int index, int count) {
        this.index = index;
        this.count = count;
    }
}
