/*
 * Reads an array definition from its XML block and builds ArrayInstance objects from it. init runs
 * the inherited setup and reads the selection label. It then builds master_ from the first child
 * of the Master block and passes the same definition to getVarElementsOfPopulatedElements, which
 * fills elementBlocksInXmlFile from the Contents block. instantiate later wraps each of those
 * placeholders in a ClassInstance, so init must run first for an instance to come out populated.
 */
package Maui.Variables;

import Maui.Instances.ArrayInstance;
import Maui.Instances.ClassInstance;
import Maui.Instances.InstanceBase;
import Maui.Interface.DebugWindow;

import XML.AttributeSAXParseException;
import XML.XMLObject;

import org.xml.sax.SAXParseException;

/**
 *  An array of objects
 *  
 *  master_ holds the variable definition taken from the "Master" block of the
 *  xml file, together with the label template for the elements.
 *  
 *  The elements already given in the "Contents" block of the xml file are
 *  kept as placeholder variables. Each time the array is instantiated, every
 *  one of these placeholders is turned into a ClassInstance owned by the new
 *  ArrayInstance and added to it as a populated element.
 */
public class ArrayVar extends CompoundVar    {
    /**
     * Each ArrayVar has its own console debug window, and the getters and instantiate write to it
     * on every call.
     */
    DebugWindow debugWindow =
	  new DebugWindow("ArrayVar", DebugWindow.USE_CONSOLE_OUTPUT);
	
	private String selectionLabel_ = "";

	public VarBase master_;

    /**
     * Stays null when the xml has no Contents block; slot i is built from the i-th child of
     * Contents.
     */
    PlaceHolderVar[]           elementBlocksInXmlFile = null;
	private String labelTemplate_;

    public PlaceHolderVar[]    getElementBlocksInXmlFile()
    { return elementBlocksInXmlFile; }
    /**
     * Returns null instead of throwing when nothing was read or i is outside 0..length-1; with
     * three blocks, both -1 and 3 give null.
     */
    public PlaceHolderVar      getElementBlocksInXmlFile(int i)
    	{
    	if (elementBlocksInXmlFile == null)         {return null;}
    	if (i                      <  0)            {return null;}
    	if (i                      >= elementBlocksInXmlFile.length)
    																{return null;}
    	
    	return elementBlocksInXmlFile[i];
    	}
    /**
     * Gives zero both when no Contents block was read and when that block had no children.
     */
    public int                 getNumberOfElementBlocksInXmlFile()
    	{
    	if (elementBlocksInXmlFile == null)
    		{
    		return 0;
    		}
    	else
        	{
        	return elementBlocksInXmlFile.length;
        	}
    	}

    /**
     * Filled by instantiate, not by init, and replaced on each call, so it holds the elements of
     * the most recent instance only.
     */
    ClassInstance[]			   instanceOfElementBlocksInXmlFile = null;
    public ClassInstance[]     getInstanceOfElementBlocksInXmlFile()
    	{
    	debugWindow.writeAction(this);
    	return instanceOfElementBlocksInXmlFile;
    	}
    /**
     * Uses the same bounds rule as getElementBlocksInXmlFile(int), and is null until an
     * instantiation with contents has run.
     */
    public ClassInstance       getInstanceOfElementBlocksInXmlFile(int i)
	{
	debugWindow.writeAction(this);
	if (instanceOfElementBlocksInXmlFile == null)       {return null;}
	if (i                                <  0)          {return null;}
	if (i             >= instanceOfElementBlocksInXmlFile.length)
										{return null;}
	return instanceOfElementBlocksInXmlFile[i];
	}	

	
	
	public void init(XMLObject defn) throws SAXParseException
	{
		super.init(defn);
		
		selectionLabel_ = defn.getWithDefault("selectionLabel", 
				  "Select an element");
        
		XMLObject arrayDef = defn.getChild("Master");
		// The label attribute of the Master block itself, not of its child, becomes the element
		// label template.
		labelTemplate_ = arrayDef.getAttribute("label");
		
		// the master definition is the first child of the "Master" block
		master_ = Factory.createVar(arrayDef.getChild(0));		
		
	    getVarElementsOfPopulatedElements(defn);
	}
	
	public String getLabelTemplate()
	{
		return labelTemplate_;
	}
	
	public String getSelectionLabel()
	{
		return selectionLabel_;
	}
	
	public void getVarElementsOfPopulatedElements(XMLObject defn)
    throws SAXParseException
	{
	  	debugWindow.writeAction("entering array's contents block of xml file...");
	    XMLObject xmlPopulatedElements =
	            defn.getChild("Contents");
	  	debugWindow.writeAction("done");
	  	debugWindow.writeAction(xmlPopulatedElements);
	    // With no Contents block the method returns before touching elementBlocksInXmlFile, so the
	    // field keeps whatever it held.
	    if (xmlPopulatedElements == null)
	      {
	  	  	debugWindow.writeAction(
	  	  			"This array does not have populated elements.");
	        return;
	      }


  	  	debugWindow.writeAction("getting number of populated elements...");
	    int numberOfXmlPopulatedElements =
	            xmlPopulatedElements.numChildren();
  	  	debugWindow.writeAction("done");
  	  	debugWindow.writeAction("" + numberOfXmlPopulatedElements);

  	  	
	  	debugWindow.writeAction("getting each element...");
	    elementBlocksInXmlFile = new PlaceHolderVar[numberOfXmlPopulatedElements];
	    for (int i = 0; i < numberOfXmlPopulatedElements; i++)
	      {
	        XMLObject populatedElementsBlock =
				  			      xmlPopulatedElements.getChild(i);
	        
	        // Each entry must wrap a class block: it needs a first child, and that child must
	        // carry attributes. Both failures raise the same parse error naming the name and label
	        // attributes.
	        if (populatedElementsBlock.numChildren() == 0)
			{
	        	throw new AttributeSAXParseException("Array elements must be enclosed inside of panels.\nEdit your xml file and create a new class for each array element.\n", "name,label", populatedElementsBlock.getTag(), populatedElementsBlock.getLocator());
			}
	        else if (populatedElementsBlock.getChild(0).numberOfAttributes() == 0)
			{
	        	throw new AttributeSAXParseException("Array elements must be enclosed inside of panels.\nEdit your xml file and create a new class for each array element.\n", "name,label", populatedElementsBlock.getTag(), populatedElementsBlock.getLocator());
			}
	        else
		        {
	        	XMLObject classBlockInArrayBlock = populatedElementsBlock.getChild(0);
	        	
			    // Only the entry's first child is used, and the cast requires the factory to
			    // return a PlaceHolderVar for it.
			    elementBlocksInXmlFile[i] =
					(PlaceHolderVar) Factory.createVar(classBlockInArrayBlock);
			    
			    debugWindow.writeAction(""+i);
			    debugWindow.writeAction(" ");
			    debugWindow.writeAction(elementBlocksInXmlFile[i]);
		        }
	       }
  	  	debugWindow.writeAction("done");
	}
	
	public void setMaster(VarBase master)
	{
		master_ = master;
	}
	
    /**
     * Creates an ArrayInstance with no populated elements and leaves
     * instanceOfElementBlocksInXmlFile untouched.
     */
    public InstanceBase instantiateGOOD()
    {
        return new ArrayInstance(this);
    }

    public InstanceBase instantiate()
    {
    	ArrayInstance a = new ArrayInstance(this);
    	
    	// Without contents the new instance is returned empty, and the previous ClassInstance
    	// array is kept.
    	if (elementBlocksInXmlFile == null) {return a;}
    	int n = elementBlocksInXmlFile.length;
    	instanceOfElementBlocksInXmlFile = new ClassInstance[n];
    	
  	for (int i = 0; i < n; i++)
      	{
	    	instanceOfElementBlocksInXmlFile[i] =
	    		new ClassInstance(  elementBlocksInXmlFile[i] );
	    	instanceOfElementBlocksInXmlFile[i].setOwner(a);

	    	// Elements are added in Contents order, so element i of the instance comes from
	    	// placeholder i.
	    	a.addPopulatedElement(instanceOfElementBlocksInXmlFile[i]);
	    	debugWindow.writeAction(this);
		    debugWindow.writeAction(instanceOfElementBlocksInXmlFile[i]);
      	}

        return a;
    }
			
}
