/*
 * Button that carries a help string alongside its label, set at construction and replaceable
 * through setHelpText.
 */
package Maui.Interface;

import javax.swing.JButton;

/**
 * JButton with help info for help display in JOptionPane
 *
 */

public class JButtonWithHelpText extends JButton {
    public JButtonWithHelpText(String defaultText, String helpText_){
        super(defaultText);
        this.helpText_ = helpText_;
    }

    /**
     * The "" initializer runs before the constructor body, so the constructor's value, even null,
     * replaces it.
     */
    String helpText_ = "";
    public void setHelpText(String helpText){
        this.helpText_ = helpText;
    }
    public String getHelpText(){
        return this.helpText_;
    }
   
}
