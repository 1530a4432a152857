/*
 * Checked exception that carries only a message.
 */
package Maui.Editors;

public class EditorPrimitiveFormatException extends Exception {

  public EditorPrimitiveFormatException(String message) {
    super(message);
  }
}
