package examples.ejb.ejb30.domain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToMany;

/**
 * A person who reviews and watches items. Written without inline enhancement: the build enhances
 * it.
 */
@Entity
public class Reviewer extends Person {

    /**
     * The owning side of the watch relation; Item.watchers is mapped by it.
     */
    @ManyToMany
    private List<Item> watchedItems = new ArrayList<Item>();

    protected Reviewer() { }

    public Reviewer(String name) {
        super(name);
    }

    public List<Item> getWatchedItems() {
        return watchedItems;
    }
}
