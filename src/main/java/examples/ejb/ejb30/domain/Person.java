/*
 * Person is a JPA entity stored in table PERSON, identified by its name, that also carries the
 * persistence-capable contract so a state manager can track its one field. getName, setName,
 * equals and hashCode reach name through pcGetname and pcSetname. When no state manager is
 * attached, those accessors touch the field directly; otherwise they report each read or write to
 * the manager. At class load the static block registers the field metadata with PCRegistry. The
 * jdo* methods either delegate to the matching pc* methods or throw, and the serialization hooks
 * keep the detached-state marker in step with the stream.
 */
package examples.ejb.ejb30.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import kodo.jdo.FatalInternalException;
import kodo.jdo.KodoJDOHelper;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.kernel.Broker;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;

@Entity
@Table(name="PERSON")
@Inheritance(strategy= InheritanceType.TABLE_PER_CLASS)
public class Person
    implements Serializable, PersistenceCapable, javax.jdo.spi.PersistenceCapable {

    public static enum Gender {MALE, FEMALE};

    @Id @Column(name="NAME")
    private String name;
    
    /**
     * The registry needs a no-argument constructor, because the static block passes a new Person()
     * to PCRegistry.register.
     */
    protected Person() { }

    /**
     * The constructor assigns name directly, so the blank-name check in setName does not run here
     * and no state manager is told.
     */
    public Person(String name) {
        this.name = name;
    }

    public String getName() {
    	return pcGetname(this);
    }

    /**
     * A value such as "  " trims to length 0 and is rejected before the state manager sees it.
     */
    public void setName(String name) {
    	if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException("null or empty name not allowed");
        }
    	pcSetname(this, name);
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        // The test uses exact class equality, not instanceof, so a subclass instance never equals
        // a Person even when the names match.
        if (o == null || getClass() != o.getClass()) return false;

        Person person = (Person) o;

        // Two null names count as equal. Reading through pcGetname lets an attached state manager
        // load the field before the comparison.
        if (pcGetname(this) != null ? !pcGetname(this).equals(pcGetname(person)) : pcGetname(person) != null) return false;

        return true;
    }

    public int hashCode() {
        // A null name hashes to 0, which matches equals treating two null names as equal.
        return (pcGetname(this) != null ? pcGetname(this).hashCode() : 0);
    }

public int pcGetEnhancementContractVersion(){
    return 2;
}

/* Start of JDO static field fields : 
 * These fields provide context to all persistent classes.
 * They also contain identifying information for this class.
 */
private static String[] pcFieldNames;
private static Class[] pcFieldTypes;
private static byte[] pcFieldFlags;
/**
 * This field is never assigned here, so it stays 0 and managed field index 0 maps straight to name
 * in every switch below.
 */
private static int pcInheritedFieldCount;
private static Class pcPCSuperclass;

protected transient StateManager pcStateManager;

static Class classForName(String name) {
	try {
		return Class.forName(name);
	} catch (ClassNotFoundException e) {
		// A missing class becomes a NoClassDefFoundError, which is an Error, so callers in static
		// initialisation need no checked-exception handling.
		throw new NoClassDefFoundError(e.getMessage());
	}
}

/* End of JDO static field fields. */

/* Start of JDO static field init method 
 * Adds a class to the PCRegistry and performs any
 * static initialization required.
 */
static Class stringClass = null;
/**
 * The null checks in the static block and the object-id methods fill these fields on first use.
 * The initialisers here run before the static block because they come first in the text.
 */
static Class personClass = null;
static {
	pcFieldNames = new String[] { "name" };
	pcFieldTypes = new Class[] { (stringClass != null) 
		? stringClass 
		: (stringClass = classForName ("java.lang.String")) };
	pcFieldFlags = new byte[] { 26 };

	// pcPCSuperclass is still null at this point, which registers Person with no persistent
	// superclass.
	PCRegistry.register((personClass != null) ? personClass
			: (personClass = classForName("examples.ejb.ejb30.domain.Person")),
			pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "Person",
			new Person());
}

/* End of JDO static field init method. */

/* Start of JDO copyField methods : 
 * These methods copy field values from the parameter
 * object to this instance.
 */
protected void pcCopyField(Person objPC, int field) {
	// Subtracting the inherited count turns a global field index into a local one. Any index other
	// than name's, such as 1, throws IllegalArgumentException.
	switch (field - pcInheritedFieldCount) {
		case 0: 
                name = objPC.name;
			break;
		default:
			throw new IllegalArgumentException();
	}
}

public void pcCopyFields(Object fromObject, int[] fields) {
	Person o = (Person)fromObject;
	// Both instances must share the same state manager. A mismatch is reported before the null
	// check, so two unmanaged instances reach the IllegalStateException.
	if (o.pcStateManager != pcStateManager) throw new IllegalArgumentException();
	if (pcStateManager == null) throw new IllegalStateException();
	for (int i = 0; i < fields.length; i++)
		pcCopyField(o, fields[i]);

}

public PersistenceCapable pcNewInstance(StateManager sm,
		boolean clear){
	Person result = new Person();
	// Clearing happens before the state manager is attached, so the reset of name is not reported
	// to anyone.
	if (clear) result.pcClearFields();
	result.pcStateManager = sm;
	return result;
}

public PersistenceCapable pcNewInstance(StateManager sm,
		Object oid, boolean clear){
	Person result = new Person();
	if (clear) result.pcClearFields();
	result.pcStateManager = sm;
	// The key is copied from the id after sm is set, but the copy writes name directly. A
	// non-StringId oid fails with ClassCastException.
	result.pcCopyKeyFieldsFromObjectId(oid);
	return result;
}

/* Start of JDO state field methods : 
 * These methods provide interaction with the state of single fields.
 * These methods will get/set the field value and when needed will 
 * notify the state manager of the change so it can be persisted.
 */
protected void pcClearFields() {
	 name = null;
}

static protected int pcGetManagedFieldCount() {
	return 1;
}

public void pcProvideField(int field) {
	switch (field - pcInheritedFieldCount) {
		case 0: 
                // The state manager must be attached. Without one, this call throws
                // NullPointerException.
                this.pcStateManager.providedStringField(this, field, name);
			break;
		default:
			throw new IllegalArgumentException();
	}
}

public void pcProvideFields(int[] fields) {
	for (int i = 0; i < fields.length; i++)
		pcProvideField(fields[i]);
}

public void pcReplaceField(int field) {
	switch (field - pcInheritedFieldCount) {
		case 0: 
                // The value the state manager returns overwrites name with no further
                // notification.
                name = this.pcStateManager.replaceStringField(this, field);
			break;
		default:
			throw new IllegalArgumentException();
	}
}

public void pcReplaceFields(int[] fields) {
	for (int i = 0; i < fields.length; i++)
		pcReplaceField(fields[i]);
}

/* End of JDO state field methods. */


/* Start of JDO genericContext method.
 * Provides the current genericContext to the caller.
 */
public Object pcGetGenericContext(){
	if (this.pcStateManager == null)
		return null;
	else
		return this.pcStateManager.getGenericContext();
}
/* End of JDO genericContext method. */

/* Start of JDO ObjectId methods.
 * Provides the ObjectId in a standard way.
 */
public Object pcFetchObjectId() {
	if (this.pcStateManager == null)
		return null;
	else
		return this.pcStateManager.fetchObjectId();
}

public void pcCopyKeyFieldsToObjectId(FieldSupplier fm, Object oid){
	throw new InternalException();
}

public void pcCopyKeyFieldsToObjectId(Object oid){
	throw new InternalException();
}

public void pcCopyKeyFieldsFromObjectId(FieldConsumer fm, Object oid){
	StringId o = (StringId) oid;
		// The consumer receives the id's string at the global index of name, which is 0 here.
		fm.storeStringField(pcInheritedFieldCount + 0, o.getId());
}

public void pcCopyKeyFieldsFromObjectId(Object oid){
	StringId o = (StringId) oid;
			name = o.getId();
}

public Object pcNewObjectIdInstance(Object obj) {

	// obj must be a String, or the cast throws ClassCastException. The id pairs that string with
	// the Person class.
	return new StringId((personClass != null) ? personClass
        : (personClass = classForName("examples.ejb.ejb30.domain.Person")), (String)(obj));
}

public Object pcNewObjectIdInstance() {
	return new StringId((personClass != null) ? personClass
        : (personClass = classForName("examples.ejb.ejb30.domain.Person")), name);
}

/* End of JDO ObjectId methods. */

/* Start of JDO static accessors for the fields of the class.
 * These methods read or write the field directly, or through the
 * state manager when one is attached.
 */
private static final String pcGetname(Person objPC)
	{
		if (objPC.pcStateManager == null)
			return objPC.name;
		// Reporting the access first lets the state manager load or record the field before its
		// value is returned.
		objPC.pcStateManager.accessingField(pcInheritedFieldCount + 0);
		return objPC.name;
	}

    /**
     * With a state manager attached, name is not assigned here. The manager receives the old and
     * new values and decides how name changes.
     */
    private static final void pcSetname(Person objPC, String value) {
    	if (objPC.pcStateManager == null)
    		objPC.name = value;
    	else
    		objPC.pcStateManager.settingStringField(objPC, 
    			pcInheritedFieldCount + 0, objPC.name,
    			value, 0);
    }

public Boolean pcIsDetached() {
		// An attached state manager decides the answer. Without one, the stored detached-state
		// marker is used.
		if (this.pcStateManager != null) {
				return this.pcStateManager.isDetached() ? Boolean.TRUE
            : Boolean.FALSE;
		}
		if ((pcGetDetachedState() != null)
				&& (pcGetDetachedState() != PersistenceCapable.DESERIALIZED))
			return Boolean.TRUE;
		// Because the state is treated as definitive, a null marker gives FALSE and the
		// DESERIALIZED marker gives null, meaning unknown.
		return (pcisDetachedStateDefinitive()) ? (pcGetDetachedState() == null)
				? Boolean.FALSE
				: null
				: null;
	}

private transient Object pcDetachedState;
private boolean pcisDetachedStateDefinitive() {
	return true;
}
public void pcSetDetachedState(Object state){
	pcDetachedState = state;
}
public Object pcGetDetachedState() {
	return pcDetachedState;
}

private void writeObject(ObjectOutputStream oos)
	throws IOException {
	// The flag is read before the fields are written. The marker is cleared only after
	// defaultWriteObject has written it, so the stream keeps the marker.
	boolean serializing = this.pcSerializing();
	oos.defaultWriteObject();
	if (serializing) 
		this.pcSetDetachedState(null);
}
private void readObject(ObjectInputStream ois)
	throws IOException, ClassNotFoundException {
	// The marker is set before the fields are read, so a copy arriving from a stream with no
	// marker still ends up as DESERIALIZED.
	this.pcSetDetachedState(PersistenceCapable.DESERIALIZED);
	ois.defaultReadObject();
}

    private static final long serialVersionUID = -3002086741942353456L;

    public boolean pcIsDirty() {
        if (pcStateManager == null) {
            return false;
        }
        // The dirty check runs before the manager is asked, so changes made without a notification
        // can still be counted.
        RedefinitionHelper.dirtyCheck(pcStateManager);
        return pcStateManager.isDirty();
    }
    
    public boolean pcIsNew() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.isNew();
    }
    
    public boolean pcIsPersistent() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.isPersistent();
    }
    
    public boolean pcIsTransactional() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.isTransactional();
    }
    
    public boolean pcSerializing() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.serializing();
    }
    
    public void pcDirty(String fieldName) {
        if (pcStateManager == null) {
            return;
        }
        pcStateManager.dirty(fieldName);
    }
    
    public StateManager pcGetStateManager() {
        return pcStateManager;
    }
    
    public Object pcGetVersion() {
        if (pcStateManager == null) {
            return null;
        }
        return pcStateManager.getVersion();
    }
    /**
     * When a manager is already attached, that manager chooses the replacement rather than taking
     * sm as it is. The method is synchronized so two callers cannot swap managers at the same
     * time.
     */
    public synchronized void pcReplaceStateManager(StateManager sm)
        throws SecurityException  {
            if (pcStateManager != null) {
                pcStateManager =
                    pcStateManager.replaceStateManager(sm);
            }
            else {
                pcStateManager = sm;
            }
    }
    
    public void jdoReplaceStateManager(javax.jdo.spi.StateManager sm) {
        throw new FatalInternalException();
    }
    
    public void jdoProvideField(int i) {
        throw new FatalInternalException();
    }
    
    public void jdoProvideFields (int[] param) {
        throw new FatalInternalException();
    }
    
    public void jdoReplaceField (int n) {
        throw new FatalInternalException();
    }
    
    public void jdoReplaceFields (int[] i) {
        throw new FatalInternalException();
    }
    
    public void jdoReplaceFlags (){
        throw new FatalInternalException();
    }
    
    public void jdoCopyFields (Object o, int[] i) {
        throw new FatalInternalException();
    }
    
    public javax.jdo.spi.PersistenceCapable jdoNewInstance
        (javax.jdo.spi.StateManager sm) {
        throw new FatalInternalException();
    }
                
    public javax.jdo.spi.PersistenceCapable jdoNewInstance
        (javax.jdo.spi.StateManager sm, Object oID) { 
        throw new FatalInternalException();
    }
    
            
    public Object jdoNewObjectIdInstance() {
        throw new FatalInternalException();
    }
            
        public Object jdoNewObjectIdInstance(Object oID) {
        throw new FatalInternalException();
    }
                    
        public void jdoCopyKeyFieldsToObjectId(Object o) {
        throw new FatalInternalException();
    }
    
    public void jdoCopyKeyFieldsToObjectId
        (javax.jdo.spi.PersistenceCapable.ObjectIdFieldSupplier oFS, Object o) {
        throw new FatalInternalException();
    }
    
    public void jdoCopyKeyFieldsFromObjectId
        (javax.jdo.spi.PersistenceCapable.ObjectIdFieldConsumer oFC, Object o) {
        throw new FatalInternalException();
    }
    
    public javax.jdo.PersistenceManager jdoGetPersistenceManager() {
        // With no state manager the generic context is null, and that null is what gets passed to
        // the helper.
        return KodoJDOHelper.toPersistenceManager((Broker) pcGetGenericContext());
    }
                
    public Object jdoGetVersion() {
        return pcGetVersion();
    }
                
    public boolean jdoIsDirty() {
        return pcIsDirty();
    }
                        
    public boolean jdoIsTransactional() {
        return pcIsTransactional();
    }
                        
    public boolean jdoIsPersistent() {
        return pcIsPersistent();
    }
                        
    public boolean jdoIsNew() {
        return pcIsNew();
    }
                        
    public boolean jdoIsDeleted() {
        return pcIsDeleted();
    }
                        
    public boolean jdoIsDetached() {
        Boolean detachedState = pcIsDetached();
        // An unknown (null) detached state is reported as not detached.
        return (detachedState == null) ? false : detachedState.booleanValue();
    }
    
    public void jdoMakeDirty(String fieldName) {
        pcDirty(fieldName);
    }
    
    public Object jdoGetObjectId() {
        // The id comes from the state manager, so a Person with no state manager passes null to
        // the converter.
        return KodoJDOHelper.fromKodoObjectId 
                (pcFetchObjectId());
    }
            
        public Object jdoGetTransactionalObjectId() {
            return jdoGetObjectId();
        }
    
    public boolean pcIsDeleted() {
        if (pcStateManager == null) {
            return false;
        }
        return pcStateManager.isDeleted();
    }
    
}
