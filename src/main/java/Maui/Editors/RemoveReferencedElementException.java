/*
 * Checked exception, with or without a message, that carries no extra state.
 */
package Maui.Editors;

public class RemoveReferencedElementException extends Exception {

  public RemoveReferencedElementException() {}

  public RemoveReferencedElementException(String s) { super(s); }
    
}
