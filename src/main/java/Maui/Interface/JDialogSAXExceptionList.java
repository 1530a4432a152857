/*
 * A dialog lists SAX parse errors in a scrolling text pane, under the title and above an OK button
 * that hides it. Each SAXParseException in the vector adds two lines, its system id with its line
 * number and then its message, followed by a blank line. Elements of other types are skipped. The
 * width follows the widest measured line plus 40 pixels, and the height is fixed at 300.
 */
package Maui.Interface;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.xml.sax.SAXParseException;

public class JDialogSAXExceptionList extends JDialog {
	/**
	 * The pixel width of the widest line added so far, measured in font_. It sets the dialog
	 * width.
	 */
	int maxMessageWidth_ = 0;
	
	Font font_ = new Font("Dialog", Font.BOLD, 12);

	/**
	 * Built up by addException and then set on the text pane in one step.
	 */
	String finalMessage_ = new String();
	
  public JDialogSAXExceptionList(Frame parent, String title, Vector exceptions, boolean modal) 
  	{
    super(parent, title, modal);
    
    setFont(font_);
        
    // Content pane.
    Container mainContent = getContentPane();    
    
    // This text area is used for everything. It lists exceptions, etc.
    JTextPane textArea = new JTextPane();
		textArea.setEditable(false);
		textArea.setOpaque(false);
		textArea.setFont(font_);
    
    for (int i = 0; i < exceptions.size(); i++) {
			if (exceptions.get(i) instanceof SAXParseException)
				addException((SAXParseException) exceptions.get(i), textArea);
		  }

		textArea.setText(finalMessage_);

		// Make pane.
		JScrollPane pane = new JScrollPane();
		// There is no horizontal scroll bar; the width comes from the measured lines instead. A
		// long list scrolls vertically.
		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		pane.setViewportView(textArea);
		
		// Size. 
		setSize(maxMessageWidth_ + 40, 300);
		
		// Add exception list.
		mainContent.add(pane, BorderLayout.CENTER);
    
    // Add title.
    JPanel titlePanel = new JPanel();
    JTextPane tp = new JTextPane();
    tp.setText(title);
    tp.setEditable(false);
    tp.setOpaque(false);
    tp.setFont(font_);
    titlePanel.add(tp);
		mainContent.add(titlePanel, BorderLayout.NORTH);		
		
		// Make button.
    JButton bButton = new JButton("OK");
    bButton.addActionListener(new ActionListener() 
      {      public void actionPerformed(ActionEvent e) 
        {
        	JDialogSAXExceptionList.this.setVisible(false);
        }
      });          
    JPanel p = new JPanel();
    p.add(bButton);
		mainContent.add(p, BorderLayout.SOUTH);		
		}

  /**
   * Measures with metrics for font_, the same font used by the text pane, so the widths match the
   * rendered text. A system id of null is concatenated as the text "null".
   */
  private void addException(SAXParseException e, Container c) 
  	{
  	FontMetrics fm = getFontMetrics(font_);
  	
		// Work out size of info.
  	String s0 = e.getSystemId() + ": Line " + e.getLineNumber();
  	int l0 = fm.stringWidth(s0);
  	String s1 = "Error: " + e.getMessage();
  	int l1 = fm.stringWidth(s1);
  	if (l0 > maxMessageWidth_) maxMessageWidth_ = l0;
  	if (l1 > maxMessageWidth_) maxMessageWidth_ = l1;
  	
  	// Add line info.
  	String message = s0 + "\n" + s1;
		// Each entry ends with a blank line, which separates it from the next one.
		finalMessage_ = finalMessage_ + message + "\n\n";
		}
 	}
