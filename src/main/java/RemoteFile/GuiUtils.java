/*
 * Builds a Swing ImageIcon from an image URL.
 */
package RemoteFile;

import java.net.URL;

import javax.swing.ImageIcon;

public class GuiUtils
{
  public static ImageIcon getImageIcon(URL url)
  {
    return new ImageIcon(url);
  }
}
