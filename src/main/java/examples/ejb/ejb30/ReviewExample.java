/*
 * Stores a movie and a music item, each with a new artist, plus one reviewer's reviews of both and
 * a watch link to the movie, all in one transaction. It then reads them back through a second
 * entity manager, using the named query Item.findByTitle with the first argument as a LIKE
 * pattern. For each match it prints the type, id, title, artist, duration, average rating, reviews
 * and watchers. The factory is closed in the finally block even when a step throws.
 */
package examples.ejb.ejb30;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import examples.ejb.ejb30.domain.Artist;
import examples.ejb.ejb30.domain.Item;
import examples.ejb.ejb30.domain.Movie;
import examples.ejb.ejb30.domain.Music;
import examples.ejb.ejb30.domain.Review;
import examples.ejb.ejb30.domain.Reviewer;

/**
 * The caller's part: stores a few items with their artists, reviews and watchers through the
 * "reviews" persistence unit, then finds the items whose title matches the LIKE pattern given as
 * the first argument.
 */
public class ReviewExample {

    public static void main(String[] args) {
        // A bare "%" in a LIKE pattern matches every title, so with no argument every stored item
        // is listed.
        String pattern = (args.length > 0) ? args[0] : "%";
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("reviews");
        try {
            EntityManager em = emf.createEntityManager();
            em.getTransaction().begin();
            Movie movie = new Movie("Harbour Lights");
            movie.setArtist(new Artist("Ana Torres"));
            movie.setDuration(118);
            Music music = new Music("Night Songs");
            music.setArtist(new Artist("The Lanterns"));
            music.setDuration(42);
            Reviewer reviewer = new Reviewer("Sam");
            movie.addReview(new Review(reviewer, movie, 4, "Slow start, fine ending"));
            music.addReview(new Review(reviewer, music, 5, "Plays all day here"));
            // Reviewer.watchedItems is the owning side of the watch relation, so adding the movie
            // here is what stores the link; the movie's own watchers list is left untouched.
            reviewer.getWatchedItems().add(movie);
            // Artists and reviews get no persist call of their own; as ItemTest and ReviewTest
            // show, persisting an item stores them too.
            em.persist(reviewer);
            em.persist(movie);
            em.persist(music);
            em.getTransaction().commit();
            em.close();

            // The first manager is already closed, so this new one reads the committed rows into
            // fresh instances.
            em = emf.createEntityManager();
            List<Item> items = em.createNamedQuery("Item.findByTitle", Item.class)
                .setParameter("title", pattern).getResultList();
            if (items.isEmpty()) {
                System.out.println("No item has a title like " + pattern);
            }
            for (Item item : items) {
                // Duration is reached through a cast to Movie or Music, so any item that is not a
                // Movie must be a Music or the cast throws ClassCastException.
                Integer duration = (item instanceof Movie) ? ((Movie) item).getDuration()
                    : ((Music) item).getDuration();
                // The rating is the average of the item's review ratings, so the movie prints 4.0
                // from its single review of 4.
                System.out.println(item.getClass().getSimpleName() + " " + item.getId() + ": "
                    + item.getTitle() + " by " + item.getArtist().getName() + ", duration "
                    + duration + ", rating " + item.getRating());
                // Reviews come back newest first, as ReviewTest checks after a reload.
                for (Review review : item.getReviews()) {
                    System.out.println("  review " + review.getRating() + ": " + review.getComment()
                        + " (" + review.getReviewer().getName() + ")");
                }
                // Watchers is filled from the reviewer side, so the movie lists Sam and the music
                // item lists nobody.
                for (Reviewer watcher : item.getWatchers()) {
                    System.out.println("  watched by " + watcher.getName());
                }
            }
            em.close();
        } finally {
            emf.close();
        }
    }
}
