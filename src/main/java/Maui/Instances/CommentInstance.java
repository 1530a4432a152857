package Maui.Instances;

import Maui.Editors.CommentEditor;
import Maui.Editors.EditorBase;
import Maui.Interface.MauiMainPane;
import Maui.Variables.CommentVar;

import XML.XMLObject;

/**
 * A run-time instantiation of a Comment specification object.
 */
public class CommentInstance extends InstanceBase
{
  /**
   * Construct and return an CommentInstance based on a particular Comment specification object.
   * @param comVar The CommentVar the instance is to be constructed from.
   */
  public CommentInstance(CommentVar comVar)
  {
    super(comVar);
  }

  /**
   * Comments are display-only.
   */
  public boolean isEditable()
  {
    return false;
  }

  public EditorBase createEditor( MauiMainPane mainPane)
  {
    EditorBase custom = null;
    if(hasCustomEditor())
    {
      custom = getCustomEditor();
      if (custom != null)
      {
        custom.init( mainPane, this);
      }
      else
      {
        custom = new CommentEditor( mainPane, this);
      }
    }
    else
    {
      custom = new CommentEditor( mainPane, this);
    }
    return custom;
  }

  /**
   * The content is always the var's default value, so a comment serializes the same way every
   * time.
   */
  public XMLObject toXML()
  {
    XMLObject comment= new XMLObject("Comment");
    comment.addAttribute("name", getName());
    comment.addAttribute("visible", ((CommentVar)getVar()).isVisible());
    comment.addContent(((CommentVar)getVar()).getDefaultValue());
    return comment;
  }

  public final void fillXML(XMLObject container)
  {
    container.addChild(toXML());
  }

  /**
   * The verbose form is identical to the compact one, and ownerType is not used.
   */
  public final void fillVerboseXML(XMLObject container, String ownerType)
  {
    container.addChild(toXML());
  }
}
