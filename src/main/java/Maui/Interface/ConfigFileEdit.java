package Maui.Interface;

import XML.XMLFileReader;
import XML.XMLFileWriter;
import XML.XMLObject;

import java.io.File;

/**
 * Repairs config-local.xml for its readers (IdeaSession, ConfigFileParse),
 * which index ClassPaths and Packages as element -> Array -> Contents -> items.
 */
public class ConfigFileEdit
{
  public static void ifClasspathTagBrokenThenRepairIt(String configFile)
  {
    ifTagBrokenThenRepairIt(configFile, "ClassPaths");
  }

  public static void ifPackageTagBrokenThenRepairIt(String configFile)
  {
    ifTagBrokenThenRepairIt(configFile, "Packages");
  }

  /** Gives a readable config file without a well formed tag an empty one. */
  static void ifTagBrokenThenRepairIt(String configFile, String tag)
  {
    // A missing file, or one that does not parse, is left untouched.
    if (configFile == null || !new File(configFile).exists())
      return;
    XMLObject config = new XMLFileReader(configFile).readObject();
    if (config == null)
      return;
    XMLObject element = config.getChild(tag);
    // A tag counts as well formed when its first child (the Array) has children of its own;
    // anything less is replaced.
    if (element != null && element.numChildren() > 0 && element.getChild(0).numChildren() > 0)
      return;
    // The broken element is removed so that the file keeps only one tag of this name.
    if (element != null)
      config.removeChild(element);
    element = new XMLObject(tag);
    element.addAttribute("name", tag);
    XMLObject array = new XMLObject("Array");
    array.addAttribute("name", tag);
    array.addChild(new XMLObject("Contents"));
    element.addChild(array);
    config.addChild(element);
    // The file is written only when a repair was made.
    new XMLFileWriter(configFile).writeObject(config);
  }
}
