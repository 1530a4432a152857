/*
 * A variable group that instantiates as a RowInstance; everything else comes from VarGroup.
 */
package Maui.Variables;

import Maui.Instances.InstanceBase;
import Maui.Instances.RowInstance;

public class RowVar extends VarGroup
{

  public RowVar()
  {}

  public InstanceBase instantiate()
  {
    return new RowInstance(this);
  }
  
}
