/*
 * Edits an RGB color held as three integer-valued children of a class instance, shown as a label
 * next to a button painted in that color. init reads the "r", "g" and "b" children into a Color.
 * Clicking the button opens a color chooser and writes the chosen components back to those
 * children. updateValue parses r, g and b from an XML object and repaints the button, then
 * setValue copies the button's color into the first three data fields. storeValue and
 * restoreSavedValue snapshot and put back the color through the children. init must run before the
 * other methods, since it sets the children and components they use.
 */
package Maui.Editors;

import Maui.Instances.ClassInstance;
import Maui.Instances.InstanceBase;
import Maui.Instances.IntegerInstance;
import Maui.Instances.PrimitiveInstance;
import Maui.Interface.MauiMainPane;

import XML.XMLObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;

public class ColorEditor extends EditorBase implements ActionListener
{
    PrimitiveInstance red_;
    PrimitiveInstance green_;
    PrimitiveInstance blue_;
    ClassInstance classInstance_;
    Color color_;
    JButton colorButton_;
    JLabel label_;

    Color savedValue_ = null;

    public ColorEditor()
    {
        red_ = null;
        green_ = null;
        blue_ = null;
        return;
    }

    public void init(MauiMainPane mainPane, InstanceBase instance)
    {
        super.init(mainPane, instance);

        // The instance must be a ClassInstance, otherwise this cast throws ClassCastException.
        classInstance_ = (ClassInstance) instance;

        // fetch the primitive instances of interest
        red_ = (PrimitiveInstance)classInstance_.getChild("r");
        green_ = (PrimitiveInstance)classInstance_.getChild("g");
        blue_ = (PrimitiveInstance)classInstance_.getChild("b");

        // createColor parses the children's current string values, so the button starts with the
        // stored color.
        color_ = createColor();

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        setBackground(EditorSettings.getBackgroundColor());


        String labelString = instance_.getLabel() + ": ";
        label_ = new JLabel(labelString);
        label_.setFont(EditorSettings.getFont());
        label_.setBackground(EditorSettings.getBackgroundColor());
        add(label_);

        colorButton_ = new JButton();
        colorButton_.addActionListener(this);
        colorButton_.setFont(EditorSettings.getFont());
        // The button's background is the displayed state that setValue later reads back.
        colorButton_.setBackground(color_);
        add(colorButton_);

        return;
    }


    // Do with notification
    public void setValue(Vector goTo)
    {
        setValue(goTo, true);
    }


    /**
     *  Can only set value correctly with no user input.
     *  The file editor needs to be getting values from here, so we need to provide a
     *  route.
     */
    public void setValue(Vector goTo, boolean notify)
    {
        // setValue ignores goTo and notify; it takes the button's background, not color_, and
        // writes red, green and blue as decimal strings to data fields 0, 1 and 2 in that order.
        Color color = colorButton_.getBackground();
        int ir = color.getRed();
        int ig = color.getGreen();
        int ib = color.getBlue();

        ((IntegerInstance) classInstance_.data_.fields_.get(0)).setValue
                (String.valueOf(ir));
        ((IntegerInstance) classInstance_.data_.fields_.get(1)).setValue
                (String.valueOf(ig));
        ((IntegerInstance) classInstance_.data_.fields_.get(2)).setValue
                (String.valueOf(ib));
    }


    public void updateValue(XMLObject newXmlObject, Vector goTo, boolean notify)
    {
        Color color;
        // Each lookup builds a fresh path because findParameterInXmlObject removes matched terms
        // from the vector it is given.
        Vector xRgbPath = new Vector();

        // get the r value
        xRgbPath.add("BGColor");
        xRgbPath.add("r");
        String rString = findParameterInXmlObject(newXmlObject, xRgbPath);
        // An empty result means the value was not found; the message is appended to goTo and the
        // editor keeps its old color.
        if(rString.equals(""))
        {
            goTo.add
                  ("ColorEditor's xml object does not contain r,g,b, values");
            return;
        }

        // get the g value
        xRgbPath = new Vector();
        xRgbPath.add("BGColor");
        xRgbPath.add("g");
        String gString = findParameterInXmlObject(newXmlObject, xRgbPath);
        if(gString.equals(""))
        {
            goTo.add
                  ("ColorEditor's xml object does not contain r,g,b, values");
            return;
        }

        // get the b value
        xRgbPath = new Vector();
        xRgbPath.add("BGColor");
        xRgbPath.add("b");
        String bString = findParameterInXmlObject(newXmlObject, xRgbPath);
        if(bString.equals(""))
        {
            goTo.add
                  ("ColorEditor's xml object does not contain r,g,b, values");
            return;
        }

        // determine and use the color
        int rValue, gValue, bValue;
        // For example "255", "128" and "0" give Color(255, 128, 0); only non-numeric text is
        // reported through this catch.
        try
        {
            rValue = Integer.parseInt(rString);
            gValue = Integer.parseInt(gString);
            bValue = Integer.parseInt(bString);
        }
        catch(NumberFormatException e)
        {
            goTo.add
                  ("ColorEditor's xml object contains non-int rgb values");
            return;
        }

        color = new Color(rValue, gValue, bValue);
        colorButton_.setBackground(color);
        color_ = color;
        // Copies the newly painted color into the data fields so they match what is displayed.
        setValue(goTo, notify);
        colorButton_.invalidate();
        return;
    }

    /**
     *  findParameterInXmlObject(xmlObject, path) will locate the value associated
     *  with the tag given in the path
     *
     *  @param xmlObject The object to search
     *  @param xPath A vector of Strings to search for
     *  @return A string with the value of the field
     *
     */
    String findParameterInXmlObject(XMLObject xmlObject, Vector xPath)
    {
        // An empty string is the not-found result that updateValue checks for.
        if(xmlObject == null)return "";
        if(xPath == null)return "";
        if(xPath.size()== 0) return "";

        String term = (String)xPath.elementAt(0);
        // A matching tag consumes the term and searches the same object again with the rest of the
        // path. For example, [BGColor, r] on a BGColor element becomes [r], which is then looked
        // up among its children. A path whose last term matches a tag rather than a name ends
        // empty and yields "".
        if(xmlObject.getTag().equals(term))
        {
            xPath.remove(0);
            return findParameterInXmlObject(xmlObject, xPath);
        }
        else
        // Try the flat file section which labels using a name attribute
        if( xmlObject.getAttribute("name").equals( term ) )
        {
            // A name-attribute match consumes the term when more remain; on the last term the
            // result is the object's "default" attribute. For example, [r] reaching an element
            // with name "r" returns its default.
            if( xPath.size()>1 )
            {
                xPath.remove(0);
                return findParameterInXmlObject(xmlObject, xPath);
            }
            else return xmlObject.getAttribute("default");
        }
        // Now try all of the children
        int nChildren = xmlObject.numChildren();
        // Only the first child whose tag or name attribute equals the current term is followed.
        // The term is not consumed here; it is matched again inside that child.
        for(int i=0; i<nChildren; i++)
        {
            XMLObject child = xmlObject.getChild(i);
            if( child.getTag().equals(term)  )return
                 findParameterInXmlObject(child, xPath);
            else
            // Try the flat file section which labels using a name attribute
            if( child.getAttribute("name").equals( term ) )return
                  findParameterInXmlObject(child, xPath);
        }
        return "";
    }



    public void actionPerformed( ActionEvent e )
    {
        // showDialog returns null on cancel, so color_ keeps its previous value and the writes
        // below store that same color again.
        Color newColor = JColorChooser.showDialog(
                                                 ((Component)e.getSource()).getParent(),
                                                 instance_.getLabel(),
                                                 color_);
        if (newColor != null)
        {
            color_ = newColor;
        }

        // These write to the r, g and b children directly, whereas setValue writes the data fields
        // by position.
        red_.setValue(new Integer(color_.getRed()).toString());
        green_.setValue(new Integer(color_.getGreen()).toString());
        blue_.setValue(new Integer(color_.getBlue()).toString());

        colorButton_.setBackground( color_ );
        return;
    }

    Color createColor()
    {
        int red, green, blue;
        red = java.lang.Integer.parseInt(red_.getValue());
        green = java.lang.Integer.parseInt(green_.getValue());
        blue = java.lang.Integer.parseInt(blue_.getValue());

        return new Color(red, green, blue);
    }


    public void storeValue()
    {
        // The snapshot is taken from the children's values, not from the button.
        savedValue_ = createColor();
    }


    public void restoreSavedValue()
    {
        // Relies on storeValue having run first, since savedValue_ starts as null. The later
        // setValue call, with an empty path and no notification, copies the restored button color
        // into the data fields.
        red_.setValue(new Integer(savedValue_.getRed()).toString());
        green_.setValue(new Integer(savedValue_.getGreen()).toString());
        blue_.setValue(new Integer(savedValue_.getBlue()).toString());
        colorButton_.setBackground(savedValue_);
        setValue(new Vector(), false);

        return;
    }


    public void refreshLookAndFeel()
    {
        // The button keeps its color background; only its font is refreshed.
        label_.setFont(EditorSettings.getFont());
        colorButton_.setFont(EditorSettings.getFont());
        label_.setBackground(EditorSettings.getBackgroundColor());
        setBackground(EditorSettings.getBackgroundColor());

        label_.invalidate();
        colorButton_.invalidate();
        validate();

        return;
    }

}
