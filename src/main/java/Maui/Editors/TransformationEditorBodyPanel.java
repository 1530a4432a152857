/*
 * Shows a transformation's input and output variable groups as two VarGroupEditor panels stacked
 * vertically in one column, with a 25-pixel gap on the left and glue on the right, inside an
 * etched border. Validation, store and restore calls fan out to both group editors, input first,
 * while values that arrive as XML are applied only to the output editor.
 */
package Maui.Editors;

import Maui.Instances.TransformationInstance;
import Maui.Instances.VarGroupInstance;

import XML.XMLObject;

import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class TransformationEditorBodyPanel extends BodyPanelBase
{
  VarGroupEditor inputEditor_, outputEditor_;
  JPanel rightPanel_;

  public TransformationEditorBodyPanel(TransformationEditor editor)
  {
    super(editor);

    // The editor's instance is cast to TransformationInstance, so this panel needs an editor whose
    // instance has that type.
    VarGroupInstance input_ = ((TransformationInstance)editor_.instance_).input_;
    VarGroupInstance output_ = ((TransformationInstance)editor_.instance_).output_;

    inputEditor_= new VarGroupEditor(input_, getMainPane());
    inputEditor_.setLayout (new BoxLayout (inputEditor_, BoxLayout.Y_AXIS));
    outputEditor_= new VarGroupEditor(output_, getMainPane());
    outputEditor_.setLayout (new BoxLayout (outputEditor_, BoxLayout.Y_AXIS));

    rightPanel_ = new JPanel();
    setLayout (new BoxLayout (this, BoxLayout.X_AXIS));
    rightPanel_.setLayout (new BoxLayout (rightPanel_, BoxLayout.Y_AXIS));

    add(Box.createHorizontalStrut(25));
    add(rightPanel_);
    add(Box.createHorizontalGlue());
    setBorder(BorderFactory.createEtchedBorder());
    rightPanel_.add(inputEditor_);
    rightPanel_.add(outputEditor_);

  }

  /**
   * Defaults to verify-only, so each group checks its values and collects errors without writing
   * them.
   */
  public void setValue(Vector errors)
  {
    setValue(errors, true);
  }

  public void setValue(Vector errors, boolean verifyOnly)
  {
    inputEditor_.setValue(errors, verifyOnly);
    outputEditor_.setValue(errors, verifyOnly);
  }

  /**
   * Only the output group is refreshed from the XML; the input group keeps its current values.
   */
  public void updateValue(XMLObject object, Vector errors, boolean verifyOnly)
  {
    outputEditor_.updateValue(object, errors, verifyOnly);
  }

  public void storeValue()
  {
    inputEditor_.storeValue();
    outputEditor_.storeValue();
  }

  public void restoreSavedValue()
  {
    inputEditor_.restoreSavedValue();
    outputEditor_.restoreSavedValue();
  }

  public void refreshLookAndFeel()
  {
    if(inputEditor_ != null)
    {
      inputEditor_.refreshLookAndFeel();
    }

    if(outputEditor_ != null)
    {
      outputEditor_.refreshLookAndFeel();
    }
  }
}
