/*
 * Heads a compound editor with a flat button showing the editor's label, prefixed by "- " when
 * expanded and "+ " when collapsed. A click flips the state and adds or removes the editor's body
 * panel in the west and its control panel, when present, in the south. After each change the
 * editor is laid out and drawn again.
 */
package Maui.Editors;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The head of a collapsible compound editor: a button with the editor's
 * label that shows or hides the editor's body and control panels.
 */
public class TogglePanel extends JPanel implements ActionListener
{
  CompoundEditor editor_;
  JButton button_;
  boolean expanded_;

  public TogglePanel(CompoundEditor editor, boolean expanded)
  {
    editor_ = editor;
    // The constructor only records the flag and sets the label; it adds or removes no panel.
    expanded_ = expanded;
    setLayout(new BorderLayout());
    button_ = new JButton();
    button_.setFont(EditorSettings.getFont());
    button_.setBorderPainted(false);
    button_.setContentAreaFilled(false);
    button_.addActionListener(this);
    add(button_, BorderLayout.WEST);
    updateText();
  }

  void updateText()
  {
    button_.setText((expanded_ ? "- " : "+ ") + editor_.getInstance().getLabel());
  }

  public boolean isExpanded()
  {
    return expanded_;
  }

  public void actionPerformed(ActionEvent e)
  {
    setExpanded(!expanded_);
  }

  public void setExpanded(boolean expanded)
  {
    expanded_ = expanded;
    if (expanded_)
    {
      editor_.add(editor_.bodyPanel_, BorderLayout.WEST);
      if (editor_.controlPanel_ != null)
        editor_.add(editor_.controlPanel_, BorderLayout.SOUTH);
    }
    else
    {
      editor_.remove(editor_.bodyPanel_);
      if (editor_.controlPanel_ != null)
        editor_.remove(editor_.controlPanel_);
    }
    updateText();
    // Needed after add or remove so the editor's layout and painting follow the change.
    editor_.revalidate();
    editor_.repaint();
  }
}
