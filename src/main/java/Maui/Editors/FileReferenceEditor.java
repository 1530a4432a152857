/*
 * Edits a ClassInstance with "host" and "filename" children, showing the filename in a read-only
 * field next to a Browse button. The no-argument constructor leaves everything unset, so init must
 * run before any other method, because it resolves the children and builds the components.
 * Choosing a file through MauiFileSystem writes its path straight into the filename child, so
 * setValue has nothing left to do. storeValue keeps its snapshot in a second FileReferenceEditor
 * that is never displayed.
 */
package Maui.Editors;

import Maui.Database.MauiFileSystem;
import Maui.Instances.ClassInstance;
import Maui.Instances.InstanceBase;
import Maui.Instances.PrimitiveInstance;
import Maui.Interface.MauiMainPane;

import XML.MissingRequiredAttributeException;
import XML.XMLObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** The FileReferenceEditor serves to display a file reference.
 *
 */
public class FileReferenceEditor extends EditorBase 
    implements ActionListener {
  
  PrimitiveInstance host_;
  PrimitiveInstance filename_;

  MauiFileSystem fs_;
  JTextField textField_;

  MauiMainPane mainPane_;

  JLabel label_;
  JButton fileButton_;

  /**
   * Snapshot holder created lazily by storeValue. Only its host_, filename_, fs_ and textField_
   * are used.
   */
  FileReferenceEditor savedValue_ = null;

  public FileReferenceEditor() {
    host_ = null;
    filename_ = null;
    fs_ = null;
  }

  public void init(MauiMainPane parent, InstanceBase instance) {
    super.init(parent, instance);
    
    mainPane_ = parent;
    
    // The instance must be a ClassInstance with both children, because filename_.getValue() is
    // read just below.
    ClassInstance classInstance = (ClassInstance)instance;
    host_ = (PrimitiveInstance)classInstance.getChild("host");
    filename_ = (PrimitiveInstance)classInstance.getChild("filename");

    fs_ = new MauiFileSystem();

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    setBackground(EditorSettings.getBackgroundColor());
    
    label_ = new JLabel(instance_.getLabel()+": ");
    label_.setFont(EditorSettings.getFont());
    label_.setBackground(EditorSettings.getBackgroundColor());
    add(label_);

    textField_ = new JTextField(filename_.getValue());
    textField_.setFont(EditorSettings.getFont());
    textField_.setEditable(false);
    add(textField_);

    fileButton_ = new JButton("Browse");
    fileButton_.addActionListener(this);
    fileButton_.setFont(EditorSettings.getFont());
    add(fileButton_);
  }

  public void setValue(Vector messages) {
    setValue(messages, true);
  }

  public void setValue(Vector messages, boolean commit) {
    // this editor doesn't actually do anything
    // it depends on the actionPerformed method to take care of that
  }

  public void updateValue(XMLObject xml, Vector messages, boolean commit) 
  {
    // Each XML child needs "name" and "default" attributes. The first child missing either one
    // stops the loop, so earlier children stay applied and later ones are skipped. Other names are
    // ignored. Example: children (host, h1) and (filename, /a/b) set both instances, and only /a/b
    // appears in the field.
    for(int i=0; i<xml.numChildren(); i++) {
      String is;
      try {
        is= xml.getChild(i).getRequired("name");
      }
      catch(MissingRequiredAttributeException e) {
        messages.add("FileReferenceEditor::updateValue(...) : "+e.getMessage());
        return;
      }
      String value;
      try {
        value = xml.getChild(i).getRequired("default");
      }
      catch(MissingRequiredAttributeException e) {
        messages.add("FileReferenceEditor::updateValue(...) : "+e.getMessage());
        return;
      }

      if(is.equals("host"))
        host_.setValue(value);
      else if(is.equals("filename")) {
        filename_.setValue(value);
        textField_.setText(value);
      }
    }
  }

  public void actionPerformed(ActionEvent event) {
    // A null result from the file chooser leaves the field and the instance unchanged.
    File file = fs_.getFileReference(mainPane_);
    if(file == null)
      return;
    textField_.setText(file.getPath());
    textField_.setEditable(false);
    filename_.setValue(file.getPath());
    revalidate();
    repaint();
  }


  public void storeValue()
  {
    if(savedValue_ == null) {
      savedValue_ = new FileReferenceEditor();
      savedValue_.textField_ = new JTextField();
    }
    // Only references are stored, so the snapshot shares the same instance objects as this editor.
    // The displayed text is the one part truly copied.
    savedValue_.host_ = host_;
    savedValue_.filename_= filename_;
    savedValue_.fs_ = fs_;
    savedValue_.textField_.setText(textField_.getText());
  }

  public void restoreSavedValue()
  {
    if(savedValue_ == null)
      return;
    host_ = savedValue_.host_;
    filename_ = savedValue_.filename_;
    fs_ = savedValue_.fs_;
    textField_.setText(savedValue_.textField_.getText());
    // Only the filename value is written back; the host instance's value is left as it is.
    filename_.setValue(savedValue_.textField_.getText());
    setValue(new Vector(), false);
  }

  public void refreshLookAndFeel()
  {
    label_.setFont(EditorSettings.getFont());
    textField_.setFont(EditorSettings.getFont());
    fileButton_.setFont(EditorSettings.getFont());

    label_.setBackground(EditorSettings.getBackgroundColor());
    setBackground(EditorSettings.getBackgroundColor());

    label_.invalidate();
    fileButton_.invalidate();
    validate();
  }

}
