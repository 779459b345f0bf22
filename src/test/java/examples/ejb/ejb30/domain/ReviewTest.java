/*
 * Checks Review and Item.addReview. A review needs a reviewer and an item, and a rating from 0 to
 * 5. addReview refuses null or another item's review, keeps reviews newest first and keeps a
 * running average rating. The stored review rows are counted with JPQL, and a reloaded item rates
 * and orders from them.
 */
package examples.ejb.ejb30.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.persistence.EntityManager;

import org.junit.Test;

public class ReviewTest extends UnitCase {

    @Test
    public void reviewNeedsReviewerItemAndRatingFromZeroToFive() {
        Reviewer reviewer = new Reviewer("Bounds Reviewer");
        Movie movie = new Movie("Bounds");
        // Both bounds are inclusive, and a null comment is accepted.
        assertEquals(0, new Review(reviewer, movie, 0, null).getRating());
        assertEquals(5, new Review(reviewer, movie, 5, "top").getRating());
        assertThrows(IllegalArgumentException.class, () -> new Review(reviewer, movie, -1, "low"));
        assertThrows(IllegalArgumentException.class, () -> new Review(reviewer, movie, 6, "high"));
        // A missing reviewer or item throws NullPointerException, not IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> new Review(null, movie, 3, "who"));
        assertThrows(NullPointerException.class, () -> new Review(reviewer, null, 3, "what"));
    }

    @Test
    public void addReviewKeepsRunningAverageNewestFirstAndStoresReviews() {
        Reviewer reviewer = new Reviewer("Average Reviewer");
        Movie movie = movie("Averaged", "Average Director");
        Music other = new Music("Other Item");
        assertFalse(movie.addReview(null));
        // A review made for a different item, whether a Music or another Movie, is refused.
        assertFalse(movie.addReview(new Review(reviewer, other, 5, "elsewhere")));
        assertFalse(movie.addReview(new Review(reviewer, new Movie("Other"), 5, "elsewhere")));
        Review first = new Review(reviewer, movie, 4, "good");
        Review second = new Review(reviewer, movie, 1, "bad");
        Review third = new Review(reviewer, movie, 4, "good again");
        assertTrue(movie.addReview(first));
        assertTrue(movie.addReview(second));
        // The average of 4 and 1 is 2.5.
        assertEquals(2.5f, movie.getRating(), 0.001f);
        assertTrue(movie.addReview(third));
        // Adding 4 gives (4 + 1 + 4) / 3 = 3.
        assertEquals(3f, movie.getRating(), 0.001f);
        // The newest review sits at index 0, so the first one added ends at index 2.
        assertSame(third, movie.getReviews().get(0));
        assertSame(second, movie.getReviews().get(1));
        assertSame(first, movie.getReviews().get(2));
        assertEquals(2, movie.getReviews().indexOf(first));
        store(reviewer, movie);

        EntityManager em = emf.createEntityManager();
        // JPQL COUNT yields a Long, hence 3L; the three reviews were stored through the movie
        // alone.
        assertEquals(3L, em.createQuery("SELECT COUNT(r) FROM Review r WHERE r.reviewed.id = :id")
            .setParameter("id", movie.getId()).getSingleResult());
        em.close();
    }

    @Test
    public void loadedItemRatesFromStoredReviewsNewestFirst() throws InterruptedException {
        Reviewer reviewer = new Reviewer("Order Reviewer");
        Movie movie = movie("Ordered", "Order Director");
        Review older = new Review(reviewer, movie, 2, "meh");
        // The pause separates the creation of older from that of the next review, and the reloaded
        // order below relies on that.
        Thread.sleep(5);
        movie.addReview(older);
        movie.addReview(new Review(reviewer, movie, 5, "great"));
        store(reviewer, movie);

        EntityManager em = emf.createEntityManager();
        Item loaded = em.find(Item.class, movie.getId());
        // The rating is rebuilt from stored reviews: (2 + 5) / 2 = 3.5.
        assertEquals(3.5f, loaded.getRating(), 0.001f);
        assertEquals(2, loaded.getReviews().size());
        // The older review is last after reload; ids are compared because the loaded review is a
        // new instance.
        assertEquals(older.getId(), loaded.getReviews().get(1).getId());
        // Within one manager the review's item is the very instance that was found.
        assertSame(loaded, loaded.getReviews().get(0).getReviewed());
        em.close();
    }
}
