/*
 * Shows the elements of an ArrayInstance as a vertical stack of child editors that updateValue
 * rebuilds from XML. The panel owns the EditorList of those editors and forwards setValue,
 * storeValue, restoreSavedValue and refreshLookAndFeel to each editor in list order. New element
 * editors come from the array instance's addElement.
 */
package Maui.Editors;

import Maui.Instances.ArrayInstance;

import XML.XMLObject;

import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class FixedArrayEditorBodyPanel extends BodyPanelBase
{
  
  EditorList editors_;
  
  TitledBorder border_;
  
  JPanel rightPanel_;
  
  public FixedArrayEditorBodyPanel(ArrayEditor editor)
  {
    super(editor);
    
    initComponents(editor);
    
  }
  
  /** initComponents() is called by constructors.
   * this method does all of the initialization of components
   * after the FixedArrayEditorBodyPanel has been created.
   */
  private void initComponents(ArrayEditor editor)
  {
    setBackground(EditorSettings.getBackgroundColor());
    
    rightPanel_ = new JPanel();
    rightPanel_.setLayout(new BoxLayout(rightPanel_, BoxLayout.Y_AXIS));
    rightPanel_.setBackground(EditorSettings.getBackgroundColor());
    
    // The 15-pixel strut and the glue push the stack of element editors to the right.
    add(Box.createHorizontalStrut(15));
    
    add(Box.createHorizontalGlue());
    add(rightPanel_);
    
    editors_ = new EditorList();
  }
  
  public ArrayEditorControlPanel controlPanel() {
    return (ArrayEditorControlPanel)editor_.controlPanel_;
  }
  
  public void setValue(Vector messages)
  {
    setValue(messages, true);
  }
  
  public void setValue(Vector messages, boolean commit)
  {

    for(int i=0; i<editors_.size(); i++) {
      EditorBase thisEditor=editors_.get(i);
      thisEditor.setValue(messages, commit);
    }
  }
  
  
  public void updateValue(XMLObject xml, Vector messages, boolean commit)
  { 
    
    // Old editors are cleared from both the list and the panel first, so each call rebuilds the
    // stack from scratch.
    editors_.removeAllElements();
    rightPanel_.removeAll();
    System.err.println("updating with XML="+xml);
    
    // Each child of Contents wraps one element, whose XML is that child's first child. For
    // example, three children yield three new elements and editors.
    xml = xml.getChild("Contents");
    
    
    for(int i=0; i<xml.numChildren(); i++) {
      EditorBase editor = ((ArrayInstance)editor_.instance_).
        addElement(getMainPane()); // addElement() returns the Editor
      
      editors_.add(editor);
      
      System.err.println("updating "+xml.getChild(i).getChild(0));
      
      // The editor takes its value before updateLabel runs and before it is added to the panel.
      editor.updateValue(xml.getChild(i).getChild(0), messages, commit);
      
      editor.updateLabel();
      
      rightPanel_.add(editor);
    }
    // The panel's children changed, so layout and painting must be redone.
    revalidate();
    repaint();
  }
  
  public void storeValue()
  {
    for(int i=0; i<editors_.size(); i++) {
      editors_.get(i).storeValue();
    }
  }

  public void restoreSavedValue()
  {
    for(int i=0; i<editors_.size(); i++) {
      editors_.get(i).restoreSavedValue();
    }
  }


  public void refreshLookAndFeel()
  {
    setBackground(EditorSettings.getBackgroundColor());
    rightPanel_.setBackground(EditorSettings.getBackgroundColor());
    EditorBase thisEditor;
    for(int i=0; i<editors_.size(); i++) {
      thisEditor=editors_.get(i);
      // Null entries are skipped so the refresh can continue.
      if(thisEditor != null) {
        thisEditor.refreshLookAndFeel();
      }
    }
    rightPanel_.invalidate();
    validate();
  }

}
