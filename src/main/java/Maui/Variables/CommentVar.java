/*
 * Defines a comment element whose text, read from the xml content with each line trimmed, serves
 * as its default value. It has no label, keeps its visibility flag as a raw string, and creates
 * CommentInstance objects.
 */
package Maui.Variables;

import Maui.Instances.CommentInstance;
import Maui.Instances.InstanceBase;

import XML.XMLObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.xml.sax.SAXParseException;

// definition of a comment; its text is kept as the default value
public class CommentVar extends VarBase
{
    private String defaultValue_;
    private String visible_;
    
    public CommentVar()
    {
      defaultValue_ = "";
      label_ = "";
      name_ = "";
    }
    
    public void setAttributes(XMLObject property)
    throws SAXParseException
    {
      super.setAttributes(property);

      defaultValue_ = property.getContentWithLinefeeds();
      // Stored as given, such as "true", and not parsed into a boolean; isVisible returns this
      // string.
      visible_ = property.getWithDefault("visible", "true");
      // The label is cleared after this, so any label set by the base class is dropped.
      defaultValue_ = stripOutLeadingAndTrailingCharsInEveryLine(defaultValue_);
      // we don't have a label_ for comments, only a value
      label_ = "";
    }

    /**
     * Trims each line and ends it with a newline, so "  a  \n b" becomes "a\nb\n". Empty input
     * stays empty, and on an IOException the input is returned unchanged because it is reassigned
     * only after the loop.
     */
    String stripOutLeadingAndTrailingCharsInEveryLine(String defaultValue)
    {
    //    trims every line of the comment text read from the xml file
        BufferedReader sr = null;
        StringWriter sw = null;
        
          try
            {
              sr = new BufferedReader(new StringReader(defaultValue));
              sw = new StringWriter();
              String s;

              while ((s = sr.readLine()) != null)
                {
                  sw.write(s.trim() + '\n');
                }

              defaultValue = sw.getBuffer().toString();

              sr.close();  
              sr = null;
              
              sw.close();
              sw = null;
            }
          catch(IOException ex)
          {}
          finally
            {
              if(sr != null) { try { sr.close(); } catch(Exception ex) {} }
              if(sw != null) { try { sw.close(); } catch(Exception ex) {} }
            }
          
    	  return defaultValue;

    }

    public InstanceBase instantiate()
    {
      return new CommentInstance(this);
    }

    public String isVisible()
    {
    	return visible_;
    }
    
    public String toString()
    {
      return "CommentVar(" + name_ + ", " + defaultValue_ + ")";
    }
    public String getDefaultValue()
    {
      return defaultValue_;
    }
}
