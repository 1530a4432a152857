/*
 * Shows one primitive instance as a label beside a text field in a horizontal row. setValue pushes
 * the field's text into the PrimitiveInstance and collects constraint errors in a message Vector.
 * updateValue first loads a default text and an editable flag from XML. storeValue and
 * restoreSavedValue keep a single snapshot of the field and label text. refreshLookAndFeel
 * reapplies the static EditorSettings font and colour.
 */
package Maui.Editors;

import Maui.Instances.InstanceBase;
import Maui.Instances.PrimitiveInstance;
import Maui.Interface.DebugWindow;
import Maui.Interface.MauiMainPane;

import XML.IllegalAttributeValueException;
import XML.XMLObject;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DefaultPrimitiveEditor extends EditorBase
    implements ActionListener
{

    DebugWindow debugWindow=new DebugWindow("DefaultPrimitiveEditor",DebugWindow.USE_CONSOLE_OUTPUT);

    PrimitiveInstance instance_;
    JLabel label_;
    JTextField textField_;
    /**
     * Column count given to the JTextField. It is the instance's column width when positive,
     * otherwise EditorSettings.getFieldWidth().
     */
    int fieldWidth_;
    
    /**
     * Not used in this class; DoubleEditor puts its constructor errors here.
     */
    MessageToUser messageToUser_ = new MessageToUser();

    /**
     * Snapshot for restoreSavedValue. It stays null until storeValue runs, so restoring before any
     * store does nothing.
     */
    String savedValue_=null;
    String savedLabel_=null;

    
    public DefaultPrimitiveEditor(MauiMainPane parent, PrimitiveInstance instance)
    {
	super(parent, instance);
	instance_   = instance;

	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	setBackground(EditorSettings.getBackgroundColor());

	JPanel panel = new JPanel();
        panel.setOpaque(false);

	int width = instance.getColumnWidth();

	// With a positive width, FlowLayout keeps the field at its preferred size of that many
	// columns. Otherwise GridLayout(1,1) stretches the field over the panel and the default width
	// of 10 columns is used.
	if(width > 0) {
	    panel.setLayout(new FlowLayout(FlowLayout.LEFT));
	}
	else {
	    panel.setLayout(new GridLayout(1,1));
	    width = EditorSettings.getFieldWidth();
	}
	
	fieldWidth_ = width;
	
	String label = instance_.getLabel();
	String tip   = instance_.getTip();

	// Label is padded and suffixed, for example "Size" becomes " Size: ".
	label_      = new JLabel(" "+label+": ");
	// Only an optional_ of exactly "false" marks the label blue.
	if(instance_.myVar_.optional_.compareTo("false")==0) {
	  label_.setForeground(Color.blue);
	}
	label_.setToolTipText(tip);
	label_.setBackground(EditorSettings.getBackgroundColor());
	
	textField_  = new JTextField(instance_.getDefaultValue().toString(),
				     fieldWidth_);
	// Must come after the text field exists, because the overridden setEditable acts on
	// textField_.
	setEditable(instance_.isEditable());

	label_.setFont(EditorSettings.getFont());
	textField_.setFont(EditorSettings.getFont());
	
	add(label_);
	panel.add(textField_);
        add(panel);
	textField_.addActionListener(this);
	
	// Glue takes up extra width so the label and field stay at the left.
	add(Box.createHorizontalGlue());
    }
    
    public void setValue(Vector messages)
    {
        setValue(messages, true);
    }

    public void setValue(Vector messages, boolean commit)
    {
        debugWindow.writeAction("setting value");
        String value = textField_.getText();
        // A rejected text does not throw. The instance's constraint error is appended to messages,
        // so callers must inspect the Vector.
        if(!instance_.setValue(value, commit))
          {
          messages.add(instance_.getConstraintError());
          }	
    }
    
    public void setEditable(boolean editable)
    { textField_.setEditable(editable); }

    public void updateValue(XMLObject xml, Vector messages, boolean commit)
    {
	// The "default" attribute replaces the shown text; without it the instance's default value is
	// used.
	String defaultValue = xml.getWithDefault("default", 
						 instance_.getDefaultValue());
	boolean editable = true;
	try {
	  // A malformed "editable" value falls back to editable and is recorded as a message, so the
	  // update still goes on.
	  editable = xml.getWithDefault("editable", true);
	}
	catch(IllegalAttributeValueException e) {
	  editable = true;
	  messages.add("DefaultPrimitiveEditor::updateValue(XMLObject, Vector, boolean) :\n"+
		       e.getMessage());
	}
	// The text is set before setValue, so it is the new default that reaches the instance.
	textField_.setText(defaultValue);
	setEditable(editable);
        setValue(messages, commit);
    }
    
    public InstanceBase getInstance()
    { return instance_; }
    
    public void actionPerformed(ActionEvent event)
    {
    }

  public void storeValue()
  {
    savedValue_ = textField_.getText();
    savedLabel_ = label_.getText();
  }

  public void restoreSavedValue()
  {
    if(savedValue_ == null)
      return;
    textField_.setText(savedValue_);
    label_.setText(savedLabel_);
    // Pushes the restored text without committing. Any errors go into a throwaway Vector and are
    // dropped.
    setValue(new Vector(), false);
  }


  public void refreshLookAndFeel()
  {
    label_.setFont(EditorSettings.getFont());
    textField_.setFont(EditorSettings.getFont());

    setBackground(EditorSettings.getBackgroundColor());
    label_.setBackground(EditorSettings.getBackgroundColor());

    // Invalidating and then validating lays the row out again for the new font size.
    label_.invalidate();
    textField_.invalidate();
    validate();
  }
    
}
