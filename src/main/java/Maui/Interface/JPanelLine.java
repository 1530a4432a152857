package Maui.Interface;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class JPanelLine extends JPanel
  {
  public Dimension getPreferredSize()
    {
    // A 3-pixel strip; a BorderLayout stretches it across the width when used as a separator.
    return new Dimension(3, 3);
    }
  
  public void paint(Graphics g)
    {
    int w = this.getSize().width;
    int h = this.getSize().height;
    // Draw a line at 50% of the height, using the full width.
    g.drawLine(0, h/2, w, h/2);
    }  
  }
