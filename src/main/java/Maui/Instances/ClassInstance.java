/*
 * Holds a run-time value of a class-typed placeholder variable, keeping its fields in an
 * inheritance tree rooted at the variable's declared type. Serialising builds an element named
 * after the tree's type, puts the variable's appData first when present, and lets the tree add the
 * field content. The verbose form also records the name, an alternate type, the root type when the
 * template has no base class, and an owner hint. A custom label starts as the variable's label and
 * falls back to the plain label when set to null.
 */
package Maui.Instances;

import Maui.Editors.ClassEditor;
import Maui.Editors.EditorBase;
import Maui.Interface.DebugWindow;
import Maui.Interface.ExceptionToolkit;
import Maui.Interface.MauiMainPane;
import Maui.Variables.ClassTemplate;
import Maui.Variables.PlaceHolderVar;

import XML.XMLObject;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * Specifies a run-time instantiation of a BaseClass template object.
 */
public class  ClassInstance  extends CompoundInstance
{
   DebugWindow debugWindow = new DebugWindow("ClassInstance", DebugWindow.NO_DEBUG);
   public ClassTemplate template_;
   public InheritanceTreeNode data_;
   public Hashtable subclassTypeToPathTable_;
   public Hashtable subclassLabelToPathTable_;
   public String customLabel_;

   /**
    * @param class_var The PlaceHolderVar the instance is to be constructed from.
    */

   public ClassInstance(PlaceHolderVar class_var)
   {
      super(class_var);
      customLabel_ = class_var.getLabel();
      // The template is looked up by the declared type name, and the tree node is built for the
      // same type, starting from an empty chain.
      template_ = ClassTemplate.lookupClass(class_var.type_);
      LinkedList chain = new LinkedList();
      subclassLabelToPathTable_ = new Hashtable();
      subclassTypeToPathTable_ = new Hashtable();
      data_ = new InheritanceTreeNode(class_var.type_, this, chain, null);
   }

   public XMLObject toXML()
   {
      XMLObject result = new XMLObject(data_.getType());
      if(getVar().appData_ != null)
      {
         result.addChild(getVar().appData_);
      }
      data_.fillXML(result);
      return result;
   }

   public XMLObject toVerboseXML(String optionalHint)
   {
      XMLObject result = new XMLObject(data_.getType());
      if(getVar().appData_ != null)
        result.addChild(getVar().appData_);

      result.addAttribute("name", getName());
      result.addAttribute("altName", data_.getAltType());
      // base is written only when the template has no base class.
      if (template_.baseClass_ == null)
      {
        result.addAttribute("base", template_.type_);
      }

      // ownerType is added only for a non-null, non-empty hint, but the hint is always passed on
      // to the tree.
      if (optionalHint != null && !optionalHint.equals(""))
        result.addAttribute("ownerType", optionalHint);

      data_.fillVerboseXML(result, optionalHint);
      return result;
   }

   public void fillXML(XMLObject xml)
   {
      xml.addChild(toXML());
   }

   public void fillVerboseXML(XMLObject xml, String optionalHint)
   {
     xml.addChild(toVerboseXML(optionalHint));
   }

   public String getStringValue()
   {
      return data_.getStringValue();
   }

   public Hashtable getFieldMap()
   {
      return data_.getFieldMap();
   }

   public String getCustomLabel()
   {
      if (customLabel_ == null)
      {
        return getLabel();
      }
      else
      {
        return customLabel_;
      }
   }

   public String getSelectionLabel()
   {
      return ((PlaceHolderVar)myVar_).getSelectionLabel();
   }

   public EditorBase createEditor(MauiMainPane mainPane)
   {
      EditorBase custom = null;
      // Any exception while building or initialising the editor goes to ExceptionToolkit; the
      // result is then null if construction threw, or the uninitialised custom editor if its init
      // threw.
      try
      {
        if(hasCustomEditor())
        {
           custom = getCustomEditor();
           if (custom != null)
           {
              custom.init( mainPane, this);
           }
           else
           {
              custom = new ClassEditor( this, mainPane);
           }
        }
        else
        {
           custom = new ClassEditor( this, mainPane);
        }
      }
      catch(java.lang.Exception e)
      {
        ExceptionToolkit.handleUnknownException(e);
      }
      return custom;
   }

   public InstanceBase getChild(String fieldName)
   {
      return data_.getChild(fieldName);
   }

   public boolean useTab() {
     return ((PlaceHolderVar)myVar_).useTab();
   }

   public void setCustomLabel(String customLabel)
   {
     customLabel_ = customLabel;
   }

}
