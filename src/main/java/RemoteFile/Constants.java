/*
 * Shared settings for the user interface: the plain and debug background colors, the default font,
 * the icon file name, the image directory and the look-and-feel class names. Every field is
 * implicitly public, static and final, as interface fields are, so they can be read by
 * implementing or importing them.
 */
package RemoteFile;

import java.awt.Color;
import java.awt.Font;

/**
 * Various constants that are globally useful.
 *
 */

public interface Constants
{
	// Debugging.
	public final static boolean DEBUG = false;

	// Default background color.
	public final static Color DEFAULT_COLOR = new Color(220, 220, 220);

	// Debug colors.
	public final static Color EDITOR_DEBUG_COLOR = new Color(255, 255, 255);
	/**
	 * Each color is an RGB triple with components from 0 to 255; for example, this one is red 255,
	 * green 255, blue 175.
	 */
	public final static Color EXPANDED_DEBUG_COLOR = new Color(255, 255, 175);
	public final static Color COLLAPSED_DEBUG_COLOR = new Color(255, 175, 255);
	public final static Color SUBCLASS_DEBUG_COLOR = new Color(175, 255, 175);
	public final static Color INTEGER_DEBUG_COLOR = new Color(175, 255, 255);
	public final static Color DOUBLE_DEBUG_COLOR = new Color(255, 175, 175);
	public final static Color STRING_DEBUG_COLOR = new Color(175, 175, 255);
	public final static Color BOOLEAN_DEBUG_COLOR = new Color(255, 90, 90);
	public final static Color ARRAY_MAIN_DEBUG_COLOR = new Color(90, 90, 255);
	public final static Color ARRAY_SUB_DEBUG_COLOR = new Color(90, 255, 90);

	// Default font.
	public final static Font theFont = new Font("Dialog", Font.PLAIN, 12);

	// The icon image.
	public final static String theIcon = "idea.gif";

	// For the location of the images.
	public final static String IMAGE_PATH = "../etc/images/";

	// Alternative look-and-feels.
	public final static String JAVA   = "javax.swing.plaf.metal.MetalLookAndFeel";
	/**
	 * Fully qualified class names held only as strings, so nothing in this interface loads them;
	 * LOOK_AND_FEEL below selects JAVA.
	 */
	public final static String MOTIF  = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
	public final static String WINDOWS = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
	public final static String MAC = "javax.swing.plaf.mac.MacLookAndFeel";

	// Set the Look-And-Feel here.
	public final static String LOOK_AND_FEEL = JAVA;
}
