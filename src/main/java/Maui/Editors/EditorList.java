/*
 * Keeps editors both in insertion order and keyed by their instance's name, for lookup by position
 * or by name. add, remove and removeAllElements change both structures together. A second editor
 * with a name already present replaces the first in the map, but both stay in the list.
 */
package Maui.Editors;

import java.util.Hashtable;
import java.util.Vector;

public class EditorList {

    Hashtable hash_;
    Vector    vec_;

    public EditorList()
    {
	hash_ = new Hashtable();
	vec_  = new Vector();
    }
    
    public void add(EditorBase editor)
    {
        if(editor == null) {
            return;
        }

        Maui.Instances.InstanceBase inst=editor.getInstance();
        // Editors without an instance are skipped with a console note, since they have no name to
        // key on.
        if(inst==null) {
            System.err.println("Instance for editor is null");
            return;
        }

	hash_.put(editor.getInstance().getName(), editor);
	vec_.add(editor);
    }

    public void add(int index, EditorBase editor)
    {
	// Only a null editor is skipped here, so getInstance() must not be null.
	if(editor == null)
	    return;
	hash_.put(editor.getInstance().getName(), editor);
	// index must be between 0 and size(); otherwise Vector throws ArrayIndexOutOfBoundsException.
	vec_.insertElementAt(editor, index);
    }
	
    
    public boolean containsKey(String name)
    { return hash_.containsKey(name); }

    public EditorBase get(String name)
    { return (EditorBase)hash_.get(name); }
    
    public EditorBase get(int index)
    { return (EditorBase)vec_.get(index); }

    public void remove(int index)
    {
      hash_.remove(get(index).getInstance().getName());
      vec_.remove(index);
    }
    
    public void removeAllElements() {
      hash_.clear();
      vec_.removeAllElements();
    }
    
    public int size()
    { return vec_.size(); }

    public int indexOf(EditorBase editor)
    { return vec_.indexOf(editor); }
}
