/*
 * Defines the MOVIE subtype of Item with a nullable DURATION column and implements OpenJPA's
 * PersistenceCapable contract directly. Reads and writes of duration go through pcGetduration and
 * pcSetduration, which use the field directly when no state manager is attached and otherwise
 * notify pcStateManager with an absolute field index. The static initializer takes that index base
 * from Item and registers this class's field metadata with PCRegistry. The replace, provide and
 * copy methods move values by that same index and hand lower indexes to Item.
 */
package examples.ejb.ejb30.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;

@Entity
@DiscriminatorValue("MOVIE")
public class Movie extends Item implements PersistenceCapable {

    private static final long serialVersionUID = 4399929121724972028L;

    @Column(name="DURATION")
    private Integer duration;

    public Movie() {
    }

    public Movie(String title) {
        super(title);
    }

    public Integer getDuration() {
        return pcGetduration(this);
    }

    /**
     * Negative values are rejected before any state change; zero is accepted, and the int is
     * boxed, so this path never stores null.
     */
    public void setDuration(int d) {
        if (d < 0)
            throw new IllegalArgumentException("Invalid duration " + d + " for " + this);
        pcSetduration(this, d);
    }

    private static final Integer pcGetduration(Movie o){
// Without a state manager the field is used directly; when attached, accessingField is called
// first so the manager sees the read.
if (o.pcStateManager == null) return o.duration;
        o.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return o.duration;
    }

    private static final void pcSetduration(Movie o, Integer v){
if (o.pcStateManager == null) {
    o.duration = v;
    return;
}
// The absolute index is Item's managed field count plus this class's local index. Item manages
// 5 fields, so duration is index 5.
o.pcStateManager.settingObjectField(o,pcInheritedFieldCount + 0,o.duration,v,0);
    }

    public int pcGetEnhancementContractVersion(){ return 2; }

    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        // The flag is read before the default write, so detached state is cleared afterwards only
        // if pcSerializing returned true.
        boolean serializing = pcSerializing();
        out.defaultWriteObject();
        if (serializing) {
            pcSetDetachedState(null);
        }
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        pcSetDetachedState(PersistenceCapable.DESERIALIZED);
        in.defaultReadObject();
    }


    private static Class pcPCSuperclass;static Class itemClass ;
static Class integerClass ;


    private static String[] pcFieldNames;

    private static Class[] pcFieldTypes;

    private static byte[] pcFieldFlags;


private static int pcInheritedFieldCount;
static Class movieClass ;
static {
// This must come first, since every absolute index here is pcInheritedFieldCount plus a local
// offset; the Class fields below are filled lazily by their null checks.
pcInheritedFieldCount=Item.pcGetManagedFieldCount();
pcPCSuperclass=(itemClass!=null?itemClass:(itemClass=classForName("examples.ejb.ejb30.domain.Item")));
pcFieldNames=new String[]{"duration"};
pcFieldTypes=new Class[]{integerClass!=null?integerClass:(integerClass = classForName("java.lang.Integer"))};
pcFieldFlags=new byte[]{26};
PCRegistry.register((movieClass!=null?movieClass:(movieClass = classForName("examples.ejb.ejb30.domain.Movie"))),pcFieldNames,pcFieldTypes,pcFieldFlags,pcPCSuperclass,"Movie",new Movie());
}
static Class classForName(String name){
        try{
          return Class.forName(name);
        }catch (ClassNotFoundException e){
          throw new NoClassDefFoundError(e.getMessage());
        }
      }


// PersistenceCapable implementation
    protected void pcClearFields(){ 
super.pcClearFields();

duration=null;
} 
    public PersistenceCapable pcNewInstance(StateManager sm,Object oid,boolean clear) { 
Movie inst=new Movie();
// When clear is set, duration and Item's fields are nulled before the state manager is attached
// and key fields are copied from oid.
if(clear)inst.pcClearFields();
inst.pcStateManager=sm;
inst.pcCopyKeyFieldsFromObjectId(oid);
return inst;
} 
    public PersistenceCapable pcNewInstance(StateManager sm,boolean clear) { 
Movie inst=new Movie();
if(clear)inst.pcClearFields();
inst.pcStateManager=sm;
return inst;
} 
protected static int pcGetManagedFieldCount(){
// One local field plus Item's count; for example, if Item reported 3, Movie manages 4 and duration
// is absolute index 3.
return     1+ Item.pcGetManagedFieldCount();
}
    public void pcReplaceField(int index) { 
// Converts the absolute index to a local one: negative goes to Item, 0 is duration, and anything
// higher reaches the exception below.
int i=index - pcInheritedFieldCount;if(i<0){ 
super.pcReplaceField(index);
return;
}


switch(i){
case 0:
duration=(Integer)pcStateManager.replaceObjectField(this,index);
return;

}
                  throw new IllegalArgumentException(); 
} 
    public void pcReplaceFields(int[] fields) { 
for(int i=0;i<fields.length;i++)pcReplaceField(fields[i]);
} 
    public void pcProvideField(int index) { 
int i=index - pcInheritedFieldCount;if(i<0){ 
super.pcProvideField(index);
return;
}


switch(i){
case 0:
pcStateManager.providedObjectField(this,index,duration);
return;

default:
throw new IllegalArgumentException();
}
} 
    public void pcProvideFields(int[] fields) { 
for(int i=0;i<fields.length;i++)pcProvideField(fields[i]);
} 
    protected void pcCopyField(Movie from,int index) { 
int i=index - pcInheritedFieldCount;if(i<0){ 
super.pcCopyField(from,index);
return;
}


switch(i){
case 0:
duration=from.duration;
return;

}
                  throw new IllegalArgumentException(); 
} 
    public void pcCopyFields(Object fromObj,int[] fields) { 
Movie from=(Movie)fromObj;
// Both objects must share one non-null state manager; an argument that is not a Movie fails
// earlier at the cast.
if(from.pcStateManager!=pcStateManager)throw new IllegalArgumentException();
if(pcStateManager==null)throw new IllegalStateException();
for(int i=0;i<fields.length;i++)pcCopyField(from,fields[i]);
} 

}
