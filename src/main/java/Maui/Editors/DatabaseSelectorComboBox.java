/*
 * Combo box that listens to its own selection events and passes each non-null selected string to
 * the owning DatabaseEditor through updateChoice.
 */
package Maui.Editors;

import RemoteFile.Constants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class DatabaseSelectorComboBox extends JComboBox
    implements ActionListener 
{
    
    DatabaseEditor editor_;
    
    public DatabaseSelectorComboBox(DatabaseEditor parent)
    {
        editor_ = parent;
        
        this.addActionListener(this);
        this.setFont(Constants.theFont);
    }
    
    public void actionPerformed(ActionEvent event)
    {
        JComboBox cb = (JComboBox)event.getSource();
        String choice = (String)cb.getSelectedItem();
        // A null selection, such as an empty combo box, does not reach the editor.
        if(choice == null)
            return;
        editor_.updateChoice(choice);
    }
}
