/*
 * Shows a reference instance as a label beside a drop-down bound to the instance's own combo-box
 * model, so picking an entry changes the selection the instance holds and then asks it to refresh
 * its label. An inner listener re-lays out the panel when the model's items change, updateValue
 * pushes an index read from XML into the instance, and storeValue and restoreSavedValue snapshot
 * and reapply the selected index.
 */
package Maui.Editors;

import Maui.Instances.InstanceBase;
import Maui.Instances.MauiComboBoxModel;
import Maui.Instances.ReferenceInstance;
import Maui.Interface.MauiMainPane;

import XML.XMLObject;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ReferenceArrayEditor extends ReferenceEditor
  implements ListDataListener, ActionListener{
  JLabel label_;
  MauiComboBoxModel modelComboBox_;
  JComboBox comboBox_;

  boolean rtnTypeIsObject_;

  public ReferenceArrayEditor(MauiMainPane mmp, InstanceBase instance){
    super(mmp, instance);
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    //Adding a margin(blank space) around Box
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    setBackground(EditorSettings.getBackgroundColor());
    String myLabel = instance_.getLabel();
    String myTip = instance_.getTip();

        label_ = new JLabel(" " + myLabel + ": ");
        // Only an optional_ exactly equal to "false" turns the label blue; compareTo is
        // case-sensitive, so "False" or "true" keep the default colour.
        if(instance_.myVar_.optional_.compareTo("false")==0)
          label_.setForeground(Color.blue);

    label_.setToolTipText(myTip);
    label_.setFont(EditorSettings.getFont());
    label_.setBackground(EditorSettings.getBackgroundColor());

    ReferenceInstance ri = (ReferenceInstance)instance;
    // The combo box uses the instance's model object itself, so its selection and items are shared
    // with the table cell editor and renderer that wrap the same model.
    modelComboBox_ = ri.modelComboBox_;
    modelComboBox_.addListDataListener(new myListDataListenerHandler());

    comboBox_ = new JComboBox(modelComboBox_);
    
    comboBox_.setFont(EditorSettings.getFont());

    comboBox_.addActionListener( this );
    
    add(label_);
    add(comboBox_);
    add(Box.createHorizontalGlue());

  }

  public int getIndexOfArrayElementWeArePointingAt() {
      return comboBox_.getSelectedIndex();
  }

  public void setEditable(Boolean editable) {
  }

  public void updateValue(XMLObject obj, Vector keys, boolean updateAncestors){
    if(obj.hasAttribute("index")){
      String index_name = obj.getAttribute("index");
      // An attribute such as "2" selects the third entry through the instance; a non-numeric value
      // makes parseInt throw NumberFormatException.
      int index = Integer.parseInt(index_name);
      // Make a call to the instance to set the selected index.
      ReferenceInstance ri = (ReferenceInstance) instance_;
      ri.setSelectedIndex(index);
    }
    obj.getWithDefault("default",
        ((ReferenceInstance)instance_).getDefaultValue());
  }

  public InstanceBase getInstance(){
    return instance_;
  }

  /** Force redraw of combobox */
  public void contentsChanged(ListDataEvent e){
    revalidate();
    repaint();
  }

  public void intervalRemoved(ListDataEvent e){
    revalidate();
    repaint();
  }

  public void intervalAdded(ListDataEvent e){
    revalidate();
    repaint();
  }

  /**
   * Called when the selected item in the combo box changes.
   * @param actionEvent The action event to process.
   */
  public void actionPerformed(ActionEvent actionEvent) {
      instance_.updateLabel();
  }

  public class myListDataListenerHandler implements ListDataListener
  {

    public void contentsChanged(ListDataEvent e)
    { validateThisScreen();}
    
    public void intervalAdded(ListDataEvent e)
    { validateThisScreen();}
    
    public void intervalRemoved(ListDataEvent e)
    { validateThisScreen();}
    
    void validateThisScreen()
    {
      invalidate();
      validate();
    }
 }

  Integer savedIndex_ = null;
  
  public void storeValue() {
    // Stores -1 when nothing is selected; restoring -1 later clears the selection.
    savedIndex_ = new Integer(comboBox_.getSelectedIndex());
  }

  public void restoreSavedValue() {
    if ( savedIndex_ == null )
      return;
  
    // The saved index must still be in range for the model, from -1 to size minus one, or
    // JComboBox throws IllegalArgumentException.
    comboBox_.setSelectedIndex(savedIndex_);
    // Passing false makes ReferenceEditor.setValue skip the instance's constraint check.
    setValue(new Vector(), false);
  }
  
  public void refreshLookAndFeel() 
  {
    label_.setFont(EditorSettings.getFont());
    comboBox_.setFont(EditorSettings.getFont());
    setBackground(EditorSettings.getBackgroundColor());
    label_.setBackground(EditorSettings.getBackgroundColor());
    // Children are invalidated first so validate recomputes their sizes for the new font.
    label_.invalidate();
    comboBox_.invalidate();
    validate();
  }
}
