package Maui.Variables;

import Maui.Instances.EntryInstance;
import Maui.Instances.InstanceBase;

import XML.XMLObject;

import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.SAXParseException;

/**
 *  entry: a record of some fields, used by table
 *  
 *  here we keep track of the header list with all of the names, labels, and layout
 *  info for the table.  We also track what the default values of the header table
 *  is in case we need to set it back.
 */
public class EntryVar extends VarBase
{
  public VariableList vars_;   		// information about the header list
  public XMLObject defaultValues_ = null;   // list of values to apply to the iterated objects
  private String labelTemplate_;
  private int[] columnSizing_;


  public EntryVar()
  {
    vars_   = new VariableList();
  }


	public void init(XMLObject defn)
    throws SAXParseException
  	{
    	super.init(defn);
    	
    	labelTemplate_ = defn.getAttribute("label");
    	
    	// Only String, Integer, Double, Boolean and Reference children become header fields. Other
    	// tags are skipped here. Fields without a name are not checked for duplicates.
    	for (int i = 0; i < defn.numChildren(); i++)
	    	{
    		String ty = Factory.standard(defn.getChild(i).getTag());
	    	if (ty.equals("String") || ty.equals("Integer") ||
	           ty.equals("Double") || ty.equals("Boolean") ||
	           ty.equals("Reference"))
	    		{
	    		String varName = defn.getChild(i).getAttribute("name");
	    		if (varName != null && vars_.lookup(varName) != null)
	    			{
	    			throw new SAXParseException
	    			("Duplicated name [" + varName + "] in Field [" +
	    					defn.getChild(i).getTag() + "] of " +
	    					"Table Header", defn.getChild(i).getLocator());
	    			}
	    		
	    		vars_.add(Factory.createVar(defn.getChild(i)));
	    		}
	    	}
	    
	    
	    setColumnSizing(defn);
	}

  public InstanceBase instantiate()
  {
    return new EntryInstance(this);
  }
  
  public VariableList getHeaderList()
  {
    return vars_;
  }

  /**
   * The one-argument form always re-initialises fields, so values are validated.
   */
  public void preEnteredValues(XMLObject defn)
      throws SAXParseException
  {
  	preEnteredValues(defn, true);
  }

  /**
   * Applies "Cell" children that carry both field and value. Cells naming an unknown field, or
   * missing either attribute, are ignored. Either way, the header variables themselves are changed
   * in place.
   */
  public void preEnteredValues(XMLObject defn, boolean rewriteValue)
      throws SAXParseException
  {
    defaultValues_ = defn;
    name_  = defn.getWithDefault("name", name_);
    // The label falls back to the name just read, not the previous one.
    label_ = defn.getWithDefault("label", name_);    
    
    if (defaultValues_ != null)
    {
	    for (int i = 0; i < defaultValues_.numChildren(); i++)
	    {
	    	XMLObject child = defaultValues_.getChild(i);
	        if (child.getTag().equals("Cell"))
	        {
	          String fieldName = child.getAttribute("field");
	          String fieldValue = child.getAttribute("value");
	          if (fieldName != null && fieldValue != null)
	          {
	        	  VarBase var = vars_.lookup(fieldName);
	        	  if (var != null)
	        	  {
	        		  // Direct assignment skips all constraint checks. A non-numeric reference
	        		  // index is dropped and the old index is kept.
	        		  if (rewriteValue == false)
	        		  {
	        			  if (var instanceof PrimitiveVar)
	        			  {
	        				  ((PrimitiveVar) var).defaultValue_ = fieldValue;
	        			  }
	        			  if (var instanceof ReferenceVar)
	        			  {
	        				  try
	        				  {
	        					  ((ReferenceVar) var).index_ = Integer.parseInt(fieldValue);
	        				  }
	        				  catch (NumberFormatException e)
	        				  {
	        					  // a malformed index is ignored
	        				  }
	        			  }

	        		  }
	        		  else
	        		  {
	        			  // need to clone an xml object to make a new init statemnt
	        			  XMLObject copy = var.getDefiningXML().deepCopy();
	        			  if (var instanceof PrimitiveVar)
	        			  {
	        				  copy.removeAttribute("default");
	        				  copy.addAttribute("default", fieldValue);
	        			  }
	        			  if (var instanceof ReferenceVar)
	        			  {
	        				  copy.removeAttribute("index");
	        				  copy.addAttribute("index", fieldValue);
	        			  }
	        			  try
	        			  {
	        				  var.init(copy);
	        			  }
	        			  catch (SAXParseException e)
	        			  {
	        				  throw new SAXParseException("Initialization of field [" + fieldName + "]" +
	        						  	" to value [" + fieldValue + "] " +
	        						  	"in Entry [" + name_ + "] \n" +
	        						  	"Violates the constraints given in Header" +
	        						  	" on line [" + e.getLineNumber() + "]",
	        								child.getLocator());
	        			  }
	        		  }
	        	  }
	          }
	        }
	    }
    }

  }

  public String getLabelTemplate()
  {
	  if (labelTemplate_ == null)
	  {
		  return null;
	  }
	  else
	  {
		  return new String(labelTemplate_);
	  }
  }
  
  public int[] getColumnSizing()
  {
	  return columnSizing_;
  }

  /**
   * Parses "sizing" as |-separated integers. "100| |50" gives {100, -1, 50}, since a blank token
   * means -1. StringTokenizer skips empty tokens, so "100||50" gives {100, 50}. A missing
   * attribute leaves null. A non-integer token fails with its 1-based column number.
   */
  private void setColumnSizing(XMLObject xml)
  throws SAXParseException
  {
	  // get the initial integers separated by | characters
	  String spacingText = xml.getAttribute("sizing");
	  if (spacingText == null)
		  {
		  columnSizing_ = null;
		  return;
		  }
	  
	  // iterate through and remember the tokens by stuffing them into a vector
	  Vector tokens = new Vector();	  
	  StringTokenizer tokenizer = new StringTokenizer(spacingText, "|");	
	  while (tokenizer.hasMoreTokens())
	  	{
		  String st = tokenizer.nextToken().trim();
		  tokens.add(st);
	  	}
	  
	  // convert vector to array of integer values, remember values
	  // for each column.  if encounter blanks, the set value to -1
	  columnSizing_ = new int[tokens.size()];
	  for (int i = 0; i < columnSizing_.length; i++)
	  	{
		  String stCurrent = (String)tokens.get(i);
		  stCurrent = stCurrent.trim();
		  try
		  	{
			  if (stCurrent.equals(""))
			  	{
				  columnSizing_[i] = -1;
			  	}
			  else
			  	{
				  columnSizing_[i] = Integer.parseInt(stCurrent);
			  	}
		  	}
		  catch (Exception ex)
		  	{
			  throw new SAXParseException("Format of Attribute spacing in Table [" + 
					  getName() + "] is invalid.\n" + 
					  "The value of [" + stCurrent + "] given for column " + (i+1) + 
					  " must be an Integer",
					  xml.getLocator());
		  	}
	  	}
  }
  
}
