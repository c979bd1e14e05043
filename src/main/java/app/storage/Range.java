package app.storage;

/**
 * Holds an index and start that PageDaoImpl's range adapter binds.
 */
public class Range {

    public int index;

    public int start;
}
