/*
 * Holds the static look-and-feel settings shared by every editor: background colour, font size,
 * and desktop, frame and view sizes. Built-in defaults stay in place until setGlobalSettings
 * overwrites them from XML. Editors read the values through the getters whenever they build or
 * refresh.
 */
package Maui.Editors;

import EvtaNo.ConfigFinder;

import XML.XMLObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

public class EditorSettings {

    public static int fontSize_ = 12;

    public static Color bgColor_   = new Color(220,220,220);

    public static Dimension desktopSize_ = new Dimension( 600, 700 );
    public static Dimension frameSize_   = new Dimension( 500, 500 );
    
    public static Dimension viewSize_    = new Dimension( 25, 45 );


    /**
     * Expects DesktopSize and FrameSize children with integer x and y, BGColor with r, g and b,
     * and Font with size. A non-integer throws NumberFormatException and leaves the earlier fields
     * already changed. Colour parts outside 0–255 make Color throw.
     */
    public static void setGlobalSettings(XMLObject xml)
    {
	// Configure Desktop
	XMLObject e = xml.getChild("DesktopSize");
	int x = Integer.parseInt(e.getAttribute("x"));
	int y = Integer.parseInt(e.getAttribute("y"));
	desktopSize_ = new Dimension(x, y);
	
	// Configure Main Frame
	e = xml.getChild("FrameSize");
	x = Integer.parseInt(e.getAttribute("x"));
	y = Integer.parseInt(e.getAttribute("y"));
	frameSize_ = new Dimension(x, y);

	// Configure Colors
	e = xml.getChild("BGColor");
	int r = Integer.parseInt(e.getAttribute("r"));
	int g = Integer.parseInt(e.getAttribute("g"));
	int b = Integer.parseInt(e.getAttribute("b"));
	bgColor_  = new Color (r, g, b); 

	// Configure Font
	e = xml.getChild("Font");
	fontSize_ = Integer.parseInt(e.getAttribute("size"));
    }

    public static Color getBackgroundColor()
    { return bgColor_; }

    /**
     * A new Font is built on each call, so a changed fontSize_ takes effect on the next refresh.
     */
    public static Font getFont()
    { return new Font("Dialog", Font.PLAIN, fontSize_); }

    public static String getImagePath()
    {
	ConfigFinder conf = new ConfigFinder();
	conf.init();
	String etc = conf.getEtcDir();
	return (new File(etc, "images")).getAbsolutePath();
    }

    public static int getFieldWidth()
    { return 10; }
    
}
