/*
 * Checked exception carrying just the caller's message text, with no other fields.
 */
package XML;

public class MissingRequiredAttributeException extends Exception {
	public MissingRequiredAttributeException(String s) {
		super(s);
	}
}
