/*
 * Edits a string instance by choosing from a combo box that uses the instance's own ComboBoxModel.
 * Each selection is written straight into the instance and its label is refreshed, and changes to
 * the model's contents re-lay out the panel. storeValue and restoreSavedValue keep the selected
 * index rather than the text, and updateValue selects the XML "default" value, or the instance
 * default when the XML has none.
 */
package Maui.Editors;

import Maui.Instances.InstanceBase;
import Maui.Instances.StringInstance;
import Maui.Interface.MauiMainPane;

import XML.XMLObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class OptionsListStringEditor extends EditorBase
  implements ListDataListener, ActionListener
{
  StringInstance
    instance_;

  JLabel
    label_;

  ComboBoxModel
    list_;

  JComboBox
    comboBox_;

  /**
   * Null until storeValue has run, so a restore before any store does nothing.
   */
  Integer
    indexOfSavedValue_ = null;

  public OptionsListStringEditor(MauiMainPane bosUI, StringInstance instance)
  {
    super(bosUI, instance);

    instance_ = instance;

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    // Create a five-pixel wide empty margin around the
    // outside of the editor.
    setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    setBackground(EditorSettings.getBackgroundColor());

    String label = instance_.getLabel();
    String tip   = instance_.getTip();

    label_ = new JLabel(" " + label + ": ");
    label_.setToolTipText(tip);
    label_.setFont(EditorSettings.getFont());
    label_.setBackground(EditorSettings.getBackgroundColor());

    list_ = instance.getComboBoxModel();
    list_.addListDataListener(this);

    comboBox_ = new JComboBox(list_);

    comboBox_.setFont(EditorSettings.getFont());
    comboBox_.addActionListener(this);

    add(label_);
    add(comboBox_);
    add(Box.createHorizontalGlue());
  }

  public void setValue(Vector errorMessages)
  {
    setValue(errorMessages, true);
  }

  /**
   * Both the error list and the flag are ignored here; the selected item, which is null when
   * nothing is selected, is passed on as is.
   */
  public void setValue(Vector errorMessages, boolean scheduleRepaint)
  {
    String selection = (String) comboBox_.getSelectedItem();
    instance_.setValue(selection);
  }

  public void setEditable(Boolean editable)
  {
  }

  public InstanceBase getInstance()
  {
    return instance_;
  }

  /**
   * Any input passes, since values come only from the list.
   */
  public boolean checkConstraint(String userInput)
  {
    return true;
  }

  public void contentsChanged(ListDataEvent e)
  {
    revalidate();
    repaint();
  }

  public void intervalRemoved(ListDataEvent e)
  {
    revalidate();
    repaint();
  }

  public void intervalAdded(ListDataEvent e)
  {
    revalidate();
    repaint();
  }

  public void actionPerformed(ActionEvent e)
  {
    setValue(new Vector());
    instance_.updateLabel();
  }

  public void storeValue()
  {
    indexOfSavedValue_ = new Integer(comboBox_.getSelectedIndex());
  }

  public void restoreSavedValue()
  {
    if (indexOfSavedValue_ == null)
      return;

    comboBox_.setSelectedIndex(indexOfSavedValue_.intValue());

    // Copies the restored selection into the instance; false asks not to display errors.
    setValue(new Vector(), false);
  }

  public void updateValue(XMLObject xmlInfo, Vector errorMsgs, boolean merge)
  {
    String defaultValue = xmlInfo.getWithDefault("default", instance_.getDefaultValue());
    // With a non-editable combo box, a value that is not in the list leaves the selection
    // unchanged.
    comboBox_.setSelectedItem(defaultValue);
  }

  public void refreshLookAndFeel()
  {
    label_    .setFont(EditorSettings.getFont());
    comboBox_ .setFont(EditorSettings.getFont());

    setBackground        (EditorSettings.getBackgroundColor());
    label_    .setBackground(EditorSettings.getBackgroundColor());

    // Update the GUI
    label_   .invalidate();
    comboBox_.invalidate();
    validate();
  }
}
