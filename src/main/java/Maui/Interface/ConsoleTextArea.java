/*
 * Swing text area that the user cannot edit, with helpers that append text and then move the caret
 * to the end so the view follows the newest output.
 */
package Maui.Interface;

import javax.swing.JTextArea;

// ConsoleTextArea class
// read-only text area used to display raw output


public class ConsoleTextArea extends JTextArea
{
 	public ConsoleTextArea(){
		super();
		this.setEditable(false);
	}

	public void writeLine(String line)
	{   
		this.append(line+"\n");
		this.setCaretPosition(this.getDocument().getLength());
	}

	public void println(String line){
		writeLine(line);
		this.setCaretPosition(this.getDocument().getLength());
	}

	/**
	 * Appends without a newline, so later writes continue on the same line.
	 */
	public void write(String s){
		this.append(s);
		this.setCaretPosition(this.getDocument().getLength());
	}
	
	public void clear(){
		this.setText("");
	}
}
