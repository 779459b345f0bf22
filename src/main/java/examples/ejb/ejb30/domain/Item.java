/*
 * Defines a persistent catalogue item with a title, an artist, reviews and watchers, plus an
 * in-memory average rating that is recomputed after loading and updated as reviews are added.
 * Public accessors send every persistent field through static pcGet/pcSet helpers. These read or
 * write the field directly when no state manager is attached, and otherwise notify the OpenJPA
 * StateManager so it can load, track or assign the value. The state manager moves values in and
 * out through pcReplaceField and pcProvideField, using field indexes fixed by the order of
 * pcFieldNames, and the static initializer registers that metadata with PCRegistry. The JDO status
 * queries mostly delegate to the pc methods, while the JDO field and state manager calls throw.
 */
package examples.ejb.ejb30.domain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.PostLoad;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.IntId;
import org.apache.openjpa.util.InternalException;

/**
 * All subclasses share the ITEM table and are told apart by the string in ITEM_TYPE, which holds
 * at most 8 characters. The named query uses LIKE, so the caller puts any wildcards into the
 * :title parameter.
 */
@Entity
@Table(name = "ITEM")
@NamedQuery(
    name = "Item.findByTitle", 
    query = "SELECT i FROM Item i WHERE i.title LIKE :title"
)
@Inheritance(strategy= InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name="ITEM_TYPE", discriminatorType=DiscriminatorType.STRING, length=8)
public class Item implements java.io.Serializable, PersistenceCapable, javax.jdo.spi.PersistenceCapable
{
    /**
     * Stays 0 until the provider assigns a generated value; equals, hashCode and pcIsDetached all
     * depend on 0 meaning "no id yet".
     */
    @Id
    @GeneratedValue
    private int id;
    
    @Column
    private String title;
    
    /**
     * Not persisted, so it starts at 0 on every instance and is rebuilt by calculateRating after a
     * load or kept current by addReview.
     */
    @Transient
    private float rating;
    
    /**
     * Persisting an item also persists a new artist it refers to, but no other operation cascades.
     */
    @ManyToOne(cascade=CascadeType.PERSIST)
    @Column(name = "ARTIST")
    private Artist artist;
    
    /**
     * The Review side owns the relationship through its reviewed field. The list is loaded newest
     * first, which is why addReview inserts at index 0.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy="reviewed")
    @OrderBy(value = "createdDate DESC")
    private List<Review> reviews;
    
    /**
     * Inverse side of Reviewer.watchedItems, so changes to this list alone are not what the
     * mapping stores.
     */
    @ManyToMany(mappedBy="watchedItems")
    private List<Reviewer> watchers;
    
    /**
     * Needed by pcNewInstance and by the prototype passed to PCRegistry, neither of which has a
     * title to supply.
     */
    protected Item(){};
    
    public Item (final String title)
    {
        // Assigns the field directly, so the blank-title check in setTitle does not run here.
        this.title = title;
    }

    public int getId ()
    {
        return pcGetid(this);
    }

    public String getTitle ()
    {
        return pcGettitle(this);
    }
    public void setTitle (final String title)
    {
        // Whitespace-only titles are rejected as well, because the length is measured after trim.
        if ((null == title) || (title.trim ().length () == 0))
        {
            throw new IllegalArgumentException ("null or empty title not allowed");
        }
        // Goes through pcSettitle so an attached state manager sees the old and new value.
        pcSettitle(this, title);
    }
    
    public float getRating ()
    {
        // Reads the plain field, as rating is not a managed field and needs no state manager
        // notification.
        return this.rating;
    }
    
    public Artist getArtist ()
    {
        return pcGetartist(this);
    }
    
    public void setArtist (final Artist artist)
    {
        if (null == artist)
        {
            // The message concatenates this, which calls the inherited toString and so uses
            // hashCode, which reads the id.
            throw new IllegalArgumentException ("null Artist for " + this);
        }
        pcSetartist(this, artist);
    }
    
    public List <Review> getReviews ()
    {
        return pcGetreviews(this);
    }
    
    private void setReviews (final List <Review> reviews)
    {
        // Private, so outside code can change the list's contents but never swap the list itself.
        pcSetreviews(this, reviews);
    }
    
    public boolean addReview (final Review r)
    {
        if (null == r)
        {
            return (false);
        }
        // Rejects a review that points at another item. Equality is by id, so an unsaved item
        // matches only when the review holds this same instance.
        if (!this.equals (r.getReviewed ()))
        {
            return (false);
        }
        // Reads through getReviews so an attached state manager can load the list before it is
        // tested for null.
        if (null == getReviews ())
        {
            this.setReviews (new ArrayList <Review> ());
        }
        // The count is taken before the add, so it is the number of reviews already in the
        // average. For example, a rating of 4.0 over 2 reviews plus a new rating of 1 gives
        // (4.0*2+1)/3 = 3.0.
        final int ratedBy = getReviews ().size ();
        this.rating = ((this.rating * ratedBy) + r.getRating ()) / (ratedBy + 1);
        // Inserting at the front keeps the in-memory order matching the createdDate DESC ordering
        // used on load.
        getReviews ().add (0, r);
        return (true);
    }
    
    public List<Reviewer> getWatchers ()
    {
        return pcGetwatchers(this);
    }
    
    @PostLoad 
    public void calculateRating ()
    {
        if ((null == getReviews ()) || (getReviews ().isEmpty ()))
        {
            // An empty or missing list leaves rating unchanged instead of dividing by zero.
            return;
        }
        float totalRating = 0f;
        for (final Review r : getReviews ())
        {
            totalRating += r.getRating ();
        }
        this.rating =  totalRating / getReviews ().size ();
    }
    
    @Override
    public boolean equals (final Object o)
    {
        if (this == o)
        {
            return (true);
        }
        if ((null == o) || (getClass () != o.getClass ()))
        {
            return (false);
        }
        final Item item = (Item)o;
        // Identity is the id once one is assigned. An instance that still has id 0 equals only
        // itself, and subclasses never equal an Item because getClass must match.
        return (pcGetid(this) != 0) && (pcGetid(this) == pcGetid(item));
    }
    
    @Override
    public int hashCode ()
    {
        // Equal items share a non-zero id, so they also share a hash. Every unsaved instance
        // hashes to 0.
        return (pcGetid(this));
    }
public int pcGetEnhancementContractVersion()
{
        // Reports the contract version to the OpenJPA runtime; the value is fixed and not derived
        // from anything in this class.
        return 2;
}
static Class classForName(String c)
{
        try
        {
                return Class.forName(c);
        }
        catch (ClassNotFoundException cnfe)
        {
                throw new NoClassDefFoundError(cnfe.getMessage());
        }
}

protected void pcClearFields()
{
    artist = null;
    id = 0;
    reviews = null;
    title = null;
    watchers = null;
}

public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear)
{
        Item result = new Item();
        if (clear)
        {
           result.pcClearFields();
        }
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
}
public PersistenceCapable pcNewInstance(StateManager sm, boolean clear)
{
        Item result = new Item();
        if (clear)
        {
                result.pcClearFields();
        }
        result.pcStateManager = sm;
        return result;
}

/**
 * Null means the instance is unmanaged. Every pc accessor tests it first and then falls back to
 * plain field access.
 */
transient protected StateManager pcStateManager;

/**
 * Class objects cached on first lookup by classForName, so repeated initializers reuse them.
 */
static Class artistClass;
static Class listClass;
static Class stringClass;
static Class itemClass;

/**
 * Zero because pcPCSuperclass is null. Each absolute field index equals the local switch case, for
 * example title is index 3.
 */
private static int pcInheritedFieldCount = 0;
/**
 * The position in this array is the field index used by every switch and pcGet/pcSet helper below,
 * so reordering it breaks all of them together.
 */
private static String[] pcFieldNames = new String[] {"artist", "id", "reviews", "title", "watchers"};
/**
 * Entries line up one for one with pcFieldNames; both list slots reuse the same cached List class.
 */
private static Class[] pcFieldTypes = new Class[] {((artistClass != null) ?
                artistClass : (artistClass = classForName("examples.ejb.ejb30.domain.Artist"))), Integer.TYPE, ((listClass != null) ?
                listClass : (listClass = classForName("java.util.List"))), ((stringClass != null) ?
                stringClass : (stringClass = classForName("java.lang.String"))), ((listClass != null) ?
                listClass : (listClass = classForName("java.util.List")))};
private static byte[] pcFieldFlags = new byte[] {26, 26, 5, 26, 5};
private static Class pcPCSuperclass = null;

/**
 * Runs after the static field initializers above because Java executes them in textual order. It
 * registers the names, types, flags and a prototype instance so the runtime can create Items
 * without reflection.
 */
static
{
                itemClass = classForName("examples.ejb.ejb30.domain.Item");

        PCRegistry.register(
                itemClass,
                pcFieldNames,
                pcFieldTypes,
                pcFieldFlags,
                pcPCSuperclass,
                "Item",
                new Item());
}

protected static int pcGetManagedFieldCount()
{
        return 5;
}

public void pcReplaceField(int index)
{
        // Converts the absolute index to a local one. Values below 0 or above 4 are rejected with
        // IllegalArgumentException.
        int i = index - pcInheritedFieldCount;
        if (i < 0)
        {
                throw new IllegalArgumentException();
        }
        switch (i)
        {
                case 0:
                        // Pulls the value from the state manager into the field, the opposite
                        // direction to pcProvideField.
                        artist = (Artist)pcStateManager.replaceObjectField(this, index);
                                break;
                case 1:
                        id = pcStateManager.replaceIntField(this, index);
                                break;
                case 2:
                        reviews = (List)pcStateManager.replaceObjectField(this, index);
                                break;
                case 3:
                        title = pcStateManager.replaceStringField(this, index);
                                break;
                case 4:
                        watchers = (List)pcStateManager.replaceObjectField(this, index);
                                break;
                default:
                        throw new IllegalArgumentException();
        }
}
public void pcReplaceFields(int[] fields)
{
        for (int i = 0; i < fields.length; i++)
        {
                pcReplaceField(fields[i]);
        }
}

public void pcProvideField(int index)
{
        int i = index - pcInheritedFieldCount;
        if (i < 0)
        {
                throw new IllegalArgumentException();
        }
        switch (i)
        {
                case 0:
                        // Pushes the current field value out to the state manager without changing
                        // it.
                        pcStateManager.providedObjectField(this, index, artist);
                                break;
                case 1:
                        pcStateManager.providedIntField(this, index, id);
                                break;
                case 2:
                        pcStateManager.providedObjectField(this, index, reviews);
                                break;
                case 3:
                        pcStateManager.providedStringField(this, index, title);
                                break;
                case 4:
                        pcStateManager.providedObjectField(this, index, watchers);
                                break;
                default:
                        throw new IllegalArgumentException();
        }
}

public void pcProvideFields(int[] fields)
{
        for (int i = 0; i < fields.length; i++)
        {
                pcProvideField(fields[i]);
        }
}
/**
 * Copies references only, so the two instances end up sharing the same lists and artist.
 */
protected void pcCopyField(Item clone, int index)
{
        int i = index - pcInheritedFieldCount;
        if (i < 0) throw new IllegalArgumentException();
        switch (i)
        {
                case 0:
                        this.artist = clone.artist;
                                break;
                case 1:
                        this.id = clone.id;
                                break;
                case 2:
                        this.reviews = clone.reviews;
                                break;
                case 3:
                        this.title = clone.title;
                                break;
                case 4:
                        this.watchers = clone.watchers;
                                break;
                default:
                        throw new IllegalArgumentException();
        }
}

public void pcCopyFields(Object other, int[] fields)
{
        Item o = (Item)other;
        // Both instances must be bound to the same state manager. When both have none, this check
        // passes and the next one throws IllegalStateException instead.
        if (o.pcStateManager != pcStateManager)
        {
                throw new IllegalArgumentException();
        }
        if (pcStateManager == null)
        {
                throw new IllegalStateException();
        }
        for (int i = 0; i < fields.length; i++)
        {
                pcCopyField(o, fields[i]);
        }
}

public Object pcGetGenericContext()
{
        if (pcStateManager == null)
        {
                 return null;
                 }
        return pcStateManager.getGenericContext();
}

public Object pcFetchObjectId()
{
        if (pcStateManager == null)
        {
                 return null;
                 }
        return pcStateManager.fetchObjectId();
}

public boolean pcIsDeleted()
{
                 if (pcStateManager == null)
                 {
                         return false;
                 }
                 return  pcStateManager.isDeleted();
}

public boolean pcIsDirty()
{
                 if (pcStateManager == null)
                 {
                         return false;
                 }
                // RedefinitionHelper runs its dirty check on the state manager before the dirty
                // flag is read, so the result reflects that check.
                RedefinitionHelper.dirtyCheck(pcStateManager);
                return  pcStateManager.isDirty();
}

public boolean pcIsNew()
{
                 if (pcStateManager == null)
                 {
                         return false;
                 }
                 return  pcStateManager.isNew();
}

public boolean pcIsPersistent()
{
                 if (pcStateManager == null)
                 {
                         return false;
                 }
                 return  pcStateManager.isPersistent();
}

public boolean pcIsTransactional()
{
                 if (pcStateManager == null)
                 {
                         return false;
                 }
                 return  pcStateManager.isTransactional();
}

public boolean pcSerializing()
{
                 if (pcStateManager == null)
                 {
                         return false;
                 }
                 return  pcStateManager.serializing();
}

public void pcDirty(String fieldName)
{
                 if (pcStateManager == null)
                 {
                         return ;
                 }
                 pcStateManager.dirty(fieldName);
}

public StateManager pcGetStateManager() {
        return pcStateManager;
                 }

public Object pcGetVersion()
{
                if (pcStateManager == null)
                {
                        return null;
                        }
                return pcStateManager.getVersion();
        }

/**
 * Synchronized so two threads cannot swap managers at once. An existing manager decides what
 * replaces it, while an unmanaged instance simply takes sm.
 */
public synchronized void pcReplaceStateManager(StateManager sm)
        throws SecurityException
{
                        if (pcStateManager != null)
                        {
                                pcStateManager = this.pcStateManager.replaceStateManager(sm);
                                return;
                        }
                        pcStateManager = sm;
        }

public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object oid)
{
        throw new InternalException();
}
public void pcCopyKeyFieldsToObjectId(Object oid)
{
        throw new InternalException();
}
public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, Object oid)
{
        IntId o = (IntId) oid;
        // Index 1 is the id slot in pcFieldNames, so the consumer receives the key under the id
        // field's absolute index.
        consumer.storeIntField(1 + pcInheritedFieldCount, o.getId());
}
public void pcCopyKeyFieldsFromObjectId(Object oid)
{
        IntId o = (IntId) oid;
        // Writes the field directly and bypasses any state manager, which suits pcNewInstance
        // because it calls this before any access.
        id = o.getId();
}

public Object pcNewObjectIdInstance(Object o)
{
        // Expects the key as a String, and the cast fails for any other type. The item class is
        // looked up again if the cache is still empty.
        return new IntId(itemClass != null ? itemClass : (itemClass = classForName("examples.ejb.ejb30.domain.Item")), (String)o);
}

public Object pcNewObjectIdInstance()
{
        // Builds the identity from the current raw id field, so an unsaved instance produces an
        // IntId holding 0.
        return new IntId(itemClass != null ? itemClass : (itemClass = classForName("examples.ejb.ejb30.domain.Item")), id);
}

private final static Artist pcGetartist(Item inst)
{
        if (inst.pcStateManager == null)
        {
                return inst.artist;
        }
        // Lets the state manager load the field, for example a lazy relation, before the raw value
        // is returned.
        inst.pcStateManager.accessingField(0 + pcInheritedFieldCount);
        return inst.artist;
}
private final static void pcSetartist(Item inst, Artist value)
{
        if (inst.pcStateManager == null)
        {
                inst.artist = value;
                return;
        }
        // Hands the old and new value to the state manager instead of assigning here, so with a
        // manager attached the field changes only through it.
        inst.pcStateManager.settingObjectField(inst, 0 + pcInheritedFieldCount, inst.artist, value, 0);
}
private final static int pcGetid(Item inst)
{
        if (inst.pcStateManager == null)
        {
                return inst.id;
        }
        inst.pcStateManager.accessingField(1 + pcInheritedFieldCount);
        return inst.id;
}
private final static void pcSetid(Item inst, int value)
{
        if (inst.pcStateManager == null)
        {
                inst.id = value;
                return;
        }
        inst.pcStateManager.settingIntField(inst, 1 + pcInheritedFieldCount, inst.id, value, 0);
}
private final static List pcGetreviews(Item inst)
{
        if (inst.pcStateManager == null)
        {
                return inst.reviews;
        }
        inst.pcStateManager.accessingField(2 + pcInheritedFieldCount);
        return inst.reviews;
}
private final static void pcSetreviews(Item inst, List value)
{
        if (inst.pcStateManager == null)
        {
                inst.reviews = value;
                return;
        }
        inst.pcStateManager.settingObjectField(inst, 2 + pcInheritedFieldCount, inst.reviews, value, 0);
}
private final static String pcGettitle(Item inst)
{
        if (inst.pcStateManager == null)
        {
                return inst.title;
        }
        inst.pcStateManager.accessingField(3 + pcInheritedFieldCount);
        return inst.title;
}
private final static void pcSettitle(Item inst, String value)
{
        if (inst.pcStateManager == null)
        {
                inst.title = value;
                return;
        }
        inst.pcStateManager.settingStringField(inst, 3 + pcInheritedFieldCount, inst.title, value, 0);
}
private final static List pcGetwatchers(Item inst)
{
        if (inst.pcStateManager == null)
        {
                return inst.watchers;
        }
        inst.pcStateManager.accessingField(4 + pcInheritedFieldCount);
        return inst.watchers;
}
private final static void pcSetwatchers(Item inst, List value)
{
        if (inst.pcStateManager == null)
        {
                inst.watchers = value;
                return;
        }
        inst.pcStateManager.settingObjectField(inst, 4 + pcInheritedFieldCount, inst.watchers, value, 0);
}
 public Boolean pcIsDetached() {
                 if (pcStateManager != null)
                 {
                         if (pcStateManager.isDetached())
                         {
                                 return Boolean.TRUE;
                         }
                         return Boolean.FALSE;
                 }
                 // With no state manager, any detached state other than the DESERIALIZED marker
                 // counts as detached. Otherwise a non-zero id counts as detached.
                 if (pcGetDetachedState() != null &&
                   pcGetDetachedState() !=
                   PersistenceCapable.DESERIALIZED)
                 {
                         return Boolean.TRUE;
                 } else {
                    if (id != 0)
                     {
                         return Boolean.TRUE;
                     }
             }
             if(!pcisDetachedStateDefinitive()) {
                 return null;
             }
            // Reached only with id 0. No detached state means a new unmanaged object, so FALSE.
            // With the DESERIALIZED marker the answer stays unknown and null is returned.
            if (pcGetDetachedState() == null)
            {
                    return Boolean.FALSE;
            }
                 return null;
     }


  private boolean pcisDetachedStateDefinitive() {
         return true;
 }


     public Object pcGetDetachedState() {
        return (pcDetachedState);
    }

    public void pcSetDetachedState(Object state) {
         pcDetachedState = state;
     }

     /**
      * Transient like pcStateManager, so defaultWriteObject never writes it.
      */
     transient private Object pcDetachedState;
private void writeObject(java.io.ObjectOutputStream oos)
        throws java.io.IOException
{
    // Checked before writing, because the serializing state is read from the state manager as it
    // is at that moment.
    final boolean wasDetached = pcSerializing ();
    oos.defaultWriteObject();
    if (wasDetached)
    {
            // Cleared only after the fields are written, so the stream still holds the object as
            // it was.
            pcSetDetachedState(null);
    }
}

private void readObject(java.io.ObjectInputStream ois)
        throws java.io.IOException, ClassNotFoundException
{
    // Set before the fields are read so pcIsDetached can tell a deserialized copy from a new
    // object.
    pcSetDetachedState(PersistenceCapable.DESERIALIZED);
    ois.defaultReadObject();
}

    public javax.jdo.PersistenceManager jdoGetPersistenceManager(){
        // Casts the generic context to a Broker, so the context must be one for this call to
        // succeed.
        return kodo.jdo.
            KodoJDOHelper.toPersistenceManager((org.apache.openjpa.kernel.Broker)
                pcGetGenericContext());
    }

    public void jdoReplaceStateManager(javax.jdo.spi.StateManager sm)
        {throw new kodo.jdo.FatalInternalException(); }

    public void jdoProvideField(int i){
        throw new kodo.jdo.FatalInternalException(); }

    public void jdoProvideFields(int[] i){
        throw new kodo.jdo.FatalInternalException(); }

    public void jdoReplaceField(int i){
        throw new kodo.jdo.FatalInternalException(); }

    public void jdoReplaceFields(int[] i){
        throw new kodo.jdo.FatalInternalException(); }

    public void jdoReplaceFlags(){
        throw new kodo.jdo.FatalInternalException(); }

    public void jdoCopyFields(Object o, int[] i){
        throw new kodo.jdo.FatalInternalException(); }

    public javax.jdo.spi.PersistenceCapable jdoNewInstance
        (javax.jdo.spi.StateManager sm){
        throw new kodo.jdo.FatalInternalException(); }

    public javax.jdo.spi.PersistenceCapable jdoNewInstance
        (javax.jdo.spi.StateManager sm, Object o){
        throw new kodo.jdo.FatalInternalException(); }

    public Object jdoNewObjectIdInstance(){
        throw new kodo.jdo.FatalInternalException(); }

    public Object jdoNewObjectIdInstance(Object o){
        throw new kodo.jdo.FatalInternalException(); }

    public void jdoCopyKeyFieldsToObjectId(Object o){
        throw new kodo.jdo.FatalInternalException(); }

    public void jdoCopyKeyFieldsToObjectId
        (javax.jdo.spi.PersistenceCapable.ObjectIdFieldSupplier of,
                                     Object o){
        throw new kodo.jdo.FatalInternalException(); }

    public void jdoCopyKeyFieldsFromObjectId
        (javax.jdo.spi.PersistenceCapable.ObjectIdFieldConsumer of,
                                       Object o){
        throw new kodo.jdo.FatalInternalException(); }

    public Object jdoGetVersion(){
        return pcGetVersion(); }

    public boolean jdoIsDirty(){
        return pcIsDirty(); }

    public boolean jdoIsTransactional(){ 
        return pcIsTransactional(); }

    public boolean jdoIsPersistent(){
        return pcIsPersistent(); }

    public boolean jdoIsNew(){
        return pcIsNew(); }

    public boolean jdoIsDeleted(){
        return pcIsDeleted(); }

    public boolean jdoIsDetached(){
        Boolean ret = pcIsDetached();
        // Maps the unknown (null) result of pcIsDetached to false, since a boolean cannot carry
        // the third state.
        if (ret == null) return false;
        return ret.booleanValue();
    }

    public void jdoMakeDirty(String fieldName){
        pcDirty(fieldName); }

    public Object jdoGetObjectId() {
        // Converts the OpenJPA id from pcFetchObjectId through the helper, which is null when no
        // state manager is attached.
        return kodo.jdo.KodoJDOHelper.fromKodoObjectId
            (pcFetchObjectId());
    }
    public Object jdoGetTransactionalObjectId(){
        // Returns the same value as jdoGetObjectId.
        return jdoGetObjectId(); }
    private static final long serialVersionUID = 1705443609645451924L;
}
