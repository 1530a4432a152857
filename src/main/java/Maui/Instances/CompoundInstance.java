package Maui.Instances;

import Maui.Variables.CompoundVar;
import Maui.Variables.VarBase;

import XML.XMLObject;

/**
 * The superclass for all containment objects.
 */
public abstract class CompoundInstance extends InstanceBase
{
   /**
    * Constructs a CompoundInstance based on a particular CompoundVar.
    * @param var The CompoundVar the instance is to be constructed from.
    */
   public CompoundInstance(VarBase var)
   {
      // The accessors below cast myVar_ to CompoundVar, so a subclass must pass a CompoundVar or
      // those calls throw ClassCastException.
      super(var);
   }

   /**
    * Atribute to indicated that editor interface can be collapsed
    * and expanded to display attributes.
    * @return True if the compound can be collapsed.
    */
   public boolean collapsible()
   {
      return ((CompoundVar)myVar_).collapsible();
   }

   /**
    * Compound attribute controlling if editor for this
    * instance initially starts in the expanded state.
    * @return True if the compound is to be initially collapsed.
    */
   public boolean beginCollapsed()
   {
      return ((CompoundVar)myVar_).beginCollapsed();
   }

   public XMLObject getActionConfig(int index)
   {
      return ((CompoundVar)myVar_).getActionConfig(index);
   }

   public int numActionButtons()
   {
      return ((CompoundVar)myVar_).numActionButtons();
   }

}
