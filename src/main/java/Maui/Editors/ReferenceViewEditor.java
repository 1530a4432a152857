/*
 * Shows a reference as a caption label, blue when optional_ is exactly "false", followed by a text
 * field holding the referent's label. The text is read once in the constructor, and nothing in
 * this class refreshes it later.
 */
package Maui.Editors;

import Maui.Instances.InstanceBase;
import Maui.Instances.ReferenceInstance;
import Maui.Interface.MauiMainPane;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ReferenceViewEditor extends ReferenceEditor{
  JLabel label_;
  JLabel jLabel_;
  JTextField jText_;

  public ReferenceViewEditor(MauiMainPane mmp, InstanceBase instance){
    super(mmp, instance);
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

    //Adding a margin(blank space) around Box
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    setBackground(EditorSettings.getBackgroundColor());
    String myLabel = instance_.getLabel();
    String myTip = instance_.getTip();

    label_ = new JLabel(" " + myLabel + ": ");
    if(instance_.myVar_.optional_.compareTo("false")==0)
      label_.setForeground(Color.blue);

    label_.setToolTipText(myTip);
    label_.setFont(EditorSettings.getFont());

    jLabel_ = new JLabel(instance.getLabel());

    // The instance must be a ReferenceInstance with a non-null referent_, or the cast or the
    // getLabel call throws.
    jText_ = new JTextField(((ReferenceInstance)instance)
                                                   .referent_.getLabel());

    add(label_);
    add(jText_);
  }
}
