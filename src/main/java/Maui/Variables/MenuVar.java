/*
 * A variable group that instantiates as a MenuInstance; everything else comes from VarGroup.
 */
package Maui.Variables;

import Maui.Instances.InstanceBase;
import Maui.Instances.MenuInstance;

public class MenuVar extends VarGroup
{
  public MenuVar() {}

  public InstanceBase instantiate()
  { 
    return new MenuInstance(this);
  }

}
