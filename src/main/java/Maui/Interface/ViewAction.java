package Maui.Interface;

import Maui.Editors.EditorSettings;

import XML.XMLObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class ViewAction extends MauiAction {
  final String VERBOSE ="verbose";
  final String COMPRESSED="compressed";
  final String TREE="tree";
  String formatOfXmlOutput = COMPRESSED;
  /**
   * The Menu entry to view the contents of a CompoundEditor as XML.
   */
  public ViewAction() { }

  /**
   * The mode comes from the "mode" attribute of config_ and defaults to compressed. Verbose and
   * compressed show the same text panel here, and an unrecognised mode shows nothing.
   */
  public void doAction(ActionEvent e, XMLObject config) {
      // the output can happen in three formats:
      //   compressed -- to look more like the XML in the config file
      //   verbose -- to look more like the output of Palette Save As XML
      //   tree -- to look like a jtree
      formatOfXmlOutput=config_.getWithDefault("mode", COMPRESSED);
      String toReturn ="";
      try {
          if(formatOfXmlOutput.equals(VERBOSE)) {
            JOptionPane.showMessageDialog(mainPane_, new ViewPanel(this,config),
                                          "View XML", JOptionPane.INFORMATION_MESSAGE, null);
          }
          else if(formatOfXmlOutput.equals(COMPRESSED)) {
            JOptionPane.showMessageDialog(mainPane_, new ViewPanel(this, config),
                                          "View XML", JOptionPane.INFORMATION_MESSAGE, null);
          }
          else if(formatOfXmlOutput.equals(TREE)) {
              // Tree mode re-parses the text form of config line by line and infers nesting purely
              // from leading spaces.
              String input = config.toString();
              BufferedReader data = new BufferedReader(new StringReader(input));
              int level =0;
              DefaultMutableTreeNode top = parseStringIntoJtree(data, level, null);
              JTree tree = new JTree(top);
              JOptionPane.showConfirmDialog(mainPane_, new ViewPanel(this, tree), "View XML", JOptionPane.YES_NO_CANCEL_OPTION);
          }
      }
      catch(IllegalArgumentException exception) {
          // Only parse errors reach here. The message and a fresh stack trace are printed in the
          // finally block.
          toReturn ="Error.  Can't parse Maui output to create JTree.\n"+"Illegal Argument Exception\n"+exception.toString();
      }
      finally {
        if(!toReturn.equals(""))  {
            System.out.println(toReturn);
            Exception exc = new Exception();
            exc.printStackTrace();
        }
      }
  }



  /**
   * One call per input line, each recursing for the next line, so recursion depth grows with the
   * line count. level is the indentation of the node that became parent_ on the previous line. The
   * first line becomes the root regardless of its content, and the root is what the outermost call
   * returns.
   */
  DefaultMutableTreeNode parseStringIntoJtree(BufferedReader data, int level, DefaultMutableTreeNode parent_){
      String line = null;
      DefaultMutableTreeNode myNode = null;
      try {
          line = data.readLine();
          if(line==null) return null;
      }
      catch(IOException e) {
        // returning null severs the recursive calls.
          return null;
      }

      int numberSpaces_PrecedingText= numberOfLeadingSpaces(line);
      line=line.trim();
      Node node = new Node(line, numberSpaces_PrecedingText);
      myNode = new DefaultMutableTreeNode(node);
      if(parent_!=null) {
          //if the current line of text is an ending tag
          //then recursively call the method for the next line of text but by using the
          //parent object but do not add the myNode to the parent as a child
          if(line.startsWith("</")) {
              // Closing tags and blank lines create no node and leave parent_ unchanged for the
              // next line.
              parseStringIntoJtree(data, level, parent_);
              return parent_;
          }
          else if(line.equals("")) {
              //completely blank.  recursively call again but dont' do anything with
              // myNode
              parseStringIntoJtree(data, level, parent_);
              return parent_;
          }
          else if(!line.startsWith("<")) {
              // then check if the text is non-blank -- if it is then
              // append this line to the parent text -- don't create a new node for it
              if(parent_ == null) {
                  String error = ""+
              "Error.  Can't parse Maui output to create JTree.\n";
                  error += "Parsing stopped on the following line:\n";
                  error += "\""+line+"\"";
                  error += "contains an error.\n";
                  throw new IllegalArgumentException(error);
              }
              // A text line is appended to the parent's label after a newline. The parent stays
              // current and level is kept.
              int level_ = level;
              DefaultMutableTreeNode myNode_ = parent_;
              Node parentNode = (Node)myNode_.getUserObject();
              parentNode.setLabel(parentNode.getLabel() + "\n"+line);
              numberSpaces_PrecedingText = level_;
              myNode = myNode_;
          }
          else if(level < numberSpaces_PrecedingText) {
              // if the line of text contains an opening tag and the tag
              // is at a deeper level then the parent (also given by the white space)
              // then add this node to the current parent.
              parent_.add(myNode);
          }
          else if(level == numberSpaces_PrecedingText) {
              // if the line of text is at an equal level to it's parent then it
              // should, at most, match it's parent and as a result
              // it should be a child of it's parent's parent.
              ((DefaultMutableTreeNode)parent_.getParent()).add(myNode);
          }
          else if(level > numberSpaces_PrecedingText) {
              // this happens for the case where you have a nested set of child nodes
              // and no actual text, ie)
              /*
              <A>
                <B>
                  <C>
                  </C>
                </B>
              </A>
              */
              DefaultMutableTreeNode myParent =parent_;
              // Shallower indentation climbs past the previous node until an ancestor indented
              // less than this line. For example, a 2-space line after a 4-space node attaches
              // under a 0-space ancestor. Such an ancestor must exist.
              while(true) {
                  myParent = (DefaultMutableTreeNode)myParent.getParent();
                  Node parentNode = (Node)myParent.getUserObject();
                  if(parentNode.getLevelInTree() < numberSpaces_PrecedingText) {
                      myParent.add(myNode);
                      break;
                  }
              }
          }
      }
      // The node just handled becomes the parent for the next line.
      level = numberSpaces_PrecedingText;
      parent_ = myNode;
      parseStringIntoJtree(data, level, parent_);
      return myNode;
  }

  /**
   * Counts only ' ' characters, so a tab ends the count. For example, "    <B>" gives 4.
   */
  int numberOfLeadingSpaces(String str) {
      if(str == null) return 0;
      if(str.equals("")) return 0;

      int len = str.length();
      int numberSpaces_=0;
      for(int i=0; i < len; i++) {
          if(str.charAt(i) == ' ')
              numberSpaces_++;
          else
              break;
      }
      return numberSpaces_;
  }

  /**
   * Splits at the first newline. "a\nb\nc" gives {"a","b\nc"}, "a\n" gives {"a",""}, and null or
   * empty gives {"",""}.
   */
  String[] breakStringIntoCarAndCdr(String str) {
      String[] toReturn = new String[2];
      toReturn[0] = ""; // car
      toReturn[1] = ""; // cdr

      if(str == null) return toReturn;
      if(str.equals("")) return toReturn;

      int index = str.indexOf("\n");
      if(index == -1) {
          toReturn[0] = str;
          return toReturn;
      }
      toReturn[0] = str.substring(0, index);
      if(index == str.length()-1) {
          return toReturn;
      }

      toReturn[1] = str.substring(index+1);
      return toReturn;
  }

  // A JPanel that displays an XMLObject as text, or a JTree,
  // inside a scroll pane.
  public static class ViewPanel extends JPanel {
    private final ViewAction  viewAction;

    public ViewPanel(ViewAction viewAction_, XMLObject xmlObject) {
        this.viewAction = viewAction_;
        Dimension viewSize_ = EditorSettings.viewSize_;
        // JTextArea takes rows then columns, so viewSize_.width sets the row count and
        // viewSize_.height the column count.
        JTextArea textArea = new JTextArea(xmlObject.toString(),
                                           viewSize_.width,
                                           viewSize_.height);
        JScrollPane scrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        // Each arrow click scrolls by 40 pixels.
        scrollPane.getVerticalScrollBar().setUnitIncrement(40);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(40);
        add(scrollPane);
    }

    // This constructor displays the XML as a jtree
    public ViewPanel(ViewAction viewAction_, JTree jtree_){
        viewAction = viewAction_;
        // The tree view always asks for 400x400 regardless of the tree's size.
        this.setPreferredSize(new Dimension(400,400));
        this.setLayout(new BorderLayout());
        JScrollPane scrollPane_ = new JScrollPane();
        scrollPane_.getViewport().add(jtree_);
        this.add("Center", scrollPane_);
    }
  }

    /**
     * Holds a tree label plus the leading-space count of its line, which the parser compares
     * against. toString returns the label so JTree displays it.
     */
    class Node {
        String label = "";
        int levelInTree = 0;

        public Node(String label_, int levelInTree_) {
            label = label_;
            levelInTree = levelInTree_;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label_) {
            label = label_;
        }

        public int getLevelInTree() {
            return levelInTree;
        }

        public String toString() {
            return label;
        }
    }

  /**
   * Does this action require that the XML is syntaxtically valid?
   */
  public boolean requiresValidXML() {
    return false;
  }
}
