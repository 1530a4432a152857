/*
 * A panel of two radio buttons, "true" and "false", in one ButtonGroup so only one is selected,
 * started from the BooleanEditor instance's string value. boolText_ follows the last button chosen
 * or set through setChoice; the panel does not write it to the editor's instance.
 */
package Maui.Editors;

import RemoteFile.Constants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class BooleanRadioButtonPanel extends JPanel implements ActionListener {

	/** 
         * A pair of "true"/"false" radio buttons for a BooleanEditor.
        */
	
	BooleanEditor editor_;

	JRadioButton button1;
	JRadioButton button2;

	ButtonGroup group;
	String  boolText_;
	Hashtable       buttonMap_;

	public BooleanRadioButtonPanel( BooleanEditor booleanEditor ) {

		super();
		editor_ = booleanEditor;

		setLayout( new BoxLayout( this, BoxLayout.X_AXIS) );
		// set edit field background to user's preference
		setBackground( EditorSettings.getBackgroundColor() );
		buttonMap_ = new Hashtable();

		Boolean[] choices_  = new Boolean[2];
                String[] choiceStrings_ = new String[2];

                choiceStrings_[0] = "true";
                choiceStrings_[1] = "false";

		group = new ButtonGroup();

		// Only an exact "true" selects the first button; any other string selects "false".
		String inputString = editor_.instance_.getStringValue();
		boolText_ = inputString;

		if (editor_.instance_.getStringValue().equals("true")) {
		    button1 = new JRadioButton( choiceStrings_[0], true);
		    button2 = new JRadioButton( choiceStrings_[1], false);
		}
		else {
		    button1 = new JRadioButton( choiceStrings_[0], false);
		    button2 = new JRadioButton( choiceStrings_[1], true);
		}
		button1.setFont( EditorSettings.getFont() );
                button2.setFont( EditorSettings.getFont() );
		
		// Maps each label to its button so setChoice can select by text.
		buttonMap_.put( choiceStrings_[0], button1);
		buttonMap_.put( choiceStrings_[1], button2);

		// set buttons background to
		// user's preference  
		button1.setBackground( EditorSettings.getBackgroundColor() );
		button2.setBackground( EditorSettings.getBackgroundColor() );
  
                button1.addActionListener( this );
                group.add( button1 );
                add( button1 );
                button2.addActionListener( this );
                group.add( button2 );
                add( button2 );

		// The panel font comes from Constants while the buttons keep the EditorSettings font set
		// above.
		setFont( Constants.theFont );
	    }

	    /**
	     * Records the clicked button's label as the current value and logs it to standard error.
	     */
	    public void actionPerformed( ActionEvent e ) {
		JRadioButton ob = (JRadioButton)e.getSource();
		this.boolText_ = ob.getText();
		System.err.println("In BooleanRadioButtonPanel.actionPerformed: " + 
			"setting value = " + boolText_ );
  	    }

	    /**
	     * The argument must be "true" or "false", the only keys in buttonMap_; selecting through
	     * the ButtonGroup deselects the other button.
	     */
	    public void setChoice( String choiceAsString ) {
		JRadioButton choiceAsButton = (JRadioButton)buttonMap_.get( choiceAsString );
		choiceAsButton.setSelected( true );
		this.boolText_ = choiceAsString;
	    }

}
