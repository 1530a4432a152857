/*
 * Builds the variable model from a parsed Maui XML template and turns the declared root class into
 * an instance tree. readRoot drives the work: readMauiData walks the top-level elements and sends
 * imports to doImport, class definitions to createClass and database elements to MauiDatabase.
 * doImport fetches another document through the main pane and reads it recursively. createClass
 * builds a ClassTemplate whose members come from createVar. Parse problems are gathered into one
 * shared error Vector, and readRoot reports them and returns null if any exist. The static tables
 * are filled once by init, which readMauiData calls before any tag is standardized.
 */
package Maui.Variables;

import Maui.Database.MauiDatabase;
import Maui.Instances.ArrayInstance;
import Maui.Instances.ClassInstance;
import Maui.Instances.EntryInstance;
import Maui.Instances.InheritanceTreeNode;
import Maui.Instances.InstanceBase;
import Maui.Instances.InstanceList;
import Maui.Instances.PrimitiveInstance;
import Maui.Instances.ReferenceInstance;
import Maui.Instances.TableInstance;
import Maui.Interface.DebugWindow;
import Maui.Interface.ExceptionToolkit;
import Maui.Interface.MauiMainPane;

import XML.TagNameNotRecognizedSAXParseException;
import XML.VariableNotRecognizedSAXParseException;
import XML.XMLObject;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXParseException;

public class Factory {
  
  static DebugWindow debugWindow = new DebugWindow("Factory",DebugWindow.NO_DEBUG);
  /**
   * Tags that map straight to a class named Maui.Variables.<Tag>Var; createVar treats any other
   * tag as a user-defined class type.
   */
  static HashSet stdTerms_ = new HashSet();
  static HashSet newPlaceHolders_ = new HashSet();
  static boolean initialized_ = false;
  /**
   * Maps a lower-case tag spelling to its canonical form for standard; it is filled only by init,
   * so before init runs tags pass through unchanged.
   */
  static Hashtable convert_ = new Hashtable();
      
  public static void init()
  {
    // The flag makes repeated calls do nothing, so both tables are filled once per run.
    if (!initialized_) {
      stdTerms_ = new HashSet();
      stdTerms_.add("Transformation");
      stdTerms_.add("Integer");
      stdTerms_.add("Double");
      stdTerms_.add("Boolean");
      stdTerms_.add("String");
      stdTerms_.add("Column");
      stdTerms_.add("Row");
      stdTerms_.add("Array");
      stdTerms_.add("Table");
      stdTerms_.add("Menu");
      stdTerms_.add("Comment");
      stdTerms_.add("Reference");
      
      initialized_ = true;
      
      convert_.put("int", "Integer");
      convert_.put("integer", "Integer");
      convert_.put("double", "Double");
      convert_.put("bool", "Boolean");
      convert_.put("boolean", "Boolean");
      convert_.put("string", "String");
      convert_.put("constraint", "Constraint");
      convert_.put("maui", "Maui");
      convert_.put("class", "Class");
      convert_.put("import", "Import");
      convert_.put("database", "Database");
      convert_.put("label", "Label");
      convert_.put("fields", "Fields");
      convert_.put("reference", "Reference");
      convert_.put("transformation", "Transformation");
      convert_.put("array", "Array");
      convert_.put("table","Table");
      convert_.put("menu","Menu");
      convert_.put("row","Row");
      convert_.put("col","Column");
      convert_.put("column","Column");
      convert_.put("link","Link");
      convert_.put("input", "Input");
      convert_.put("output", "Output");
      convert_.put("inputoutput","InputOutput");
      convert_.put("io", "InputOutput");
      convert_.put("constraints","Constraints");
      convert_.put("comment","Comment");
    }
    
  }                                                                                                                        
  
  /**
   * Returns null when any error was collected, when the root has no RootClass attribute, when that
   * class is not registered, or when a reference path fails. Every case except the missing
   * attribute is reported through ExceptionToolkit first.
   */
  public static InstanceBase readRoot(MauiMainPane mp, XMLObject root)
  {
    Vector fields = new Vector();
    Vector errors = new Vector();
            
    debugWindow.writeAction("Reading root",DebugWindow.HIGH_LEVEL);
     
    try	
    {  
      // The client's root value is the base path that doImport uses to resolve relative import
      // filenames.
      readMauiData(mp, root, fields, errors, mp.client_.getRootClass());
    } 
    catch (Exception e)
    {
      System.out.println("Exception in Factory::readRoot(MauiMainPane, XMLObject): " + e.getMessage());
      e.printStackTrace();
      errors.add(new SAXParseException("Reading the template failed: " + e, null));
    }

    // This runs only after every class and import has been read, so it sees the full set of
    // definitions, and it adds to the same error list.
    ClassTemplate.verifyBaseClasses(errors);

    if (errors.size() > 0)
    {
      ExceptionToolkit.handleSAXParseExceptionList("Invalid Maui XML Contents", errors);
      return null;
    }
    
    if (!root.hasAttribute("RootClass")) return null;
    // The root becomes a placeholder field named "root" of the RootClass type; instantiating it
    // builds the whole ClassInstance tree.
    PlaceHolderVar phv = new PlaceHolderVar(root.getAttribute("RootClass"),"root");// type, name
    if (ClassTemplate.lookupClass(root.getAttribute("RootClass")) == null)
    {
      ExceptionToolkit.handleSAXParseException(new SAXParseException
        ("Cannot find Maui RootClass [" + root.getAttribute("RootClass") + "]",root.getLocator()));
      return null;
    }      
    InstanceBase obj = phv.instantiate();
    
    // Reference paths are checked against the finished instance tree, after instantiation.
    if (! validateReferences(obj, errors))
    {
      ExceptionToolkit.handleSAXParseExceptionList("Invalid Reference Paths", errors);
      return null;
    }
    
    return obj;
  }

  /**
   * fields gathers the field XML of every class read, including classes pulled in by imports. An
   * unknown top-level tag adds a TagNameNotRecognized error and reading goes on with the next
   * element.
   */
  public static void readMauiData(MauiMainPane mp, XMLObject root, Vector fields, Vector errors, String rootPath)
  {
    debugWindow.writeAction("reading Maui Data",DebugWindow.HIGH_LEVEL);
    init();

    for (int i = 0; i < root.numChildren(); i++)
    {
    XMLObject obj = root.getChild(i);
    String s = standard(obj.getTag());
    if (s.equals("Import"))
      doImport(mp, obj, fields, errors, rootPath);
    else if (s.equals("Class"))
    {
      try
      {
        // If createClass returns null after a bad class header, addAll throws and the catch below
        // only logs it. The parse error itself is already in errors.
        fields.addAll(createClass(obj,errors));
      }
      catch (Exception e)
      {
        System.err.println("Exception in Factory::readMauiData() : " + e.getMessage());
        e.printStackTrace();
      }
    }
    else if (s.equals("Database"))
      MauiDatabase.addDatabase(obj);
    else errors.add(new TagNameNotRecognizedSAXParseException(obj.getTag(),obj.getLocator()));
    }
  }

  /**
   * Resolves the import filename, asks the main pane to load that file, then reads the result with
   * the resolved name as the new base path. Nested relative imports therefore resolve against the
   * directory of the file that imports them.
   */
  public static void doImport(MauiMainPane mp, XMLObject obj, Vector fields, Vector errors, String rootPath)
  {
    String hostname = obj.getAttribute("server");
    String fname = obj.getAttribute("filename");

    // Expands a leading IDEA_HOME marker from the system property. 10 and 12 are the lengths of
    // "$IDEA_HOME" and "$(IDEA_HOME)", so "$(IDEA_HOME)/lib/a.xml" with the property "/opt/x"
    // becomes "/opt/x/lib/a.xml".
    if (fname.startsWith("$IDEA_HOME") || fname.startsWith("$(IDEA_HOME)"))
    {
      String idea_home = System.getProperty("IDEA_HOME");
      if (fname.startsWith("$IDEA_HOME"))
      {
        String filename = fname.substring(10);
        fname = new String(idea_home + filename);
      }
      else
      {
        String filename = fname.substring(12);
        fname = new String(idea_home + filename);
      }
    }  
      
     // A name that cannot be read as given is tried relative to the importing file's directory.
     // For example, rootPath "/t/main.xml" and "lib.xml" give "/t/lib.xml". If that is not
     // readable either, the original name is kept.
     if (!new File(fname).canRead())
     {
       File f = new File(rootPath);
       String dirName = f.getParent();
       f = new File(dirName,fname);
       String s = f.toString();
       f = new File(s);
       
       if (f.canRead())
         fname = s;
     }

    XMLObject req = new XMLObject("ReqMauiData");
    if (hostname != null) req.addAttribute("host",hostname);
    req.addAttribute("filename",fname);

    // The loaded document is taken from mp.importResponse_, so this request must have filled that
    // field before the read below.
    mp.requestMauiData(req);
    
    try
    {
    	// The recursive read shares fields and errors with the caller, so imported classes and
    	// their problems join the same lists.
    	readMauiData(mp, mp.importResponse_, fields, errors, fname);
    }
    catch (Exception e)
    {
      System.out.println("Exception in Factory::doImport(): " + e.getMessage());
      e.printStackTrace();
      errors.add(new SAXParseException("Import of " + fname + " failed: " + e, null));
    }
  }
  
  /**
   * Returns the field elements in declaration order, or null if the class attributes are invalid.
   * Fields from every Fields section feed one duplicate check, because v spans all of them.
   */
  public static Vector createClass(XMLObject xml, Vector errors)
  {
    debugWindow.writeAction("creating class",DebugWindow.MEDIUM_LEVEL);
    Vector v = new Vector();
   
    ClassTemplate ct = new ClassTemplate();
    
    try 
    {
      ct.setAttributes(xml);
    } catch (SAXParseException spe) { errors.add(spe);  return null; }
    
    for (int i = 0; i < xml.numChildren(); i++)
    {
      XMLObject field = xml.getChild(i);
      if (standard(field.getTag()).equals("Fields"))
      {
        for (int j =0; j < field.numChildren(); j++){
          String s = field.getChild(j).getAttribute("name");
          // Each named field is compared with every field accepted so far. A duplicate adds an
          // error but is still added as a member, and fields without a name are never compared.
          for (int k = 0; k < v.size(); k++){
            if (s != null){
              if (((XMLObject)v.elementAt(k)).hasAttribute("name")){
                String name = ((XMLObject)v.elementAt(k)).getAttribute("name");
                if (s.equals(name) )
                  errors.add(new SAXParseException(
                  "Duplicated name [" + s + "] in Field ["+ field.getChild(j).getTag() + "] of Class [" 
                  + xml.getAttribute("type") + "]",field.getChild(j).getLocator()));
              }
            }
          }
         try {
           // A field that fails createVar is still appended to v below, so later fields are
           // checked for duplicates against it too.
           ct.addDataMember(createVar(field.getChild(j)));
         } catch (SAXParseException spe) { errors.add(spe);	}
         v.add(field.getChild(j));
        }
      }
    }

    return v;   
  }  

  /**
   * A built-in tag is built by reflection. For example, "int" standardizes to "Integer", which
   * loads Maui.Variables.IntegerVar, and any reflection failure becomes a VariableNotRecognized
   * error. Any other tag becomes a PlaceHolderVar of that type, resolved only at instantiation,
   * and init(xml) may then throw for either kind.
   */
  public static VarBase createVar(XMLObject xml) throws SAXParseException
  {
     String tag = standard(xml.getTag());
     VarBase var = null;
     if (stdTerms_.contains(tag))
     { 
       try
       {
         String classname = "Maui.Variables." + tag + "Var";  
         var = (VarBase)(Class.forName(classname).newInstance()); 
       }	  
       catch (Exception e)
       {
         throw new VariableNotRecognizedSAXParseException(tag,xml.getLocator());
       }
     }	  
     else {
       var = new PlaceHolderVar(tag);
     }
     
    var.init(xml);
    return var;
  }
  
  /** standardize an XML tag name (ie TagName instead of tagName, tagname, tAGnAmE, etc) */
  public static String standard(String tagName)
  {
    // Matching ignores case, but unmapped tags come back in their original case. For example,
    // "COL" gives "Column", while "MyClass" stays "MyClass".
    String lcase = tagName.toLowerCase();
    if (convert_.containsKey(lcase)) return (String)convert_.get(lcase);
    return tagName; 
  }
    

  /** 
    * Validates the reference paths in the fields and subclasses of an inheritance tree node,
    * collecting a SAXParseException for each invalid reference.
    *
    */
  public static boolean validateReferences(InheritanceTreeNode obj, Vector errors)
  {
    // Every field and every subclass node is checked, and a failure does not stop the rest, so all
    // errors are collected. Each subclass is made current while it is checked, and the earlier
    // choice is restored afterward, so the node's selection is unchanged on return.
    boolean r = true;
    
    InstanceList l = obj.fields_;
    for (int i = 0; i < l.size(); i++)
      if (! validateReferences(l.get(i), errors))
        r = false;
    if (obj.subclasses_ == null) return r;
    
    InheritanceTreeNode oldclass = obj.currentSubclass_;
    
    for (int i = 0; i < obj.subclasses_.size(); i++)
    { 
      Object next = obj.subclasses_.get(i);
      if (next instanceof InheritanceTreeNode)
      {
        obj.currentSubclass_ = (InheritanceTreeNode)next;
        if (! validateReferences(obj.currentSubclass_, errors))
          r = false;
      }
    }
    
    obj.currentSubclass_ = oldclass;
    return r;
  }
    
  public static boolean validateReferences(InstanceBase obj, Vector errors)
  {
    boolean r = true;
    
    // Primitive values hold no paths and always pass.
    if (obj instanceof PrimitiveInstance) return true;
    
    if (obj instanceof ClassInstance) 
    {
      if (! validateReferences(((ClassInstance)obj).data_, errors))
        r = false;
    }
    else if (obj instanceof TableInstance)
    { 
      TableInstance arr = (TableInstance)obj;
      // A temporary element is added at index 0 for the check and removed afterward, so the
      // table's length is the same on return. The loop visits the added element too.
      arr.insertElement(0);
      for (int i = arr.getNumEntries() - 1; i >= 0; i--)
        if (! validateReferences(arr.getEntry(i), errors))
          r = false;
      arr.removeElement(0); 
    } 
    else if (obj instanceof ArrayInstance)
    { 
      ArrayInstance arr = (ArrayInstance)obj;
      // This is the same temporary insert and remove as for tables, here on the array's items.
      arr.insertElement(0,null);
      for (int i = arr.getNumItems() - 1; i >= 0; i--)
        if (! validateReferences(arr.getItem(i), errors))
          r = false;
      arr.removeElement(0); 
    } 
    else if (obj instanceof EntryInstance)
    {
      EntryInstance inst = (EntryInstance)obj;
      for (int i = inst.numFields() - 1; i >= 0; i--)
      {
        if (! validateReferences(inst.getField(i), errors))
          r = false;
      }
    }  
    else if (obj instanceof ReferenceInstance)
    {  
      Vector v = new Vector();
      // checkRef reports validity and fills v with messages. The first message becomes the error,
      // placed at the reference's defining XML.
      r = ((ReferenceInstance)obj).checkRef(v);
      if (! r)
      {
        errors.add(new SAXParseException(v.get(0).toString(), obj.getVar().getDefiningXML().getLocator()));
      }
    }  
    return r;
  } 

}
