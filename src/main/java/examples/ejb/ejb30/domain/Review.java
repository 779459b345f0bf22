package examples.ejb.ejb30.domain;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.spi.PersistenceCapable.ObjectIdFieldConsumer;
import javax.jdo.spi.PersistenceCapable.ObjectIdFieldSupplier;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import kodo.jdo.FatalInternalException;
import kodo.jdo.KodoJDOHelper;

import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.kernel.Broker;

/**
 * A review from one reviewer to an item.
 *
 */
@Entity
@Table(name = "REVIEW")
public class Review implements Serializable, PersistenceCapable, javax.jdo.spi.PersistenceCapable
{

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private int id;

    @Column
    private int rating;

    @Column(name = "USER_COMMENT")
    private String comment;

    @Column(name = "CREATE_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    /**
     * Only merge cascades to the reviewer. Persisting or removing a review leaves the reviewer
     * untouched.
     */
    @ManyToOne(cascade = CascadeType.MERGE)
    @JoinColumn(name = "REVIEWER")
    private Reviewer reviewer;

    /**
     * Only merge cascades to the item, as with the reviewer.
     */
    @ManyToOne(cascade = CascadeType.MERGE)
    @JoinColumn(name = "REVIEWED")
    private Item reviewed;

    public final static int LOWEST_RATING = 0;

    public final static int HIGHEST_RATING = 5;


    // The following private static part was automatically
    // added as part of the enhancement process.
    private static java.lang.String[] pcFieldNames;
    private static java.lang.Class[] pcFieldTypes;
    private static byte[] pcFieldFlags;
    private static java.lang.Class pcPCSuperclass;
    /**
     * The superclass is never assigned, so this stays 0 and absolute field indexes equal local
     * ones. For example, index 3 is rating.
     */
    private static int pcInheritedFieldCount = 0;
    /**
     * This is transient, so a deserialized copy starts unmanaged.
     */
    protected transient org.apache.openjpa.enhance.StateManager pcStateManager;
    static java.lang.Class stringClass;
    static java.lang.Class dateClass;
    static java.lang.Class itemClass;
    static java.lang.Class reviewerClass;
    static java.lang.Class reviewClass;
    
    static {
        // Each class reference is looked up once and cached in its static field on first use.
        PCRegistry.register(
            (reviewClass != null ? reviewClass : (reviewClass = classForName("examples.ejb.ejb30.domain.Review"))), 
            pcFieldNames = new String[]{ "comment", "createdDate", "id", "rating", "reviewed", 
            	"reviewer" }, 
            pcFieldTypes = new Class[]{ 
            (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))), 
            (dateClass != null ? dateClass : (dateClass = classForName("java.util.Date"))), 
            int.class, int.class, 
            (itemClass != null ? itemClass : (itemClass = classForName("examples.ejb.ejb30.domain.Item"))), 
            (reviewerClass != null ? reviewerClass : (reviewerClass = classForName(
            "examples.ejb.ejb30.domain.Reviewer"))) }, 
            pcFieldFlags = new byte[]{ 26, 26, 26, 26, 26, 26 }, 
            pcPCSuperclass, 
            "Review", 
            new Review());
    } 
    
    
    // Default constructor
    public Review()
    { }


    /**
     * Public getter for the enhanced field
     */
    public int getId()
    {
        // Reads go through the generated accessor so a managing state manager can load the field
        // first.
        return pcGetid(this);
    }

    public Review(Reviewer reviewer, Item reviewed, int rating, String comment)
    {
        if (reviewer == null)
            throw new NullPointerException("Can not create review with no reviewer");
        if (reviewed == null)
            throw new NullPointerException("Can not create review with no reviewed item");
        // Both bounds are inclusive: ratings 0 through 5 are accepted, while -1 and 6 are
        // rejected.
        if (rating < LOWEST_RATING || rating > HIGHEST_RATING)
            throw new IllegalArgumentException(
                "Wrong rating " +
                rating +
                ". Must be between " +
                LOWEST_RATING +
                " to " +
                HIGHEST_RATING);
        this.reviewer = reviewer;
        this.reviewed = reviewed;
        this.rating = rating;
        // A null comment is accepted; only reviewer and reviewed are required.
        this.comment = comment;
        // Stored as a TIMESTAMP, so reviews of the same day keep their order on reload.
        this.createdDate = new Date();
    }

    /**
     * Public property getter
     */
    public String getComment()
    {
        return pcGetcomment(this);
    }

    /**
     * Public property getter
     */
    public int getRating()
    {
        return pcGetrating(this);
    }

    /**
     * Public property getter
     */
    public Reviewer getReviewer()
    {
        return pcGetreviewer(this);
    }

    /**
     * Public property getter
     */
    public Item getReviewed()
    {
        return pcGetreviewed(this);
    }

    /**
     * Public property getter
     */
    public java.util.Date getCreatedDate()
    {
        return pcGetcreatedDate(this);
    }

    /**
     * Equality is based on underlying id, not mutable attributes.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final Review review = (Review) o;

        // Both ids are read through the state manager, which may load them first. The id is 0
        // until one is assigned, so an unassigned review equals only itself; all of them share a
        // hash code.
        return pcGetid(this) != 0 && pcGetid(this) == pcGetid(review);
    }

    /**
     * Hashcode is based on underlying id, not mutable attributes.
     */
    @Override
    public int hashCode()
    {
        // The value changes when the id is assigned on persist, so a review put in a hash set
        // before then may not be found afterwards.
        return pcGetid(this);
    }

    /**
     * Indicate the version of PCEnhancer contract this class was
     * compiled against.
     */
    public int pcGetEnhancementContractVersion() {
        // The registry relies on this value matching the contract the class was built against.
        return 2;
    }

    /**
     * Look up a Class by name.
     */
    static java.lang.Class classForName(java.lang.String name) {
        try {
            // Checked lookup failures become an unchecked error, so this can be used inside the
            // static initializer expressions.
            return java.lang.Class.forName(name);
        } catch (java.lang.ClassNotFoundException cnfe) {
            throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Clear the managed fields.
     */
    protected void pcClearFields() {
        this.comment = null;
        this.createdDate = null;
        this.id = 0;
        this.rating = 0;
        this.reviewed = null;
        this.reviewer = null;
    }

    /**
     * Create new instance with given state manager and id state.
     * If the boolean argument is true, use the new instance
     * as the copy buffer for eventually storing into the data store.
     */
    public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(
        org.apache.openjpa.enhance.StateManager sm, java.lang.Object oid,
        boolean clear) {
        Review result = new Review();
        // Clearing resets every field to null or 0, discarding the constructor defaults before the
        // state manager takes over.
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        // The object id must be an IntId, otherwise the cast fails. Only the id field is filled
        // from it.
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    /**
     * Create new instance with given state manager.
     * If the boolean argument is true, use the new instance
     * as the copy buffer for eventually storing into the data store.
     */
    public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(
        org.apache.openjpa.enhance.StateManager sm, boolean clear) {
        Review result = new Review();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    /**
     * Returns the number of managed fields in this and its superclasses.
     */
    protected static int pcGetManagedFieldCount() {
        // This must equal the number of entries in pcFieldNames.
        return 6;
    }

    /**
     * Replace the fields of the instance with values from the StateManager.
     */
    public void pcReplaceField(int index) {
        // Negative indexes, and any index of 6 or more, are rejected with
        // IllegalArgumentException.
        int fieldIndex = index - pcInheritedFieldCount;
        if (fieldIndex < 0)
            throw new java.lang.IllegalArgumentException();
        switch (fieldIndex) {
        case 0:
            this.comment = pcStateManager.replaceStringField(this, index);
            return;
        case 1:
            this.createdDate = (Date) pcStateManager.replaceObjectField(this,
                index);
            return;
        case 2:
            this.id = pcStateManager.replaceIntField(this, index);
            return;
        case 3:
            this.rating = pcStateManager.replaceIntField(this, index);
            return;
        case 4:
            this.reviewed = (Item) pcStateManager.replaceObjectField(this, index);
            return;
        case 5:
            this.reviewer = (Reviewer) pcStateManager.replaceObjectField(this, index);
            return;
        default:
            throw new java.lang.IllegalArgumentException();
        }
    }

    /**
     * Replace the fields of the instance with values from the StateManager.
     */
    public void pcReplaceFields(int[] indexes) {
        for (int i = 0; i < indexes.length; i++)
            pcReplaceField(indexes[i]);
    }

    /**
     * Provide field to the StateManager from the instance.
     */
    public void pcProvideField(int index) {
        // Same index rules and order as pcReplaceField.
        int fieldIndex = index - pcInheritedFieldCount;
        if (fieldIndex < 0)
            throw new java.lang.IllegalArgumentException();
        switch (fieldIndex) {
        case 0:
            pcStateManager.providedStringField(this, index, this.comment);
            return;
        case 1:
            pcStateManager.providedObjectField(this, index, this.createdDate);
            return;
        case 2:
            pcStateManager.providedIntField(this, index, this.id);
            return;
        case 3:
            pcStateManager.providedIntField(this, index, this.rating);
            return;
        case 4:
            pcStateManager.providedObjectField(this, index, this.reviewed);
            return;
        case 5:
            pcStateManager.providedObjectField(this, index, this.reviewer);
            return;
        default:
            throw new java.lang.IllegalArgumentException();
        }
    }

    /**
     * Provide fields to the StateManager from the instance.
     */
    public void pcProvideFields(int[] indexes) {
        for (int i = 0; i < indexes.length; i++)
            pcProvideField(indexes[i]);
    }

    /**
     * Copy a field from the other instance if it is managed.
     */
    protected void pcCopyField(Review objectPC, int index) {
        // Same index rules and order as pcReplaceField. The other instance's fields are copied
        // directly, without notifying any state manager.
        int fieldIndex = index - pcInheritedFieldCount;
        if (fieldIndex < 0)
            throw new java.lang.IllegalArgumentException();
        switch (fieldIndex) {
        case 0:
            this.comment = objectPC.comment;
            return;
        case 1:
            this.createdDate = objectPC.createdDate;
            return;
        case 2:
            this.id = objectPC.id;
            return;
        case 3:
            this.rating = objectPC.rating;
            return;
        case 4:
            this.reviewed = objectPC.reviewed;
            return;
        case 5:
            this.reviewer = objectPC.reviewer;
            return;
        default:
            throw new java.lang.IllegalArgumentException();
        }
    }

    /**
     * Copy fields from the other instance.
     */
    public void pcCopyFields(Object obj, int[] indexes) {
        Review other = (Review) obj;
        // Both instances must share one state manager, and it must be non-null. A mismatch is
        // checked first and gives IllegalArgumentException. If both are null,
        // IllegalStateException is thrown.
        if (other.pcStateManager != this.pcStateManager)
            throw new java.lang.IllegalArgumentException();
        if (this.pcStateManager == null)
            throw new java.lang.IllegalStateException();
        for (int i = 0; i < indexes.length; ++i)
            pcCopyField(other, indexes[i]);
    }

    /**
     * Return the user context object, if any, from the
     * <code>StateManager</code>.
     */
    public java.lang.Object pcGetGenericContext() {
        if (this.pcStateManager == null) {
            return null;
        }
        return this.pcStateManager.getGenericContext();
    }

    /**
     * Return the object id for this instance.
     */
    public java.lang.Object pcFetchObjectId() {
        if (this.pcStateManager == null) {
            return null;
        }
        return this.pcStateManager.fetchObjectId();
    }

    /**
     * Return whether this instance has been deleted.
     */
    public boolean pcIsDeleted() {
        if (this.pcStateManager == null) {
            return false;
        }
        return this.pcStateManager.isDeleted();
    }

    /**
     * Return whether this instance has been modified.
     */
    public boolean pcIsDirty() {
        if (this.pcStateManager == null) {
            return false;
        }
        // Pending changes are detected before the dirty flag is read.
        RedefinitionHelper.dirtyCheck(this.pcStateManager);
        return this.pcStateManager.isDirty();
    }

    /**
     * Return whether this instance has been newly persisted.
     */
    public boolean pcIsNew() {
        if (this.pcStateManager == null) {
            return false;
        }
        return this.pcStateManager.isNew();
    }

    /**
     * Return whether this instance has been persisted.
     */
    public boolean pcIsPersistent() {
        if (this.pcStateManager == null) {
            return false;
        }
        return this.pcStateManager.isPersistent();
    }

    /**
     * Return whether this instance has been made transactional.
     */
    public boolean pcIsTransactional() {
        if (this.pcStateManager == null) {
            return false;
        }
        return this.pcStateManager.isTransactional();
    }

    /**
     * Return whether this instance can be serialized.
     */
    public boolean pcSerializing() {
        if (this.pcStateManager == null) {
            return false;
        }
        return this.pcStateManager.serializing();
    }

    /**
     * Mark the named field as dirty in the <code>StateManager</code>, if any.
     */
    public void pcDirty(java.lang.String fieldName) {
        if (this.pcStateManager == null) {
            return;
        }
        this.pcStateManager.dirty(fieldName);
    }

    /**
     * Return the current managing state manager.
     */
    public org.apache.openjpa.enhance.StateManager pcGetStateManager() {
        return pcStateManager;
    }

    /**
     * Return the version of this instance set by the <code>StateManager</code>.
     */
    public java.lang.Object pcGetVersion() {
        if (this.pcStateManager == null) {
            return null;
        }
        return this.pcStateManager.getVersion();
    }

    /**
     * Replace the state manager in this instance.
     *
     * @exception SecurityException if the current StateManager disallows
     * replacement to a new StateManager.
     */
    public synchronized void pcReplaceStateManager(
        org.apache.openjpa.enhance.StateManager sm)
        throws java.lang.SecurityException {
        if (this.pcStateManager != null) {
            // Once a state manager is attached, the current one decides the replacement and may
            // refuse by throwing SecurityException. A null is installed directly only when none is
            // attached.
            this.pcStateManager = this.pcStateManager.replaceStateManager(sm);
            return;
        }
        this.pcStateManager = sm;
    }

    /**
     * Copy the key values from the original id instance.
     */
    public void pcCopyKeyFieldsToObjectId(
        org.apache.openjpa.enhance.FieldSupplier fs, java.lang.Object oid) {
        // This always throws. Key fields are never copied into an existing id.
        throw new org.apache.openjpa.util.InternalException();
    }

    /**
     * Copy the key values from the original id instance.
     */
    public void pcCopyKeyFieldsToObjectId(java.lang.Object oid) {
        throw new org.apache.openjpa.util.InternalException();
    }

    /**
     * Copy the key values to the original id instance.
     */
    public void pcCopyKeyFieldsFromObjectId(
        org.apache.openjpa.enhance.FieldConsumer fc, java.lang.Object oid) {
        org.apache.openjpa.util.IntId o = (org.apache.openjpa.util.IntId) oid;
        // Index 2 is the id field in the pcFieldNames order.
        fc.storeIntField(pcInheritedFieldCount + 2, o.getId());
    }

    /**
     * Copy the key values to the original id instance.
     */
    public void pcCopyKeyFieldsFromObjectId(java.lang.Object oid) {
        org.apache.openjpa.util.IntId o = (org.apache.openjpa.util.IntId) oid;
        this.id = o.getId();
    }

    /**
     * Create a new id instance.
     */
    public java.lang.Object pcNewObjectIdInstance(java.lang.Object o) {
        // The argument must be a String, otherwise the cast fails.
        return new org.apache.openjpa.util.IntId((reviewClass != null ? reviewClass : 
            (reviewClass = classForName("examples.ejb.ejb30.domain.Review"))), (String) o);
    }

    /**
     * Create a new id instance.
     */
    public java.lang.Object pcNewObjectIdInstance() {
        return new org.apache.openjpa.util.IntId((reviewClass != null ? reviewClass : 
            (reviewClass = classForName("examples.ejb.ejb30.domain.Review"))), this.id);
    }

    /**
     * Generated method to access the private field. For internal use only.
     */
    private static final String pcGetcomment(Review instance) {
        if (instance.pcStateManager == null) {
            return instance.comment;
        }
        // The state manager is told before the field is read, so it can load the value. Without
        // one, the raw field is returned.
        instance.pcStateManager.accessingField(0 + pcInheritedFieldCount);
        return instance.comment;
    }

    /**
     * Generated method to access the private field. For internal use only.
     */
    private static final void pcSetcomment(Review instance, String value) {
        if (instance.pcStateManager == null) {
            instance.comment = value;
            return;
        }
        // When managed, the state manager receives both the old and the new value and performs the
        // assignment itself. The field is not written here.
        instance.pcStateManager.settingStringField(instance, pcInheritedFieldCount + 0,
            instance.comment, value, 0);
    }

    /**
     * Generated method to access the private field. For internal use only.
     */
    private static final Date pcGetcreatedDate(Review instance) {
        if (instance.pcStateManager == null) {
            return instance.createdDate;
        }
        instance.pcStateManager.accessingField(1 + pcInheritedFieldCount);
        return instance.createdDate;
    }

    /**
     * Generated method to access the private field. For internal use only.
     */
    private static final void pcSetcreatedDate(Review instance, Date value) {
        if (instance.pcStateManager == null) {
            instance.createdDate = value;
            return;
        }
        instance.pcStateManager.settingObjectField(instance, pcInheritedFieldCount + 1,
            instance.createdDate, value, 0);
    }

    /**
     * Generated method to access the private field. For internal use only.
     */
    private static final int pcGetid(Review instance) {
        if (instance.pcStateManager == null) {
            return instance.id;
        }
        instance.pcStateManager.accessingField(2 + pcInheritedFieldCount);
        return instance.id;
    }

    /**
     * Generated method to access the private field. For internal use only.
     */
    private static final void pcSetid(Review instance, int value) {
        if (instance.pcStateManager == null) {
            instance.id = value;
            return;
        }
        instance.pcStateManager.settingIntField(instance, pcInheritedFieldCount + 2,
            instance.id, value, 0);
    }

    /**
     * Generated method to access the private field. For internal use only.
     */
    private static final int pcGetrating(Review instance) {
        if (instance.pcStateManager == null) {
            return instance.rating;
        }
        instance.pcStateManager.accessingField(3 + pcInheritedFieldCount);
        return instance.rating;
    }

    /**
     * Generated method to access the private field. For internal use only.
     */
    private static final void pcSetrating(Review instance, int value) {
        if (instance.pcStateManager == null) {
            instance.rating = value;
            return;
        }
        instance.pcStateManager.settingIntField(instance, pcInheritedFieldCount + 3,
            instance.rating, value, 0);
    }

    /**
     * Generated method to access the private field. For internal use only.
     */
    private static final Item pcGetreviewed(Review instance) {
        if (instance.pcStateManager == null) {
            return instance.reviewed;
        }
        instance.pcStateManager.accessingField(4 + pcInheritedFieldCount);
        return instance.reviewed;
    }

    /**
     * Generated method to access the private field. For internal use only.
     */
    private static final void pcSetreviewed(Review instance, Item value) {
        if (instance.pcStateManager == null) {
            instance.reviewed = value;
            return;
        }
        instance.pcStateManager.settingObjectField(instance, pcInheritedFieldCount + 4,
            instance.reviewed, value, 0);
    }

    /**
     * Generated method to access the private field. For internal use only.
     */
    private static final Reviewer pcGetreviewer(Review instance) {
        if (instance.pcStateManager == null) {
            return instance.reviewer;
        }
        instance.pcStateManager.accessingField(5 + pcInheritedFieldCount);
        return instance.reviewer;
    }

    /**
     * Generated method to access the private field. For internal use only.
     */
    private static final void pcSetreviewer(Review instance, Reviewer value) {
        if (instance.pcStateManager == null) {
            instance.reviewer = value;
            return;
        }
        instance.pcStateManager.settingObjectField(instance, pcInheritedFieldCount + 5,
            instance.reviewer, value, 0);
    }

    public java.lang.Boolean pcIsDetached() {
        if (pcStateManager != null) {
            if (pcStateManager.isDetached()) {
                return Boolean.TRUE;
            }
            return Boolean.FALSE;
        }
        Object dState = pcGetDetachedState();
        if (dState != null && dState != org.apache.openjpa.enhance.PersistenceCapable.DESERIALIZED) {
            return Boolean.TRUE;
        }
        // With no state manager and no detached state, a nonzero id is taken as proof of
        // detachment, because the generated id is 0 until the row is persisted. For example, id 42
        // reports TRUE and id 0 falls through.
        if (this.id != 0) {
            return Boolean.TRUE;
        }
        if (!pcisDetachedStateDefinitive()) {
            return null;
        }
        // Because the detached state is always treated as definitive, a null detached state means
        // never detached. The final null is reached only when the state is DESERIALIZED and id is
        // 0.
        if (pcGetDetachedState() == null) {
            return Boolean.FALSE;
        }
        return null;
    }

    private boolean pcisDetachedStateDefinitive() {
        return true;
    }

    public java.lang.Object pcGetDetachedState() {
        return this.pcDetachedState;
    }

    public void pcSetDetachedState(Object obj) {
        this.pcDetachedState = obj;
    }
    /**
     * This is transient, so it is never written by defaultWriteObject. It is set only by
     * readObject and pcSetDetachedState.
     */
    private transient Object pcDetachedState;

    private void writeObject(java.io.ObjectOutputStream stream)
        throws java.io.IOException {
        boolean serializing = pcSerializing();
        // The serializing flag is read before writing, and the detached state is cleared only
        // after the stream is written. pcDetachedState is transient and is not part of the stream.
        stream.defaultWriteObject();
        if (serializing) {
            pcSetDetachedState(null);
        }
    }

    private void readObject(java.io.ObjectInputStream stream)
        throws java.io.IOException, java.lang.ClassNotFoundException {
        // This is set before the default read. The field is transient, so defaultReadObject leaves
        // the DESERIALIZED marker in place for pcIsDetached.
        pcSetDetachedState(org.apache.openjpa.enhance.PersistenceCapable.DESERIALIZED);
        stream.defaultReadObject();
    }
    /**
     * Keep this fixed so serialized reviews stay readable across builds.
     */
    private static final long serialVersionUID = -8957136301826669464L;

    /*
    * The entire block below is automatically added as part
    * of the enhancement process to emulate JDO.  
    */

    public javax.jdo.PersistenceManager jdoGetPersistenceManager()
    {
        return KodoJDOHelper.toPersistenceManager((Broker) pcGetGenericContext());
    }

    /**
     * This and the following JDO state-management entry points always throw. Instances are managed
     * only through the pc methods above.
     */
    public void jdoReplaceStateManager(javax.jdo.spi.StateManager sm)
    {
        throw new FatalInternalException();
    }

    public void jdoProvideField(int fieldNumber)
    {
        throw new FatalInternalException();
    }

    public void jdoProvideFields(int[] fieldNumbers)
    {
        throw new FatalInternalException();
    }

    public void jdoReplaceField(int fieldNumber)
    {
        throw new FatalInternalException();
    }

    public void jdoReplaceFields(int[] fieldNumbers)
    {
        throw new FatalInternalException();
    }

    public void jdoReplaceFlags()
    {
        throw new FatalInternalException();
    }

    public void jdoCopyFields(Object other, int[] fieldNumbers)
    {
        throw new FatalInternalException();
    }

    public javax.jdo.spi.PersistenceCapable jdoNewInstance
        (javax.jdo.spi.StateManager sm)
    {
        throw new FatalInternalException();
    }

    public javax.jdo.spi.PersistenceCapable jdoNewInstance
        (javax.jdo.spi.StateManager sm, Object objId)
    {
        throw new FatalInternalException();
    }


    public Object jdoNewObjectIdInstance()
    {
        throw new FatalInternalException();
    }

    public Object jdoNewObjectIdInstance(Object obj)
    {
        throw new FatalInternalException();
    }

    public void jdoCopyKeyFieldsToObjectId(Object obj)
    {
        throw new FatalInternalException();
    }

    public void jdoCopyKeyFieldsToObjectId
        (ObjectIdFieldSupplier ofs, Object objId)
    {
        throw new FatalInternalException();
    }

    public void jdoCopyKeyFieldsFromObjectId
        (ObjectIdFieldConsumer ofc, Object objId)
    {
        throw new FatalInternalException();
    }

    public Object jdoGetVersion()
    {
        return pcGetVersion();
    }

    public boolean jdoIsDirty()
    {
        return pcIsDirty();
    }

    public boolean jdoIsTransactional()
    {
        return pcIsTransactional();
    }

    public boolean jdoIsPersistent()
    {
        return pcIsPersistent();
    }

    public boolean jdoIsNew()
    {
        return pcIsNew();
    }

    public boolean jdoIsDeleted()
    {
        return pcIsDeleted();
    }

    public boolean jdoIsDetached()
    {
        // An undetermined result, null, is reported as not detached.
        Boolean result = pcIsDetached();
        if (result == null)
            return false;
        else
            return result.booleanValue();
    }

    public void jdoMakeDirty(String fieldName)
    {
        pcDirty(fieldName);
    }

    public Object jdoGetObjectId()
    {
        // The id from the state manager is converted to its JDO form. Without a state manager the
        // id is null.
        return KodoJDOHelper.fromKodoObjectId(pcFetchObjectId());
    }

    public Object jdoGetTransactionalObjectId()
    {
        // The transactional id is always the same as the object id.
        return jdoGetObjectId();
    }
}
