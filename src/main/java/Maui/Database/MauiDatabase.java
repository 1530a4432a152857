package Maui.Database;

import Maui.Interface.MauiMainPane;

import XML.MissingRequiredAttributeException;
import XML.XMLObject;

import java.util.Hashtable;

/**
 *  The MauiDatabase class is meant to provide access to 
 *  persistent storage (file system or database).  
 *  It is currently just a bridge to MauiFileSystem.
 */
public class MauiDatabase implements MauiStorage
{
    //===============================
    //   data members start here
    //===============================
    MauiFileSystem fileSystem_;
    String  type_;
    /**
     * Shared by all instances and keyed by the "type" attribute; a later addDatabase with the same
     * type replaces the earlier entry.
     */
    static Hashtable dbTable_ = new Hashtable(); 
    
    //================================
    // static methods start here
    //================================
    public static void addDatabase(XMLObject xml)
    {
	try
	{
	    // A missing "type" ends the process with status 5 before anything is stored.
	    String type = xml.getRequired("type");
	    // Put this new database in the table
	    MauiDatabase md = new MauiDatabase(xml);
	    dbTable_.put(type,md);
	}
	catch (MissingRequiredAttributeException e)
	{
	    System.err.println("MauiDatabase::addDatabase(XMLObject) : "+
			       e.getMessage());
	    e.printStackTrace();
	    System.exit(5);
	}
    }
    
    public static boolean databaseExistsFor(String type)
    {
	return dbTable_.containsKey(type);
    }
    
    public static MauiDatabase getDatabase(String type)
    {
	// Returns null for a type that was never added.
	return (MauiDatabase) dbTable_.get(type);
    }

    //=====================================
    //   ctors start here
    //=====================================
    private MauiDatabase(XMLObject xml)
    {
	try
	{
	    type_ = xml.getRequired("type");
	    init(xml);
	}
	catch (MissingRequiredAttributeException e)
	{
	    System.err.println("MauiDataBase::ctor(XMLObject) : "+
			       e.getMessage());
	    e.printStackTrace();
	    System.exit(5);
	}
    }
    /**
     * Builds a "Scratch" database that is not put in dbTable_; only this class can call it.
     */
    private MauiDatabase()
    {
	type_ = "Scratch";
	init(new XMLObject("Database"));
    }
    
    /**
     * The XML is not read; every database just gets its own MauiFileSystem.
     */
    private void init(XMLObject xml)
    {
	fileSystem_ = new MauiFileSystem();
    }
    
    //======================================
    //   data methods start here
    //======================================
    public XMLObject retrieveObject(MauiMainPane pane)
    {
	return fileSystem_.retrieveObject(pane);
    }
    
    public void storeObject(MauiMainPane pane, XMLObject obj)
    {
	fileSystem_.storeObject(pane,obj);    
    }
}
