package examples.ejb.ejb30.domain;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Opens the project's "reviews" persistence unit for a test class. The in-memory database lives as
 * long as the JVM, so each test uses titles and names of its own.
 */
public abstract class UnitCase {

    static EntityManagerFactory emf;

    @BeforeClass
    public static void openUnit() {
        emf = Persistence.createEntityManagerFactory("reviews");
    }

    @AfterClass
    public static void closeUnit() {
        emf.close();
    }

    /** Persists the entities in one transaction of a new EntityManager, which is then closed. */
    static void store(Object... entities) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        for (Object entity : entities) {
            em.persist(entity);
        }
        em.getTransaction().commit();
        em.close();
    }

    static Movie movie(String title, String artist) {
        Movie movie = new Movie(title);
        movie.setArtist(new Artist(artist));
        return movie;
    }
}
