package Maui.Editors;

import java.util.Hashtable;

/**
 * A custom label for editors.  In the label template, $name is
 * replaced by the value of the longest matching key among the
 * label variables, and a backslash copies the character that
 * follows it literally.
 */
public class MauiLabel
{
  String labelTemplate_; // With the labelVariables embedded in it, each
                         // prefixed by '$', such as $var1 $var2 etc.

  public MauiLabel(String linksAndVarsToBeParsed)
  {
    this.labelTemplate_ = linksAndVarsToBeParsed;
  }

  /**
   * A null template means no custom label, and getStringValue then returns null.
   */
  public boolean isCustom()
  {
    return (labelTemplate_ != null) ? true : false;
  }

  public String getStringValue(Hashtable labelVariables)
  {
    if (!isCustom())
      return null;

    String rtnVal = new String();
    Object vars[] = labelVariables.keySet().toArray();
    int curVar;
    int nextStart = -1;
    for (int pos = 0; pos < labelTemplate_.length(); ) {
      int nextEscape = labelTemplate_.indexOf('\\', pos);
      nextStart = labelTemplate_.indexOf('$', pos);
      if (nextEscape < 0 && nextStart < 0) {
        rtnVal = rtnVal.concat(labelTemplate_.substring(pos));
        pos = labelTemplate_.length();
      }
      else if (nextEscape >= 0 && (nextStart < 0 || nextStart >= nextEscape)) {
        // Copy the text before the escape and the escaped character.
        rtnVal = rtnVal.concat(labelTemplate_.substring(pos, nextEscape));
        pos = nextEscape + 1;
        rtnVal = rtnVal.concat(labelTemplate_.substring(pos, Math.min(pos+1, labelTemplate_.length())));
        pos++;
      }
      else {
        // See if it matches anything.
        rtnVal = rtnVal.concat(labelTemplate_.substring(pos, nextStart));

        String bestMatch = null;
        Object bestKey = null;
        // The longest key that matches wins. With keys "n" and "name", "$name" uses "name" rather
        // than "n" followed by "ame". On equal lengths the first key in keySet order is kept.
        for (curVar = 0; curVar < vars.length; curVar++) {
          String curVarKey = vars[curVar].toString();
          if (bestMatch == null || curVarKey.length() > bestMatch.length()) {
            String curVarVal = "$"+curVarKey;
            if (labelTemplate_.startsWith(curVarVal, nextStart)) {
              // Pull out this variable and go.
              bestMatch = curVarKey;
              bestKey = vars[curVar];
            }
          }
        }

        // If we found one, do it.
        if (bestMatch == null) {
          // No match, don't touch (but advance past the dollar sign)
          rtnVal = rtnVal.concat("$");
          pos = nextStart+1;
        }
        else {
          rtnVal = rtnVal.concat(labelVariables.get(bestKey).toString());
          pos = nextStart+bestMatch.length()+1;
        }
      }
    }

    return rtnVal;
  }
}
