/*
 * Checked exception whose only state is the message string handed to its constructor.
 */
package XML;

public class IllegalAttributeValueException extends Exception {    
	public IllegalAttributeValueException(String s) {
		super(s);
	}
}
