package Maui.Editors;

/**
 * Splits a text into its words and its runs of spaces, in order.
 */
public class TokenizeToWordsAndSpaces
{
  String text_;
  int pos_ = 0;

  public TokenizeToWordsAndSpaces(String text)
  {
    text_ = text;
  }

  /** @return the next word or run of spaces, or null at the end */
  public String next()
  {
    // Past the end every call returns null, and an empty text returns null at once.
    if (pos_ >= text_.length())
      return null;
    int start = pos_;
    // Only ' ' counts as a space; tabs and newlines belong to words. For example, "a  bc" gives
    // "a", "  " and "bc".
    boolean space = text_.charAt(pos_) == ' ';
    while (pos_ < text_.length() && (text_.charAt(pos_) == ' ') == space)
      pos_++;
    return text_.substring(start, pos_);
  }
}
