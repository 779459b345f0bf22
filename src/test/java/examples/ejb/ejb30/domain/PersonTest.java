/*
 * Checks Artist and Reviewer, which are both found by name. Each is stored in its own table.
 * Equality is by class and name, and blank or null names are refused. A reviewer's watched items
 * are stored from its own list and read back from the item's watchers.
 */
package examples.ejb.ejb30.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import javax.persistence.EntityManager;

import org.junit.Test;

public class PersonTest extends UnitCase {

    @Test
    public void artistsAndReviewersAreStoredInTheirOwnTablesAndFoundByName() {
        store(new Artist("Named Artist"), new Reviewer("Named Reviewer"));

        EntityManager em = emf.createEntityManager();
        // A freshly built Artist equals the loaded one, because equality compares only class and
        // name.
        assertEquals(new Artist("Named Artist"), em.find(Artist.class, "Named Artist"));
        assertEquals(new Reviewer("Named Reviewer"), em.find(Reviewer.class, "Named Reviewer"));
        assertEquals(1, count(em, "ARTIST", "Named Artist"));
        // Zero rows under the artist's name in REVIEWER shows that each subclass has a table of
        // its own.
        assertEquals(0, count(em, "REVIEWER", "Named Artist"));
        assertEquals(1, count(em, "REVIEWER", "Named Reviewer"));
        em.close();
    }

    @Test
    public void equalityIsByClassAndNameAndNamesMustNotBeBlank() {
        assertEquals(new Artist("Same"), new Artist("Same"));
        assertEquals(new Artist("Same").hashCode(), new Artist("Same").hashCode());
        assertNotEquals(new Artist("Same"), new Artist("Other"));
        // The same name in different classes is not equal.
        assertNotEquals(new Artist("Same"), new Reviewer("Same"));
        Artist artist = new Artist("Kept");
        // Null and blank names throw, and the name stays "Kept".
        assertThrows(IllegalArgumentException.class, () -> artist.setName(null));
        assertThrows(IllegalArgumentException.class, () -> artist.setName(" "));
        assertEquals("Kept", artist.getName());
    }

    @Test
    public void watchedItemsAreStoredAndListTheWatchers() {
        Reviewer reviewer = new Reviewer("Watcher");
        Movie movie = movie("Watched", "Watched Director");
        reviewer.getWatchedItems().add(movie);
        // Only the reviewer's list is filled; the item's watchers are read back through the
        // mapping owned by Reviewer.
        store(movie, reviewer);

        EntityManager em = emf.createEntityManager();
        // List.of compares elements in order with equals, so the loaded entities must equal the
        // originals.
        assertEquals(List.of(movie), em.find(Reviewer.class, "Watcher").getWatchedItems());
        assertEquals(List.of(reviewer), em.find(Item.class, movie.getId()).getWatchers());
        em.close();
    }

    private static int count(EntityManager em, String table, String name) {
        // The table name is concatenated and the name is bound as a parameter; callers pass only
        // ARTIST or REVIEWER. The result goes through Number because the Java type of a native
        // COUNT depends on the database.
        return ((Number) em.createNativeQuery("SELECT COUNT(*) FROM " + table + " WHERE NAME = ?")
            .setParameter(1, name).getSingleResult()).intValue();
    }
}
