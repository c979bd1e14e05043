/*
 * A plain record for one row of the Page table, whose public fields follow its columns; the
 * seven-argument constructor leaves updated at zero, a long's default.
 */
package app.storage;

public class Page {

    public int id;

    public String title;

    public String author;

    public String lang;

    public String category;

    public int level;

    public int translated;

    public long updated;

    public Page() {
    }

    public Page(int id, String title, String author, String lang, String category, int level, int translated) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.lang = lang;
        this.category = category;
        this.level = level;
        this.translated = translated;
    }
}
