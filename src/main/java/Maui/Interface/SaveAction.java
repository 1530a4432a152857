/*
 * Saves the main pane's contents to an XML file through a MauiFileSystem. If no latest file is
 * recorded, it starts from the "dir" attribute of config_, where $HOME or $(HOME) maps to the
 * user's home. Exceptions are printed, not thrown.
 */
package Maui.Interface;

import Maui.Database.ExtFileFilter;
import Maui.Database.MauiFileSystem;

import XML.XMLObject;

import java.awt.event.ActionEvent;

/**
 * The Menu entry to save out the contents of a CompoundEditor.
 */
public class SaveAction extends MauiAction {
  public SaveAction() { }

  public void doAction(ActionEvent e, XMLObject config) {
    try {
      MauiFileSystem fs = null;
      // An empty latest-file string means nothing has been saved or opened yet, so a starting
      // directory is chosen from configuration instead.
      if(Maui.Database.MauiFileSystem.getLatestFile().equals("")) {
        String dir = config_.getAttribute("dir");
        if (dir == null) {
          fs = new MauiFileSystem();
        }
        else if (dir.equals("$HOME") || dir.equals("$(HOME)")) {
          fs = new MauiFileSystem(System.getProperty("user.home"));
        }
        else {
          fs = new MauiFileSystem(dir);
        }
      } else {
        String dir = Maui.Database.MauiFileSystem.getLatestFile();
        fs = new MauiFileSystem(dir);
        // Reopens at the most recent file.
        fs.setSelectedFile(dir);
      }
      fs.setFilter(new ExtFileFilter("xml"));
      fs.storeObject(mainPane_, config);
    }
    catch (Exception except) {
      except.printStackTrace();
    }
  }
  /**
   * Does this action require that the XML is syntaxtically valid?
   */
  public boolean requiresValidXML() {
    return false;
  }
}
