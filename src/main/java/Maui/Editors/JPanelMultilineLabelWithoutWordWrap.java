package Maui.Editors;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Panel that draws text split at line breaks, with no wrapping, into a cached offscreen image. The
 * preferred size is the widest line by the number of lines.
 */
public class JPanelMultilineLabelWithoutWordWrap extends JPanel
{
  //
  // The setting/modification of this.setText() is tracked.
  //
  boolean regenerateImageOfLabel = true;

  String text_                   = "";
  public void setText(String aValue)
  {
    text_                   = aValue;    // set the field

    regenerateImageOfLabel = true;  // set the boolean to indicate that another
                                    // image must be regenerated
  }

  public String getText()
  {
    return text_;
  }

  public void setFont(Font aFont)
  {
    super.setFont(aFont);
    regenerateImageOfLabel = true;
  }

  String[] textWordWrap_ = null;
  /**
   * The preferred size is set as a side effect of regenerating the image, so regeneration must
   * happen before asking super.
   */
  public Dimension getPreferredSize()
  {
    if (regenerateImageOfLabel == true)
      generateImageOfThisLabel();

    return super.getPreferredSize();
  } // end of super.getPreferredSize();

  // We now store an image of the label so that the text is
  // drawn to a Graphics object and repeated calls to paint
  // copy the image (that was generated only once) instead of
  // regenerating an image EVERY TIME that the JComponent is repainted.
  //
  Graphics offscreenGraphics_ = null;
  Image    offscreenImage_    = null;

  // Size this label to fit its newline-separated lines and
  // render those lines into the offscreen image.
  //
  void generateImageOfThisLabel()
  {
    offscreenImage_    = null;     // throw away any previous image
    offscreenGraphics_ = null;     // and start anew

    // Null or empty text leaves no image and leaves the flag set. paint then draws nothing.
    if (text_ == null)
      return;

    if (text_.equals(""))
      return;

    String[] splitOnNewlines = parseNewlineDelimitedText(text_);
    int      numNewlines     = splitOnNewlines.length;

    FontMetrics fm            = getFontMetrics(getFont());
    int lineHeight            = fm.getHeight();

    // With 3 lines of height 15 this gives 3 * 15 + 6 = 51 pixels.
    int heightOfWordWrappedLabel =
      (numNewlines * lineHeight) + 6; // \todo : 6 is a fudge factor - still not working correctly

    // Figure out the largest width
    int widthOfWordWrappedLabel = 0;
    for (int i = 0; i < numNewlines; i++)
    {
      String text         = splitOnNewlines[i];
      int    textWidth    = fm.stringWidth(text);

      if (textWidth > widthOfWordWrappedLabel)
        widthOfWordWrappedLabel = textWidth;
    }

    // \todo : Fudge factor.  Without it, we do not display the entirety of the
    // label.
    widthOfWordWrappedLabel += 5;

    setPreferredSize(new Dimension(widthOfWordWrappedLabel,
                                   heightOfWordWrappedLabel));

    super.setPreferredSize(new Dimension(widthOfWordWrappedLabel,
                                         heightOfWordWrappedLabel));

    offscreenImage_    = createImage(widthOfWordWrappedLabel,
                                     heightOfWordWrappedLabel);

    // createImage returns null while the panel is not displayable. The flag then stays set, so the
    // next getPreferredSize tries again.
    if (offscreenImage_ == null)
      return;

    offscreenGraphics_ = offscreenImage_.getGraphics();

    offscreenGraphics_.setColor(getBackground());
    offscreenGraphics_.fillRect(0, 0, widthOfWordWrappedLabel, heightOfWordWrappedLabel);

    offscreenGraphics_.setColor(getForeground());
    offscreenGraphics_.setFont(getFont());
    int xCoordinate = 0;
    // The first baseline sits 2 pixels below the ascent, so glyphs start two pixels from the top.
    int yCoordinate = fm.getAscent() + 2; // fudge factor of 2 to include at one pixel above and below.

    for (int i = 0; i < numNewlines; i++)
    {
      String text = splitOnNewlines[i];
      offscreenGraphics_.drawString(text, xCoordinate, yCoordinate);
      yCoordinate += lineHeight;
    }

    regenerateImageOfLabel = false; // This regeneration is now complete
  }

  /**
   * readLine splits at \n, \r or \r\n and yields no extra empty line for a trailing break. For
   * example, "a\nb\n" gives ["a", "b"]. Null or empty text gives an empty array.
   */
  String[] parseNewlineDelimitedText(String textToParse)
  {
    if (textToParse == null)
      return new String [0];

    if (textToParse.equals(""))
      return new String [0];

    Vector v = new Vector();
    String line;
    try
    {
      BufferedReader br = new BufferedReader(new StringReader(textToParse));

      line = null;
      while ((line = br.readLine()) != null)
        v.add(line);
    }
    catch (IOException ioe)
    {
      return new String [0];
    }
    return convertVectorToArrayOfStrings(v);
  }

  String[] convertVectorToArrayOfStrings(Vector vectorOfStrings)
  {
    if (vectorOfStrings == null)
      return new String [0];

    String[] arrayOfStrings = new String [vectorOfStrings.size()];
    vectorOfStrings.copyInto(arrayOfStrings);
    return arrayOfStrings;
  }

  // Constructor
  public JPanelMultilineLabelWithoutWordWrap()
  {
    super();
    // No layout manager is needed, since the panel has no children and all drawing is done in
    // paint.
    setLayout(null);

    getInsets();

    regenerateImageOfLabel = true;

    // \todo May nuke this since we do not allow user resize
    addComponentListener(new SymComponent(this));
  }

  // Listeners

  static class SymComponent extends ComponentAdapter
  {
    private final JPanelMultilineLabelWithoutWordWrap owner;
    SymComponent(JPanelMultilineLabelWithoutWordWrap owner)
    {
      this.owner = owner;
    }
    public void componentResized(ComponentEvent event)
    {
      Object componentSource = event.getSource();

      // Only resizes of the owning label force the image to be rebuilt.
      if (componentSource == owner)
      {
        owner.JPanelMultilineLabel_componentResized(event);
        return;
      } // end of if

    } // end of public void componentResized(ComponentEvent event)

  } // end of SymComponent static inner class

  void JPanelMultilineLabel_componentResized(ComponentEvent event)
  {
    JPanelMultilineLabel_componentResized_Interaction1(event);
  }

  void JPanelMultilineLabel_componentResized_Interaction1(ComponentEvent event)
  {
    try
    {
      regenerateImageOfLabel = true;
      repaint();
    } // end of try
    catch (Exception e)
    {
    }
  } // end of Interaction1

  /**
   * Draws the stored image of the label, regenerating it first if needed.
   */
  public void paint(Graphics displayGraphics)
  {
    // Bounds check
    if (text_ == null)
      return;

    if (getFont() == null)
      return;

    if (regenerateImageOfLabel == true)
    {
      generateImageOfThisLabel();
      // The flag is cleared even if generation returned early, so a failed image is not retried on
      // every repaint. setText, setFont or a resize set it again.
      regenerateImageOfLabel = false;
    } // end of if

    if (offscreenImage_ == null)
      return;

    displayGraphics.drawImage(offscreenImage_, 0, 0, this);

  } // end of public void paint(Graphics displayGraphics)

  /**
   * Greedy fill: words and spaces are appended while the line stays narrower than the limit minus
   * 5. The lines are stored in textWordWrap_ and the preferred size is set from them. A
   * non-positive limit, or null or empty input, leaves textWordWrap_ null.
   */
  void wordWrap(String sourceText, Font fontToUse, int widthLimitation)
  {
    textWordWrap_ = null;

    if ((sourceText == null )|| (fontToUse == null))
      return;

    if (sourceText.equals(""))
      return;

    if (widthLimitation <= 0)
      return;

    Vector v                = new Vector();
    FontMetrics fm          = getFontMetrics(fontToUse);
    StringBuffer buffer     = new StringBuffer();

    TokenizeToWordsAndSpaces tokenizeToWordsAndSpaces = new TokenizeToWordsAndSpaces(sourceText);

    while (true)
    {
      String token = tokenizeToWordsAndSpaces.next();

      if (token == null)
      {
        // flush out any remaining text and exit
        if (buffer.length() > 0)
          v.add(buffer.toString());
        break;
      }

      int strWidth = fm.stringWidth(buffer.toString() + token);
      if (strWidth < (widthLimitation-5)) // fudge factor
      {
        buffer.append(token);
        continue;
      }
      else
      {
        v.add(buffer.toString());
        buffer     = new StringBuffer(token); // \todo Wrap if the next line can be longer than 1 letter
      } // End of else
    } // End of while

    textWordWrap_ = convertVectorToArrayOfStrings(v);
    int numNewlines = textWordWrap_.length;

    int         lineHeight            = fm.getHeight();

    int heightOfWordWrappedLabel =
      (numNewlines * lineHeight) +             // numNewlines * the line height
         6; // \todo : 6 is a fudge factor it still is not working correctly

    // A single line shrinks the width to the text plus 5. For a string 80 pixels wide the width
    // becomes 85, whatever the limit was.
    if (numNewlines == 1) // \todo Is this code still necessary since we have it in generateImageOfThisLabel
    {
      // Size the width of the window to be the size of the string
      widthLimitation = fm.stringWidth(sourceText)+5;
    }

    setPreferredSize(new Dimension(widthLimitation, heightOfWordWrappedLabel));
  }

}
