package Maui.Interface;

import Maui.Editors.EditorBase;

import XML.XMLObject;

import java.awt.event.ActionEvent;

/**
 * Superclass of all MauiAction classes.
 *
 * A subclass takes its settings in config(MauiActionButton, XMLObject) and
 * does all the work in doAction(ActionEvent, XMLObject).
 */

abstract public class MauiAction
  {
	public MauiMainPane mainPane_ = null;
	public XMLObject config_ = null;
	public EditorBase editor_;  // The editor for which this action was originally declared, if any

	/**
	 * Stores the configuration and takes the main pane and editor from the button.
	 * Additional configuration beyond this should be carried out in the subclass.
	 */
	public void config(MauiActionButton mab, XMLObject config)
		{
		config_ = config;
		// mab must not be null. The action takes the button's main pane and editor so it works in
		// that button's context.
		mainPane_ = mab.mainPane_;
		editor_ = mab.editor_;
		}

	/**
	 * The actual implementation of the action.
	 */
	abstract public void doAction(ActionEvent e, XMLObject config);

	/**
	 * Whether the "verbose" option is set in the configuration; false if it cannot be read.
	 */
	public boolean requiresVerboseXML()
		{
		// Also returns false before config has been called, when config_ is still null, since the
		// exception is caught.
		try { return config_.getWithDefault("verbose", false); } 
		catch (Exception e) { return false; }
		}

	/**
	 * If this is true, then the XML document should be validated before it is sent.
	 */
	public boolean requiresValidXML() { return true; }
  }
