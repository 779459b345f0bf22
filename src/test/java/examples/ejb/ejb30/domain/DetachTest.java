/*
 * Checks detachment and merging of a Movie. A movie read through a manager that is then closed
 * reports pcIsDetached as TRUE. A Java-serialized copy of it stays detached and keeps its title,
 * duration and artist. Merging the renamed copy in a new transaction updates the stored row.
 */
package examples.ejb.ejb30.domain;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.persistence.EntityManager;

import org.junit.Test;

public class DetachTest extends UnitCase {

    @Test
    public void closedManagerDetachesAndSerializedCopyMergesBack() throws Exception {
        Movie movie = movie("Detached", "Detached Director");
        movie.setDuration(70);
        // A movie that was never persisted answers FALSE, not null.
        assertEquals(Boolean.FALSE, movie.pcIsDetached());
        store(movie);

        EntityManager em = emf.createEntityManager();
        Movie loaded = em.find(Movie.class, movie.getId());
        // Closing the manager is the only step between the find and the detached check.
        em.close();
        assertEquals(Boolean.TRUE, loaded.pcIsDetached());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the stream, flushing every byte before toByteArray is read.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(loaded);
        }
        Movie copy = (Movie) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
            .readObject();
        assertEquals(Boolean.TRUE, copy.pcIsDetached());
        assertEquals("Detached", copy.getTitle());
        assertEquals(Integer.valueOf(70), copy.getDuration());
        // The artist is reached through the deserialized copy, so it must have been serialized
        // along with the movie.
        assertEquals("Detached Director", copy.getArtist().getName());

        copy.setTitle("Merged");
        em = emf.createEntityManager();
        em.getTransaction().begin();
        // The merge carries the copy's changed title into a managed instance, and the commit
        // writes it.
        em.merge(copy);
        em.getTransaction().commit();
        em.close();
        em = emf.createEntityManager();
        assertEquals("Merged", em.find(Movie.class, movie.getId()).getTitle());
        em.close();
    }
}
