/*
 * Checks the JDO view that the entities offer beside JPA. An unmanaged entity has no object id and
 * no manager, and is not persistent. Once persisted it is persistent and new, and after the commit
 * it is no longer new. Object ids are JDO IntIdentity or StringIdentity keyed by the movie id or
 * the reviewer name. The manager's getObjectId answers with the same identity, and the manager
 * closes together with the EntityManager. State-changing JDO calls throw FatalInternalException.
 */
package examples.ejb.ejb30.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.jdo.PersistenceManager;
import javax.jdo.identity.IntIdentity;
import javax.jdo.identity.StringIdentity;
import javax.persistence.EntityManager;

import kodo.jdo.FatalInternalException;

import org.junit.Test;

public class JdoViewTest extends UnitCase {

    @Test
    public void jdoViewFollowsTheManagedEntity() {
        Movie movie = movie("Jdo View", "Jdo Director");
        Reviewer reviewer = new Reviewer("Jdo Reviewer");
        // With no broker behind the entity, KodoJDOHelper gives null for both the id and the
        // manager.
        assertNull(movie.jdoGetObjectId());
        assertNull(reviewer.jdoGetPersistenceManager());
        assertFalse(movie.jdoIsPersistent());

        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        em.persist(movie);
        em.persist(reviewer);
        assertTrue(movie.jdoIsPersistent());
        assertTrue(movie.jdoIsNew());
        em.getTransaction().commit();
        assertFalse(reviewer.jdoIsNew());

        IntIdentity movieId = (IntIdentity) movie.jdoGetObjectId();
        assertEquals(movie.getId(), movieId.getKey());
        assertEquals("Jdo Reviewer", ((StringIdentity) reviewer.jdoGetObjectId()).getKeyAsObject());
        // The manager is a proxy that forwards each call to the broker's method of the same name
        // and parameter types.
        PersistenceManager pm = movie.jdoGetPersistenceManager();
        assertFalse(pm.isClosed());
        // Equality is by proxy identity, so only the same proxy instance is equal.
        assertEquals(pm, pm);
        // The broker has no matching getManagedObjects, so the proxy throws
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> pm.getManagedObjects());
        // The proxy converts the broker's id through fromKodoObjectId, so it equals the identity
        // from jdoGetObjectId.
        assertEquals(movieId, pm.getObjectId(movie));
        assertEquals(reviewer.jdoGetObjectId(), reviewer.jdoGetPersistenceManager().getObjectId(reviewer));

        em.getTransaction().begin();
        assertFalse(movie.jdoIsDirty());
        // A field change inside an active transaction marks the movie dirty.
        movie.setTitle("Jdo View Changed");
        assertTrue(movie.jdoIsDirty());
        em.getTransaction().commit();
        assertThrows(FatalInternalException.class, () -> movie.jdoReplaceFlags());
        assertThrows(FatalInternalException.class, () -> reviewer.jdoProvideField(0));
        em.close();
        // isClosed is forwarded to the broker, which the EntityManager's close has closed.
        assertTrue(pm.isClosed());
    }
}
