/*
 * Declares page and slot reads and writes that PageDaoImpl runs on Room.
 */
package app.storage;

import java.util.List;

public interface PageDao {

    void deleteById(int id);

    void updatePage(Page page);

    String getTitleById(int id);

    long insertPage(Page page);

    // Updates an existing slot row
    void updateSlot(Slot slot);


    List<Page> findByName(String name);

    List<Page> getAll();

}
