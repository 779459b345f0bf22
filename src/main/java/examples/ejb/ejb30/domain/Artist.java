package examples.ejb.ejb30.domain;

import javax.persistence.Entity;

/**
 * The artist of an item. Written without inline enhancement: the build enhances it.
 */
@Entity
public class Artist extends Person {

    protected Artist() { }

    public Artist(String name) {
        super(name);
    }
}
