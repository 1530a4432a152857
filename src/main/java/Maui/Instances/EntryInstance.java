package Maui.Instances;

import Maui.Editors.EditorBase;
import Maui.Editors.MauiLabel;
import Maui.Interface.MauiMainPane;
import Maui.Variables.EntryVar;
import Maui.Variables.VarBase;

import XML.XMLObject;

import java.util.Hashtable;
import java.util.Vector;

/** This class represents instances of type Entry. An entry instance holds one
instance per field of its template. If present, the application specific data
of the template is exported along with the fields.
*/
public class EntryInstance extends InstanceBase {

  /**
   * the entry variable this instance was created from.
   */
  public EntryVar template_;

  /**
   * One instance per template var, in template order. getField(int), getDataVector and
   * loadDataVector all rely on this order matching the template.
   */
  public InstanceList fields_;
  /**
   * Messages from the last checkConstraints call. Each call replaces this vector rather than
   * clearing it.
   */
  public Vector constraintErrors_;

  /** field values saved by saveState() and restored by restoreState() */
  private Vector savedData_;

  /**
   * the label associated with this entry instance's var. We bind a mauiLabel_ to
   * an entry instance's var to implement custom labels
   */
  private MauiLabel mauiLabel_;

  /**
   *Constructs an entry instance, instantiating one instance for every field of the template.
   *@param e The template for the instance. Every instance is an instantiation of a template.
   */
  public EntryInstance (EntryVar e) {
    super(e);
    template_ = e;

    // Bind this entry's myVar_.labelTemplate_ to this.mauiLabel_
    mauiLabel_ = new MauiLabel(((EntryVar)getVar()).getLabelTemplate());
    // While savedData_ is null, restoreState does nothing.
    savedData_ = null;

    fields_ = new InstanceList();
    constraintErrors_ = new Vector();

    // Each field's owner is this entry, so a field's updateLabel call also refreshes this entry's
    // label.
    for (int i=0; i<this.template_.vars_.size(); i++) {
      VarBase var = this.template_.vars_.get(i);
      InstanceBase instance = var.instantiate();
      instance.setOwner(this);
      fields_.add(instance);
    }
  }


  /**
   * Application data comes first. Primitive fields then become attributes named after the field,
   * and every other field becomes a child element.
   */
  public XMLObject toXML() {
    XMLObject entry = new XMLObject("Entry");

    // Export the (optional) application specific data.
    if (getVar().appData_ != null) {
      entry.addChild(getVar().appData_);
    }
    int size = this.fields_.size();
    for (int i=0; i<size; i++) {
      InstanceBase x = this.fields_.get(i);
      if (x.isPrimitive()) {
         entry.addAttribute(x.getName(), x.getStringValue());
      } else {
	entry.addChild(x.toXML());
      }
    }
    return entry;
  }


  /**
     Verbose XML export of this entry. Every primitive and reference
     field is exported as a Cell element carrying the field name and
     a string value attribute.
     */

  public XMLObject toVerboseXML() {
    // Unlike toXML, application data is appended last here. A field that is neither primitive nor
    // a reference is not exported at all.
    XMLObject entry = new XMLObject("Entry");
    int size = this.fields_.size();
    for (int i=0; i<size; i++) {
      InstanceBase x = this.fields_.get(i);
      if (x.isPrimitive()) {
	XMLObject cell = new XMLObject("Cell");
        cell.addAttribute("field", x.getName());
        cell.addAttribute("value", x.getStringValue());
        entry.addChild(cell);
      }

      // This is a reference that came in via a selection or a reference.
      if (x instanceof ReferenceInstance) {
        ReferenceInstance y = (ReferenceInstance)x;
        XMLObject referenceXML = y.toXML();
        XMLObject cell = new XMLObject("Cell");
        cell.addAttribute("field", y.getName());
	// A selection reference takes its value from the reference's "index" attribute and also nests
	// the full reference XML. Any other reference copies "value" only when present, so its Cell
	// can lack a value.
	if (y.isSelectionRef()) {
	  cell.addAttribute("value", referenceXML.getAttribute("index"));
          cell.addChild(referenceXML);
	} else {
          if (referenceXML.hasAttribute("value"))
              cell.addAttribute("value", referenceXML.getAttribute("value"));
        }
        entry.addChild(cell);
      }

    }
    // Export the (optional) application specific data.
    if (getVar().appData_ != null) {
      entry.addChild(getVar().appData_);
    }
    return entry;
  }

  public void fillXML(XMLObject parent) {
    parent.addChild(toXML());
  }

  /**
   * format is not used; the verbose export is the same for every format.
   */
  public void fillVerboseXML(XMLObject parent, String format){
    parent.addChild(toVerboseXML());
  }

  /**
   * Entries have no default editor. This returns null when there is no custom editor or it cannot
   * be loaded.
   */
  public EditorBase createEditor(MauiMainPane tp) {
    EditorBase tmped = null;
    if (this.hasCustomEditor()) {
      tmped = this.getCustomEditor();
      if (tmped != null) {
	tmped.init(tp, this);
  	return tmped;
      }
    }
    return tmped;
  }

  public void saveState() {
    savedData_ = getDataVector();
  }

  public void restoreState() {
    if (savedData_ != null)
      loadDataVector(savedData_);
  }

  /**
   * Returns one element per field, at the field's index: a primitive's value, a reference's
   * selected index as an Integer, or a "Placeholder" string that only keeps later positions
   * aligned.
   */
  private Vector getDataVector() {
    Vector v = new Vector();
    for (int i=0; i<fields_.size(); i++) {
	InstanceBase vi = fields_.get(i);
        if (vi instanceof PrimitiveInstance)
          v.add(((PrimitiveInstance)vi).getValue());
        else if (vi instanceof ReferenceInstance) {
          ReferenceInstance ri = (ReferenceInstance)vi;
          int selInd = ri.getSelectedIndex();
          v.add(new Integer(selInd));
        }
        else
          v.add("Placeholder");
    }
    return v;
  }

  /**
   * Expects a vector built by getDataVector on this same field list, since values are matched to
   * fields by index. Positions holding other kinds of field are skipped.
   */
  private void loadDataVector(Vector v) {

    for (int i=0; i<fields_.size(); i++) {

        InstanceBase vi = fields_.get(i);

         if (vi instanceof PrimitiveInstance) {

            ((PrimitiveInstance)vi).setValue(v.get(i).toString() );

        } else if (vi instanceof ReferenceInstance) {

            // Any failure here, including a ClassCastException on a non-Integer element, leaves
            // the reference deselected (-1).
            try {

                ((ReferenceInstance)vi).setSelectedIndex( ( (Integer)v.get(i)).intValue());

            } catch(Exception e) {

                //selected index is not valid deselect

                ((ReferenceInstance)vi).setSelectedIndex(-1);

            }

        }

    }

  }

  /**
   * Defaults changePending to true.
   */
  public boolean setField(String fieldName, String value)
  {
    return setField(fieldName, value, true);
  }

/*
*Sets the named primitive field to the given string value.
*@param fieldName The name of the field.
*@param value The new value for this field
*@return true if the field changed, false otherwise.
*/
  public boolean setField(String fieldName, String value,
                        boolean changePending)
  {
    // An unknown name or a non-primitive field returns false and changes nothing.
    InstanceBase field = fields_.lookup(fieldName);
    if (field==null || !(field instanceof PrimitiveInstance)) {
      return false;
    } else {
        return ((PrimitiveInstance)field).setValue(value, changePending);
    }
  }

  public boolean setField(int fieldNum, String value) {
    return setField(fieldNum, value, true);
  }

  public boolean setField(int fieldNum, String value, boolean changePending) {
    // fields_.get returns null out of range, so a bad index returns false instead of throwing.
    InstanceBase field = fields_.get(fieldNum);
    if (field==null || !(field instanceof PrimitiveInstance)) {
      return false;
    } else {
        return ((PrimitiveInstance)field).setValue(value, changePending);
    }
  }

  /**
   * For a reference field only the first message is returned. Returns null for an unknown name, a
   * field with no error, or a field that is neither primitive nor a reference.
   */
  public String getConstraintError(String fieldName)
  {
    InstanceBase field = fields_.lookup(fieldName);
    if (field == null)
      return null;
    if (field instanceof PrimitiveInstance)
      return ((PrimitiveInstance)field).getConstraintError();
    else if (field instanceof ReferenceInstance){
      ReferenceInstance fieldRef = (ReferenceInstance)field;
      Vector errorMessage = new Vector();
      if (!fieldRef.checkConstraint(errorMessage)) {
        if (errorMessage.size() > 0) {
          //there might be more than one error
          //currently only retrieving the first one
          return (String)errorMessage.get(0);
        }
      }
      return null;
    }
    else
      return null;
  }

  /**
   * Same as the by-name version; an out-of-range index returns null.
   */
  public String getConstraintError(int fieldNum)
  {
    InstanceBase field = fields_.get(fieldNum);
    if (field == null)
      return null;
    if (field instanceof PrimitiveInstance)
      return ((PrimitiveInstance)field).getConstraintError();
    else if (field instanceof ReferenceInstance) {
      ReferenceInstance fieldRef = (ReferenceInstance)field;
      Vector errorMessage = new Vector();
      if (!fieldRef.checkConstraint(errorMessage)) {
        if (errorMessage.size() > 0) {
          //there might be more than one error
          //currently only retrieving the first one
          return (String)errorMessage.get(0);
        }
      }
      return null;
    }
    else
      return null;
  }

  public boolean checkConstraints()
  {
    // A new vector per call, so a vector returned earlier by getConstraintErrors keeps the old
    // messages.
    constraintErrors_ = new Vector();
    boolean result = true;

    for (int i=0; i<this.fields_.size(); i++) {
      InstanceBase x = this.fields_.get(i);
      // Examine primitive fields.
      if (x.isPrimitive()) {
        // Every field is checked even after a failure, so all messages are collected in field
        // order.
        if (!((PrimitiveInstance)x).checkConstraint(x.getStringValue())) {
          result = false;
            constraintErrors_.add(((PrimitiveInstance)x).getConstraintError());
        }
      // Examine reference instances
      } else if (x instanceof ReferenceInstance) {
        ReferenceInstance rx = (ReferenceInstance)x;
        Vector errorMessage = new Vector();
        if (!rx.checkConstraint(errorMessage)) {
          result = false;
          constraintErrors_.addAll(errorMessage);
        }
      }
    }

    return result;
  }

  public Vector getConstraintErrors()
  {
    return constraintErrors_;
  }

    public InstanceBase getField(int i) {
        return fields_.get(i);

    }

  public InstanceBase getField(String fieldName) {
    return fields_.lookup(fieldName);
  }

  public int numFields() {
    return fields_.size();
  }

  //Overriden version of parent method to implement custom labels.
  //Only if the label is custom do we compute a label from the
  //field values. Otherwise we use the inherited method.

  public String getStringValue() {

    String  ret;
    // A custom label is built from the current field values via getFieldMap.
    if (! mauiLabel_.isCustom()) {
      ret = super.getStringValue();
    } else {
      ret = mauiLabel_.getStringValue(this.getFieldMap());
    }
    return ret;
  }

  /**
   * Maps field name to string value; a later field with the same name overwrites an earlier one.
   * Hashtable throws NullPointerException if a name or value is null.
   */
  public Hashtable getFieldMap() {
    Hashtable f = new Hashtable();
    int i=0;
    for (i=0; i<fields_.size(); i++) {
      InstanceBase fi = fields_.get(i);
      f.put(fi.getName(),fi.getStringValue());
    }
    return f;
  }
}
