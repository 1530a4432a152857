/*
 * Holds one user-defined class read from the xml file and links the classes into an inheritance
 * tree. setAttributes puts the template in the global table by type and queues it. Once all
 * classes are read, verifyBaseClasses drains the queue. It registers each class under its base,
 * rejects cyclic inheritance and fields that repeat an ancestor's field name, and adds these
 * problems to the caller's error vector instead of throwing. createSubclassMenu then walks the
 * registered subclasses to build nested Swing menus.
 */
package Maui.Variables;

import Maui.Editors.ClassEditorBodyPanel;
import Maui.Editors.EditorSettings;
import Maui.Editors.SubclassSelectionAction;
import Maui.Interface.DebugWindow;

import XML.XMLObject;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

/**
 *  Definition of a user-defined class read from the xml file.
 *  - names in instances of this class
 *     type_							- identifier of this type
 *     vars_							- list of VarBase of data members
 *     subclasses_ 					- list the subclasses in the families
 *  - every template is put into the globalTemplateTable_ under its type
 */

public class ClassTemplate
{
    static DebugWindow debugWindow =
             new DebugWindow("ClassTemplate", DebugWindow.NO_DEBUG);

    public String type_ = null;
    public String selectionLabel_;
    public String altName_;
    public String label_ = null;
    public String baseClass_;
    public SubclassList subclasses_;
    public VariableList vars_;
    
    public HashSet referenceNames_;
    
    Locator locator_;
    
    
    XMLObject actions_;
    XMLObject customEditor_;
    
    boolean collapsible_;
    boolean beginCollapsed_;
    boolean useTab_;
    
    /**
     * Shared by every template and keyed by type; a second class with the same type replaces the
     * first here, though both stay queued for verification.
     */
    public static Hashtable globalTemplateTable_ = new Hashtable();

    // templates whose base class has not been linked yet
    private static Vector classesLeftToRegister_ = new Vector();

    public ClassTemplate()
    {
      altName_     = null;
      baseClass_   = null;
      locator_     = null;
      subclasses_  = new SubclassList();
      vars_    	   = new VariableList();
      
      referenceNames_ = new HashSet();
    }

    /**
     * A null name returns null quietly, while an unknown name logs a high-level warning and also
     * returns null, so callers must check the result.
     */
    public static ClassTemplate lookupClass(String name)
    {
      if (name == null) return null;

      ClassTemplate ct = null;
      if (globalTemplateTable_.containsKey(name))
        {
          ct = (ClassTemplate) globalTemplateTable_.get(name);
        }
      else
      	{
    	  debugWindow.writeAction(
    			  "ClassTemplate warning: lookUpClass failed "
    			+ "for type [" + name + "]!!", DebugWindow.HIGH_LEVEL);
      	}
      
      return ct;
    } // lookupClass



    public void setAttributes(XMLObject defn)
      throws SAXParseException
    {
      // extract type
      try
      {
        // Any exception from getRequired is rethrown as a parse error at the definition's
        // location.
        type_ = defn.getRequired("type");
      }
      catch (Exception e)
      {
        throw new SAXParseException
                  ("Required Attribute [type] not found "
                   + "in Class Definition",
                   defn.getLocator());
      }

      altName_ = defn.getWithDefault("altName", type_);
      // The template is entered in the table as soon as its type is known, before any base class
      // is checked.
      globalTemplateTable_.put(type_, this);

      classesLeftToRegister_.add(this);

      label_ = defn.getWithDefault("label", type_);

      baseClass_ = defn.getAttribute("base");      
      collapsible_   = defn.getBoolean("collapsible");
      beginCollapsed_ = defn.getBoolean("beginCollapsed");      
      selectionLabel_ = defn.getAttribute("selectionLabel");
      
      String tempBool;
      // useTab defaults to the opposite of collapsible: a non-collapsible class uses a tab unless
      // told otherwise, and a collapsible one does not.
      if (!collapsible_)
      	{
      	tempBool = defn.getWithDefault("useTab", "true");
      	}
      else
      	{
      	tempBool = defn.getWithDefault("useTab", "false");
      	}
      // Boolean.valueOf maps anything other than a case-insensitive "true" to false.
      useTab_ = Boolean.valueOf(tempBool).booleanValue();
      
      locator_ = defn.getLocator();
      
      //  collect the action buttons defined on this class object
      actions_ = new XMLObject("Actions");
      // Only direct children tagged Action are kept as action buttons.
      for (int i = 0; i < defn.numChildren(); i++)
      {
        if (defn.getChild(i).getTag().equals("Action"))
        {
          actions_.addChild(defn.getChild(i));
        }
      }
      
      customEditor_ = defn.getChild("CustomEditor");
    }

    /**
     * Returns true for a class with no base. Otherwise it appends this class to its parent's
     * subclass list, or adds an error and returns false when the base type is not in the table.
     */
    public boolean registerBaseClass(Vector errors)
    {
    	
      if (baseClass_ == null) return true;

      // link it up to the current parent
      ClassTemplate parent = lookupClass(baseClass_);
      if (parent == null)
        {
          errors.add(new SAXParseException
                     ("Invalid base class [" + baseClass_ + "] given "
                      + "for Class definition of [" + type_ + "]",
                      locator_));
          return false;
        }
      
      // The parent stores the type and label, and createSubclassMenu later resolves the type back
      // through lookupClass.
      parent.subclasses_.add(type_, label_);
      
    	return true;
    } // registerBaseClass



    public void addDataMember(VarBase var)
    {
      vars_.add(var);
    } // addDataMember



    public boolean hasSubclasses()
    {
      return subclasses_.size() > 0;
    }
    
    
    
    public String getLabel()
    {
      return label_;
    }
    
    
    public String getType()
    {
      return type_;
    }

    public String selectionLabel()
    {
      return selectionLabel_;
    }


    /**
     * Recurses into subclasses that have their own subclasses, giving a nested submenu per branch.
     * Leaf subclasses become menu items whose action carries the chosen template and the body
     * panel.
     */
    public JMenu createSubclassMenu(ClassEditorBodyPanel bodyPanel)
    {
      JMenu menu = new JMenu(getLabel());
      menu.setFont(EditorSettings.getFont());
      for (int i = 0; i < subclasses_.size(); i++)
        {
          ClassTemplate subTmp = lookupClass(subclasses_.getShortName(i));
          if (subTmp.hasSubclasses())
            {
              menu.add(subTmp.createSubclassMenu(bodyPanel));
            }
          else
            {
              SubclassSelectionAction act =
                new SubclassSelectionAction(subTmp, bodyPanel, subTmp.getLabel());
              JMenuItem mi = new JMenuItem(act);
              mi.setFont(EditorSettings.getFont());
              menu.add(mi);
            }
        }
      return menu;
    }
    
    
    /**
     * Processes the queue from its head until it is empty, so each queued template is checked once
     * and the queue is empty afterwards.
     */
    public static synchronized void verifyBaseClasses(Vector errors)
    {
      while (classesLeftToRegister_.size() > 0)
        {
          ClassTemplate ct = (ClassTemplate) classesLeftToRegister_.get(0);

          // A class whose base is missing leaves the queue without the cycle and field-name
          // checks.
          if (ct.registerBaseClass(errors) == false)
            {
              classesLeftToRegister_.remove(0);
              continue;
            }

          // check for recursive inheritance here
          int depth = 1;
          Vector typeVector = new Vector();
          typeVector.add(ct.type_);
          // Walks from the direct base up through each ancestor until a base name is not found in
          // the table.
          for (ClassTemplate base = lookupClass(ct.baseClass_);
               base != null;
               base = lookupClass(base.baseClass_))
            {
              depth++;
              typeVector.add(base.type_);

              // A type seen earlier in the chain means a cycle. With A based on B and B based on
              // A, the chain grows to [A, B, A]; indexOf(A) is 0, below 2, so the error is added
              // and the walk stops.
              if (typeVector.indexOf(base.type_) < typeVector.size() - 1)
                {
                  errors.add(new SAXParseException
                             ("Inheritance tree of class["
                              + ct.type_ + "] is Recursive.  \n" 
                              + typeVector.toString(),
                              ct.locator_));
                  break;
                }

              // check for ambiguous names on data members
              for (int i = 0; i < ct.vars_.size(); i++)               
                {
                  String name = ct.vars_.get(i).getName();
                  // Each field of this class is compared with each ancestor's own fields, so one
                  // clash may be reported once per ancestor that declares the name.
                  if (base.vars_.lookup(name) != null)
                    {
                      errors.add(new SAXParseException
                                 ("Field named ["
                                  + name + "] of Class ["
                                  + ct.type_ + "] already exists "
                                  + "in ancestor class ["
                                  + base.type_ + "]",
                                  ct.locator_));
                    }
                }
            }
          // The head is removed only after its checks, so the loop advances; a cyclic chain still
          // reaches this line after the break.
          classesLeftToRegister_.remove(0);
        }
    }
    
    public boolean hasCustomEditor()
    {
    	return (customEditor_ != null);
    }
    
    public XMLObject getCustomEditorSettings()
    {
    	return customEditor_;
    }
    
    
    public boolean collapsible()
    {
    	return collapsible_;
    }
    
    public boolean beginCollapsed()
    {
    	return beginCollapsed_;
    }
    
    public boolean useTab()
    {
    	return useTab_;
    }

	public XMLObject getActionSettings()
	{
		return actions_;
	}
}
