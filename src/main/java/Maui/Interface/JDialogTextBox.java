/*
 * A modal dialog shows a question in a scrolling text pane above a labelled one-line text field
 * and an OK button. showDialog creates an owner frame that is never shown, fills in the title,
 * question, prompt and starting answer, blocks on setVisible(true), then disposes the frame and
 * returns the field's text. Both OK and closing the window only hide the dialog, so the typed text
 * is returned in either case. The constructor lays out nested BorderLayout panels, and addNotify
 * enlarges the window once by the frame insets.
 */
package Maui.Interface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class JDialogTextBox extends JDialog
  {
  public static String showDialog(String _question, String _promptForAnswer, String _answer, String _title)
    {
    // The frame only serves as the owner and is disposed as soon as the dialog returns.
    JFrame f = new JFrame();
    f.setSize(640, 400);
    JDialogTextBox j = new JDialogTextBox(f);
    j.setTitle(_title);
    j.setQuestion(_question);
    j.setPromptForAnswer(_promptForAnswer);
    j.setAnswer(_answer);
    j.setVisible(true);         // Modal: blocks until the dialog is closed.
    f.dispose();
    // The field is read after the dialog is hidden; the components still exist at that point.
    return j.getAnswer();
    }
    
  public JDialogTextBox(Frame parent)
    {
    super(parent);
    setModal(true);
    getContentPane().setLayout(new BorderLayout(0,5));
    setSize(600,305);
    setVisible(false);
    JPanel4.setOpaque(false);
    JPanel4.setLayout(new BorderLayout(0,0));
    getContentPane().add("Center", JPanel4);
    // The layout managers replace these bounds when they lay out the container, so the values only
    // act as starting positions.
    JPanel4.setBounds(0,0,600,221);
    JScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    JScrollPane1.setOpaque(true);
    JPanel4.add("Center", JScrollPane1);
    JScrollPane1.setBounds(27,15,546,191);
    // Blank placeholder text until setQuestion is called.
    this.textAreaQuestion.setText("          ");
    JScrollPane1.getViewport().add(this.textAreaQuestion);
    this.textAreaQuestion.setBounds(0,0,543,188);
    // Labels holding only spaces pad the scroll pane: one space above and below, nine spaces on
    // each side.
    JLabel3.setText(" ");
    JPanel4.add("North", JLabel3);
    JLabel3.setBounds(0,0,600,15);
    JLabel4.setText("         ");
    JPanel4.add("West", JLabel4);
    JLabel4.setBounds(0,15,27,191);
    JLabel5.setText(" ");
    JPanel4.add("South", JLabel5);
    JLabel5.setBounds(0,206,600,15);
    JLabel6.setText("         ");
    JPanel4.add("East", JLabel6);
    JLabel6.setBounds(573,15,27,191);
    JPanel1.setOpaque(false);
    JPanel1.setLayout(new BorderLayout(0,0));
    getContentPane().add("South", JPanel1);
    JPanel1.setBackground(Color.lightGray);
    JPanel1.setBounds(0,226,600,79);
    JPanel3.setOpaque(false);
    JPanel3.setLayout(new BorderLayout(0,0));
    JPanel1.add("Center", JPanel3);
    JPanel3.setBounds(0,0,600,44);
    JLabel1.setText("          ");
    JPanel3.add("West", JLabel1);
    JLabel1.setBounds(0,0,30,44);
    JLabel2.setText("         ");
    JPanel3.add("East", JLabel2);
    JLabel2.setBounds(573,0,27,44);
    JPanel5.setLayout(new BorderLayout(0,5));
    JPanel3.add("Center", JPanel5);
    JPanel5.setBounds(30,0,543,44);
    // Placeholder text that setPromptForAnswer replaces.
    this.labelForAnswer.setText("jlabel");
    JPanel5.add("North", this.labelForAnswer);
    this.labelForAnswer.setBounds(0,0,543,15);
    JPanel5.add("South", this.textFieldAnswer);
    this.textFieldAnswer.setBounds(0,25,543,19);
    JPanel2.setOpaque(false);
    JPanel2.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
    JPanel1.add("South", JPanel2);
    JPanel2.setBounds(0,44,600,35);
    buttonOk.setText("Ok");
    buttonOk.setActionCommand("Ok");
    JPanel2.add(buttonOk);
    buttonOk.setBounds(274,5,51,25);
    // The listener dispatches on the event source, and only buttonOk leads to an action.
    SymAction lSymAction = new SymAction();
    buttonOk.addActionListener(lSymAction);
    SymWindow aSymWindow = new SymWindow(this);
    this.addWindowListener(aSymWindow);
    }

  public JDialogTextBox()
    {
    this((Frame)null);
    }

  public JDialogTextBox(String sTitle)
    {
    this();
    setTitle(sTitle);
    }

  /**
   * Each time the dialog is shown it moves to screen position 50,50, overriding any earlier
   * location.
   */
  public void setVisible(boolean b)
    {
    if(b) 
      {
      this.setLocation(50, 50);
      }

    super.setVisible(b);
    }

  /**
   * Shows an empty dialog with no owner.
   */
  static public void main(String[] args)
    {
    (new JDialogTextBox()).setVisible(true);
    }

  /**
   * The size is recorded before super.addNotify because the insets are only known afterwards. The
   * window is then enlarged by the insets so the content keeps that size: 600x305 with a 30-pixel
   * top inset and 4-pixel other insets becomes 608x339. The flag stops the window from growing
   * again if addNotify runs again.
   */
  public void addNotify()
    {
    // Record the size of the window prior to calling parents addNotify.
    Dimension d = getSize();

    super.addNotify();

    if (frameSizeAdjusted)
      return;
    frameSizeAdjusted = true;

    // Adjust size of frame according to the insets
    Insets ins = this.getInsets();
    this.setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
    }

  // Used by addNotify
  boolean frameSizeAdjusted = false;

  JPanel JPanel4 = new JPanel();
  JScrollPane JScrollPane1 = new JScrollPane();
  JTextPane textAreaQuestion = new JTextPane();
  JLabel JLabel3 = new JLabel();
  JLabel JLabel4 = new JLabel();
  JLabel JLabel5 = new JLabel();
  JLabel JLabel6 = new JLabel();
  JPanel JPanel1 = new JPanel();
  JPanel JPanel3 = new JPanel();
  JLabel JLabel1 = new JLabel();
  JLabel JLabel2 = new JLabel();
  JPanel JPanel5 = new JPanel();
  JLabel labelForAnswer = new JLabel();
  JTextField textFieldAnswer = new JTextField();
  JPanel JPanel2 = new JPanel();
  JButton buttonOk = new JButton();

  public void setPromptForAnswer(String s)
    {
    labelForAnswer.setText(s);
    }

  public void setQuestion(String s)
    {
    textAreaQuestion.setText(s);
    }

  public void setAnswer(String s)
    {
    textFieldAnswer.setText(s);
    }

  public String getAnswer()
    {
    return textFieldAnswer.getText();
    }

  /**
   * An inner class so that it can compare the event source with buttonOk.
   */
  class SymAction implements ActionListener
    {
    public void actionPerformed(ActionEvent event)
      {
      Object object = event.getSource();
      if (object == buttonOk)
        buttonOk_actionPerformed(event);
      }
    }

  void buttonOk_actionPerformed(ActionEvent event)
    {
    buttonOk_actionPerformed_Interaction1(event);
    }

  void buttonOk_actionPerformed_Interaction1(ActionEvent event)
    {
    // Any exception thrown while hiding is ignored, so the click handler never passes an error on.
    try
      {
      // Close the dialog.
      this.setVisible(false);
      }
    catch (Exception e)
      {
      }
    }

  /**
   * Keeps a reference to its dialog so it can ignore events from other windows.
   */
  static class SymWindow extends WindowAdapter
    {
    private JDialogTextBox dialog;
    
    SymWindow(JDialogTextBox dialog)
      {
      this.dialog = dialog;
      }

    public void windowClosing(WindowEvent event)
      {
      Object object = event.getSource();
      // Only events from this dialog route on to the closing handler.
      if (object == dialog)
        dialog.JDialogTextBox_windowClosing(event);
      }
    }

  void JDialogTextBox_windowClosing(WindowEvent event)
    {
    JDialogTextBox_windowClosing_Interaction1(event);
    }

  void JDialogTextBox_windowClosing_Interaction1(WindowEvent event)
    {
    try
      {
      // Close the dialog.
      this.setVisible(false);
      }
    catch (Exception e)
      {
      }
    }
  }
