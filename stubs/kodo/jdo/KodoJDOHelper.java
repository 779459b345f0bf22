/*
 * Stand-in for kodo.jdo.KodoJDOHelper, which no registry serves: it gives the entities' JDO view
 * over OpenJPA. The persistence manager it makes is a plain proxy over OpenJPA's Broker, not a JDO
 * implementation.
 */
package kodo.jdo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.jdo.PersistenceManager;
import javax.jdo.identity.IntIdentity;
import javax.jdo.identity.StringIdentity;

import org.apache.openjpa.kernel.Broker;
import org.apache.openjpa.util.IntId;
import org.apache.openjpa.util.StringId;

public class KodoJDOHelper {

    /**
     * OpenJPA's single-field id as JDO's identity of the same class and key; null gives null.
     */
    public static Object fromKodoObjectId(Object oid) {
        if (oid instanceof IntId) {
            IntId id = (IntId) oid;
            return new IntIdentity(id.getType(), id.getId());
        }
        if (oid instanceof StringId) {
            StringId id = (StringId) oid;
            return new StringIdentity(id.getType(), id.getId());
        }
        return oid;
    }

    /**
     * A persistence manager whose calls go to the broker's method of the same name and parameter
     * types; a call the broker has no such method for, or none with a fitting result, throws
     * UnsupportedOperationException. equals, hashCode and toString are the proxy's own, equal by
     * identity. A null broker (an unmanaged entity) gives null.
     */
    public static PersistenceManager toPersistenceManager(final Broker broker) {
        if (broker == null) {
            return null;
        }
        return (PersistenceManager) Proxy.newProxyInstance(
            PersistenceManager.class.getClassLoader(), new Class[] { PersistenceManager.class },
            (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return switch (method.getName()) {
                        case "equals" -> proxy == args[0];
                        case "hashCode" -> System.identityHashCode(proxy);
                        default -> "PersistenceManager over " + broker;
                    };
                }
                Method target;
                try {
                    target = Broker.class.getMethod(method.getName(), method.getParameterTypes());
                    if (!method.getReturnType().isAssignableFrom(target.getReturnType())) {
                        throw new NoSuchMethodException(method.getName());
                    }
                } catch (NoSuchMethodException e) {
                    throw new UnsupportedOperationException(method.getName());
                }
                Object result;
                try {
                    result = target.invoke(broker, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return "getObjectId".equals(method.getName()) ? fromKodoObjectId(result) : result;
            });
    }
}
