/*
 * Tests Item's persistence and checks. Movies and music stored with artists that were never
 * persisted are found through Item.class as their concrete subclass. Each item's ITEM_TYPE column
 * holds MOVIE or MUSIC. Setters refuse a null or blank title, a null artist and a negative
 * duration. The named query Item.findByTitle matches titles against a LIKE pattern.
 */
package examples.ejb.ejb30.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.persistence.EntityManager;

import org.junit.Test;

public class ItemTest extends UnitCase {

    @Test
    public void storesItemsWithNewArtistsAndFindsTheirSubclass() {
        Movie movie = movie("Stored Movie", "Stored Director");
        movie.setDuration(95);
        Music music = new Music("Stored Album");
        music.setArtist(new Artist("Stored Band"));
        // Zero is an accepted duration; only negative values are refused.
        music.setDuration(0);
        store(movie, music);

        EntityManager em = emf.createEntityManager();
        // A find through the superclass still yields a Movie, read back from the single ITEM table
        // that the native queries below read.
        Item foundMovie = em.find(Item.class, movie.getId());
        Item foundMusic = em.find(Item.class, music.getId());
        assertTrue(foundMovie instanceof Movie);
        assertEquals("Stored Movie", foundMovie.getTitle());
        assertEquals(Integer.valueOf(95), ((Movie) foundMovie).getDuration());
        assertEquals("Stored Director", foundMovie.getArtist().getName());
        assertTrue(foundMusic instanceof Music);
        assertEquals(Integer.valueOf(0), ((Music) foundMusic).getDuration());
        // An artist's id is its name, and equality is by class and name, so a fresh Artist equals
        // the loaded one.
        assertEquals(new Artist("Stored Band"), em.find(Artist.class, "Stored Band"));
        // The native query reads the type column directly, bypassing the mapping.
        assertEquals("MOVIE", em.createNativeQuery("SELECT ITEM_TYPE FROM ITEM WHERE ID = ?")
            .setParameter(1, movie.getId()).getSingleResult());
        assertEquals("MUSIC", em.createNativeQuery("SELECT ITEM_TYPE FROM ITEM WHERE ID = ?")
            .setParameter(1, music.getId()).getSingleResult());
        em.close();
    }

    @Test
    public void settersRefuseBlankTitleNullArtistAndNegativeDuration() {
        Movie movie = new Movie("Refusing");
        // Each refused call must leave the title as it was, which the last assertion checks.
        assertThrows(IllegalArgumentException.class, () -> movie.setTitle(null));
        assertThrows(IllegalArgumentException.class, () -> movie.setTitle("  "));
        assertThrows(IllegalArgumentException.class, () -> movie.setArtist(null));
        assertThrows(IllegalArgumentException.class, () -> movie.setDuration(-1));
        assertThrows(IllegalArgumentException.class, () -> new Music("Refusing").setDuration(-1));
        assertEquals("Refusing", movie.getTitle());
    }

    @Test
    public void findsItemsByTitlePattern() {
        // The third movie's artist starts with "Pattern" but its title does not, so it must not
        // match the title pattern.
        store(movie("Pattern Dawn", "Pattern Director"), movie("Pattern Dusk", "Pattern Other"),
            movie("Unrelated", "Pattern Third"));

        EntityManager em = emf.createEntityManager();
        // "Pattern D%" matches "Pattern Dawn" and "Pattern Dusk" only, giving 2.
        List<Item> found = em.createNamedQuery("Item.findByTitle", Item.class)
            .setParameter("title", "Pattern D%").getResultList();
        assertEquals(2, found.size());
        for (Item item : found) {
            assertTrue(item.getTitle().startsWith("Pattern D"));
        }
        // A pattern with no match gives an empty list rather than null or an exception.
        assertTrue(em.createNamedQuery("Item.findByTitle", Item.class)
            .setParameter("title", "No Such Title%").getResultList().isEmpty());
        em.close();
    }
}
