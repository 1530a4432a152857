package Maui.Database;

import Maui.Interface.MauiMainPane;

import XML.XMLObject;

/**
 *  Defines the method signatures that must exist in any
 *  storage class that will be used for MAUI persistent storage.
 */
public interface MauiStorage 
{
	/**
	 * The implementations shown return null when the user cancels or the read fails.
	 */
	XMLObject retrieveObject(MauiMainPane interest);
	void storeObject(MauiMainPane interest, XMLObject object);
}
