package XML;

import java.util.StringTokenizer;

/**
 * This class is responsible for replacing entries in a string with values
 * taken from the System properties.
 */
public class Environment {

	/**
	 * Search the input for <tt>"$name"</tt> entries and replace each name
	 * with the value of the System property of that name. The text before
	 * the first <tt>'$'</tt> is kept as it is.
	 * @param input  the string to search in for substitutions
	 * @return a new string with all possible substitutions
	 */
	public static String substitute(String input) {
		
		// The input is split on '$'. Adjacent '$' characters produce no empty tokens, so "$$a"
		// behaves like "$a".
		final StringTokenizer t = new StringTokenizer(input,"$");
		StringBuffer intermediate = new StringBuffer();
		// If the input starts with '$', the first token is a variable name rather than literal
		// text to keep.
		boolean isFirst=!input.startsWith("$");
		
		while (t.hasMoreTokens()) {
			if (isFirst) {
				intermediate = new StringBuffer(t.nextToken());
				isFirst=false;
				continue;
			}			
			final String sensitiveArea = t.nextToken();
			final String delimwide = " \\\"'(){}[]!@#%^&*-+=/:;,<>?~\n\r\t\f";
			final StringTokenizer substitution = new StringTokenizer(sensitiveArea,delimwide,true);
			// The name runs up to the first delimiter. '.' is not a delimiter, so for
			// "$user.home/x" the name is "user.home", and "/h/x" results when it is "/h". An unset
			// name is kept as "$name".
			final String appVar = substitution.nextToken();
			final String prop = System.getProperty(appVar,"$"+appVar);
			final StringBuffer sensitive = new StringBuffer(prop);
			// Delimiters are returned as tokens, so the text after the name is copied unchanged.
			while(substitution.hasMoreTokens()) {
				sensitive.append(substitution.nextToken());
			}
			intermediate.append(sensitive.toString());
		}
		return intermediate.toString();
	}
}
