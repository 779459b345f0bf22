/*
 * Defines the MUSIC subtype of Item, adding a nullable duration mapped to the DURATION column,
 * with OpenJPA field interception implemented in place. When an instance is attached, every access
 * to duration is reported to its state manager by absolute index; when detached, the field is used
 * directly. Class initialization computes the inherited index base and registers names, types and
 * flags with PCRegistry, after which the replace, provide and copy methods route each index either
 * to Item or to the local duration field.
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
@DiscriminatorValue("MUSIC")
public class Music extends Item implements PersistenceCapable {

    private static final long serialVersionUID = -4901143315294101315L;

    @Column(name="DURATION")
    private Integer duration;

    public Music() {
    }

    public Music(String title) {
        super(title);
    }

    public Integer getDuration() {
        return pcGetduration(this);
    }

    /**
     * Rejects negative durations with the instance in the message; a valid int is boxed before
     * being passed on.
     */
    public void setDuration(int d) {
        if (d < 0)
            throw new IllegalArgumentException("Invalid duration " + d + " for " + this);
        pcSetduration(this, d);
    }

    private static final Integer pcGetduration(Music o){
if (o.pcStateManager == null) return o.duration;
        o.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return o.duration;
    }

    private static final void pcSetduration(Music o, Integer v){
if (o.pcStateManager == null) {
    o.duration = v;
    return;
}
// This is the absolute field index. Item manages 5 fields, so duration sits at index 5 and the
// local index is 0.
o.pcStateManager.settingObjectField(o,pcInheritedFieldCount + 0,o.duration,v,0);
    }

    public int pcGetEnhancementContractVersion(){ return 2; }

    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        boolean serializing = pcSerializing();
        out.defaultWriteObject();
        if (serializing) {
            pcSetDetachedState(null);
        }
    }

    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // The detached state is set before defaultReadObject restores the fields.
        pcSetDetachedState(PersistenceCapable.DESERIALIZED);
        in.defaultReadObject();
    }


    private static Class pcPCSuperclass; static Class itemClass ;
static Class integerClass ;


    private static String[] pcFieldNames;

    private static Class[] pcFieldTypes;

    private static byte[] pcFieldFlags;


private static int pcInheritedFieldCount;
static Class musicClass ;
static {
pcInheritedFieldCount=Item.pcGetManagedFieldCount();
pcPCSuperclass=(itemClass!=null?itemClass:(itemClass = classForName("examples.ejb.ejb30.domain.Item")));
pcFieldNames=new String[]{"duration"};
pcFieldTypes=new Class[]{integerClass!=null?integerClass:(integerClass = classForName("java.lang.Integer"))};
pcFieldFlags=new byte[]{26};
// A new Music is built here, so the no-argument constructor runs while the class is being
// initialized.
PCRegistry.register((musicClass!=null?musicClass:(musicClass = classForName("examples.ejb.ejb30.domain.Music"))),pcFieldNames,pcFieldTypes,pcFieldFlags,pcPCSuperclass,"Music",new Music());
}
static Class classForName(String name){
        try{
            return Class.forName(name);
        }catch (ClassNotFoundException e){
            // Wrapping as an Error lets a missing class escape the static initializer, which
            // cannot throw checked exceptions.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }



// PersistenceCapable implementation


    protected void pcClearFields(){
super.pcClearFields();

duration=null;
}
    public PersistenceCapable pcNewInstance(StateManager sm,Object oid,boolean clear) {
Music inst=new Music();
if(clear)inst.pcClearFields();
inst.pcStateManager=sm;
inst.pcCopyKeyFieldsFromObjectId(oid);
return inst;
}
    public PersistenceCapable pcNewInstance(StateManager sm,boolean clear) {
Music inst=new Music();
if(clear)inst.pcClearFields();
inst.pcStateManager=sm;
return inst;
}
protected static int pcGetManagedFieldCount(){
// Subclasses of Music would use this sum as their inherited base, so it counts duration on top of
// Item's fields.
return     1+ Item.pcGetManagedFieldCount();
}
    public void pcReplaceField(int index) {
int i=index - pcInheritedFieldCount;if(i<0){
super.pcReplaceField(index);
return;
}


switch(i){
case 0:
// The manager's value is written straight into the field, bypassing setDuration's negative check.
duration=(Integer)pcStateManager.replaceObjectField(this,index);
return;

}
                  throw new IllegalArgumentException();
}
    public void pcReplaceFields(int[] fields) {
for(int i=0;i<fields.length;i++)pcReplaceField(fields[i]);
}
    public void pcProvideField(int index) {
// Subtracting the inherited count gives a local index; for example, with an inherited count of 3,
// index 2 goes to Item, 3 is duration, and 4 hits the default branch.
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
    protected void pcCopyField(Music from,int index) {
int i=index - pcInheritedFieldCount;if(i<0){
super.pcCopyField(from,index);
return;
}


switch(i){
case 0:
// Copies the raw field from another instance without notifying the state manager.
duration=from.duration;
return;

}
                  throw new IllegalArgumentException();
}
    public void pcCopyFields(Object fromObj,int[] fields) {
Music from=(Music)fromObj;
// The source must share this object's state manager, and that manager must not be null.
if(from.pcStateManager!=pcStateManager)throw new IllegalArgumentException();
if(pcStateManager==null)throw new IllegalStateException();
for(int i=0;i<fields.length;i++)pcCopyField(from,fields[i]);
}

}
