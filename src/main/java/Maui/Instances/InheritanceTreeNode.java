package Maui.Instances;

import Maui.Interface.DebugWindow;
import Maui.Interface.ExceptionToolkit;
import Maui.Variables.ClassTemplate;
import Maui.Variables.CompoundVar;
import Maui.Variables.VarBase;

import XML.XMLObject;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

/**
 * <B>InheritanceTreeNode</B>
 *
 * A node of the inheritance tree of a ClassInstance. Each node holds the fields
 * of one class and a node for each of its subclasses.
 *
 */

public class InheritanceTreeNode {

  DebugWindow debugWindow = new DebugWindow("InheritanceTreeNode", DebugWindow.USE_CONSOLE_OUTPUT);

  /**
   * the type of this node.
   */
  public String type_;

  /**
   * the alt name of this node.
   */
  public String altName_;

  /**
   * the fields of the class of this node. The class is either the base
   * class of this InheritanceTree or a derived subclass.
   */
  public InstanceList fields_;

  /**
   * XMLObject storing old-style actions.
   */
  public XMLObject actions_;

  /**
   * subclass nodes of this node, in the order of the template's subclasses;
   * null for a leaf node.
   */
  public Vector subclasses_;

  /**
   * currently active subclass of this node.
   */
  public InheritanceTreeNode currentSubclass_;

  /**
   * links back to parent node. If parent is null, then this
   * node is a root node.
   */
  public InheritanceTreeNode parent_;

  /**
   * root ClassInstance node for this inheritance tree.
   */
  public ClassInstance root_;

  public Vector recursiveBranch_;

  /**
   * constructor
   */
  public InheritanceTreeNode(String type,
                             ClassInstance root,
                             LinkedList path,
                             InheritanceTreeNode parentNode) {

    // Any exception is handed to the toolkit and swallowed, leaving the node built only as far as
    // it got.
    try {

    ClassTemplate template = ClassTemplate.lookupClass(type);

    String msg = "Forming node: "+type;

    debugWindow.writeAction(msg, DebugWindow.HIGH_LEVEL);
    type_ = type;
    // With no template for type, the node gets no fields and no subclasses, and is not recorded as
    // a leaf.
    altName_ = (template != null) ? template.altName_ : null;

    root_ = root;
    parent_ = parentNode;

    fields_ = new InstanceList();

    if (template != null) {
      for (int i=0; i<template.vars_.size(); i++) {
        msg = "initializing field " + type + " number {" + i;
	debugWindow.writeAction(msg, DebugWindow.LOW_LEVEL);

        VarBase v = template.vars_.get(i);
        InstanceBase instance = v.instantiate();
        // Fields are owned by the root ClassInstance, not by this node.
        instance.setOwner(root_);
        fields_.add(instance);
      }
    }

    // Lookup actions settings from the template only if this is not the
    // root node; otherwise the root's var provides them.

    if (parentNode != null) {
      // Only non-root nodes read actions from their template; the root takes them from the root
      // instance's var.
      actions_ = (template != null) ? template.getActionSettings() : null;
     } else {
      actions_ = ((CompoundVar)root_.getVar()).getActionSettings();
    }

    if (template != null) {
	if (template.hasSubclasses()) {
	  debugWindow.writeAction("subclasses found, defining");
          subclasses_ = new Vector();

          // create a node for each subclass of the template
          int ns = template.subclasses_.size();

          for (int i=0; i<ns; i++) {
            // Each child gets its own copy of the path plus its subclass index, so siblings never
            // share a list. E.g. parent path [0], third subclass gives [0, 2].
            LinkedList langpath = (LinkedList)path.clone();
            langpath.add(new Integer(i));

            // short name of the subclass
            String lg = template.subclasses_.getShortName(i);

              msg = "defining [" + lg + "]";
              debugWindow.writeAction(msg, DebugWindow.LOW_LEVEL);

              InheritanceTreeNode subclassNode = new InheritanceTreeNode(lg,
                                                                         root_,
                                                                         langpath,
                                                                         this);

              currentSubclass_ = subclassNode;

              subclasses_.add(subclassNode);
          }

          // The first subclass is the active one after construction; the assignment inside the
          // loop is overwritten here.
          currentSubclass_ = (InheritanceTreeNode)subclasses_.elementAt(0);
        } else { // am a leaf node, so lets remember this in ClassInstance

          msg = type + " -> am a leaf, done with construction here";
          debugWindow.writeAction(msg, DebugWindow.LOW_LEVEL);

          subclasses_ = null;
          currentSubclass_ = null;

          // Only leaves are recorded, mapping label and type to their index path from the root. A
          // leaf with a repeated label or type replaces the earlier entry.
          root_.subclassLabelToPathTable_.put(template.getLabel(), path);
          root_.subclassTypeToPathTable_.put(template.getType(), path);
        }
      }
    } catch (Exception ex) {
        ExceptionToolkit.handleUnknownException(ex);
    }
  }

  public String getStringValue() {
    return this.root_.getCustomLabel();
  }

  /**
   * Ancestor entries are added first, so a field here overrides a same-named field of an ancestor.
   */
  public Hashtable getFieldMap() {
    Hashtable dict = new Hashtable();
    int i=0;

    if (this.parent_ != null)
      dict.putAll( this.parent_.getFieldMap() );

    for (i=0; i<fields_.size(); i++) {
      InstanceBase fi = this.fields_.get(i);
      dict.put(fi.getName(), fi.getStringValue());
    }
    return dict;
  }

  /**
   * Exports this node's fields, then the active subclass chain; inactive branches are not
   * exported.
   */
  public void fillXML(XMLObject parent) {
    int j;
    for (j=0; j<this.fields_.size(); j++) {
      this.fields_.get(j).fillXML(parent);
    }

    // and then also get current type
    if (currentSubclass_ != null)
      currentSubclass_.fillXML(parent);
  }

  public void fillVerboseXML(XMLObject parent, String format) {
    int j;

    for (j=0; j<this.fields_.size(); j++) {
      // Fields receive this node's type_ as their format; the incoming format is only passed on to
      // the subclass.
      this.fields_.get(j).fillVerboseXML(parent, this.type_);
    }

    // and then also get current type
    if (currentSubclass_ != null)
      currentSubclass_.fillVerboseXML(parent, format);
  }

  /**
   *Get the short name of the currently selected most derived class
   */
  public String getType() {
    if (currentSubclass_ != null)
      return currentSubclass_.getType();
    else
      return type_;
  }

  /**
   *Get the alt name of the currently selected most derived class
   */
  public String getAltType() {
    if (currentSubclass_ != null)
      return currentSubclass_.getAltType();
    else
      return altName_;
  }

  public InstanceBase getChild(String name) {
    InstanceBase retval=null;

    // we need to check the subclass first.
    if (currentSubclass_ != null) {
      // Searching the active subclass first means the most derived field with a given name wins.
      retval = currentSubclass_.getChild(name);
      if (retval != null)
	return retval;
    }

    return this.fields_.lookup(name);
  }

  public static void restart() {}


  public int numActionButtons() {
    if (actions_ == null)
      return 0;
    else
      return actions_.numChildren();
  }

  /**
   * Needs actions_ to be non-null; numActionButtons returns 0 in that case.
   */
  public XMLObject getActionConfig(int i) {
    return actions_.getChild(i);
  }
}
