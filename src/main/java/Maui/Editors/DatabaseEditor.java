package Maui.Editors;

import Maui.Instances.ClassInstance;
import Maui.Interface.DebugWindow;
import Maui.Interface.MauiMainPane;
import Maui.Variables.PlaceHolderVar;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  This class will give the user an editor to show the database
 */
public class DatabaseEditor extends JPanel
{
   // handle debugging output
   DebugWindow debugWindow = new DebugWindow(DebugWindow.USE_CONSOLE_OUTPUT);

   /**
    * Our editor
    */
   ClassEditor editor_ = null;

   /**
    * Need a selector
    */
   DatabaseSelectorComboBox comboBox_ = new DatabaseSelectorComboBox(this);

   /**
    * DatabaseEditor constructor
    */
   public DatabaseEditor()
   {
       setLayout(new BorderLayout());

       // Add the label
       JLabel label = new JLabel("Select type: ");
       Container panel = new JPanel();
       panel.add(label);

       // add the combo box
       panel.add(comboBox_);

       // add the panel
       add(panel, BorderLayout.NORTH);
   }


    /**
     * Add a new entry to the combo box
     */
    public void registerType(String label)
    {
        comboBox_.addItem(label);
    }


    /**
     * Change to the new type
     */
    public void updateChoice( String newType )
    {
        // The type name must instantiate to a ClassInstance, or the cast fails.
        ClassInstance instance =
            (ClassInstance) (new PlaceHolderVar( newType)).instantiate();

        // Only one editor is shown at a time. The previous one is removed before its replacement
        // is added.
        if( editor_ !=null ) remove( editor_ );
        debugWindow.writeAction( "DatabaseEditor",
                                 "calling createEditor of class" );
        // Each editor gets its own new MauiMainPane.
        editor_ = (ClassEditor) instance.createEditor( new MauiMainPane() );
        add( editor_, BorderLayout.WEST);
        // Components changed after display, so the layout is redone.
        revalidate();
        repaint();
    }

}
