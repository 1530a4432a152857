/*
 * Holds one series of plot points as parallel x and y Double lists and draws it on a MauiPlot2D,
 * either as a connected polyline (solid or dashed) or as a circle or square marker at each point.
 * The plot creates it, applies the PlotStyle element through setPlotStyle, feeds it Point elements
 * and asks it to draw through the plot's own transforms. toXML and fromXML carry style and points
 * through the plot's saved state.
 */
package Maui.Monitors;

import XML.XMLObject;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.Vector;

public class MauiPointSet {

    // Data Members
    int style_; // marker style like circle, square
    /**
     * style_ holds a line style when plotLines_ is true and a marker shape otherwise; both
     * constant pairs use the values 0 and 1, so plotLines_ decides how style_ is read.
     */
    boolean plotLines_ = false; // draw lines between points.
    boolean filled_; // draw marker as filled object?
    /**
     * Size 1.0 makes a marker 2% of the frame's width and height (see drawPoints).
     */
    float markerSize_; // scale for the marker size

    // constants
    public static final int SOLID = 0;
    public static final int DASHED = 1;

    public static final int CIRCLE = 0;
    public static final int SQUARE = 1;

    /**
     * x_ and y_ grow together: element i of each forms point i.
     */
    Vector x_, y_; // storages the points

    public MauiPointSet() {
        // set default values
        style_ = MauiPointSet.SQUARE;
        markerSize_ = 1.0f;
        filled_ = true;
        x_ = new Vector();
        y_ = new Vector();
    }

    public void setPlotStyle(XMLObject obj) {
        // check to see if we should draw the point as a line
        String curval;
        // Any value of "line" selects line mode; only "dashed" gives a dashed line.
        curval = obj.getAttribute("line");
        if (curval != null) {
            plotLines_ = true;
            if (curval.equals("dashed"))
                style_ = DASHED;
            else
                style_ = SOLID;
        } else { // plot a marker at each point
            curval = obj.getWithDefault("shape", "square");
            // A shape other than circle or square leaves style_ unchanged.
            if (curval.equals("circle"))
                style_ = CIRCLE;
            else if (curval.equals("square"))
                style_ = SQUARE;
            try {
                filled_ = obj.getWithDefault("solid", true);
            } catch (Exception ex) {
                System.err.println("MauiPointSet::setPlotStyle(XMLObject) : "
                        + ex.getMessage());
                ex.printStackTrace();
                System.exit(5);
            }

            markerSize_ = (Float.valueOf(obj.getWithDefault("size", "1.0"))
                    .floatValue());
        } // else(curval==null)
    } // setPlotStyle(XMLObject)

    public void addPoint(XMLObject obj) {
        // Parsed with Double.valueOf, so a missing or non-numeric attribute throws to the caller.
        x_.add(Double.valueOf(obj.getAttribute("x")));
        y_.add(Double.valueOf(obj.getAttribute("y")));
    } // addPoint()

    public void draw(Graphics2D g2, MauiPlot2D plotRef) {

        if (plotLines_)
            drawLines(g2, plotRef);
        else
            drawPoints(g2, plotRef);
    } // draw()

    public void drawLines(Graphics2D g2, MauiPlot2D plotRef) {
        float xi, yi;
        // The first point starts the path and the rest connect in order; an empty set gives an
        // empty path.
        GeneralPath curve = new GeneralPath();
        for (int i = 0; i < x_.size(); i++) {
            xi = plotRef.transformX((Double) x_.get(i));
            yi = plotRef.transformY((Double) y_.get(i));
            if (i == 0)
                curve.moveTo(xi, yi);
            else
                curve.lineTo(xi, yi);
        }
        // The caller's stroke is saved and restored so the dash pattern (6 pixels on, 4 off) does
        // not carry into the frame or other sets.
        Stroke stroke = g2.getStroke();
        if (style_ == DASHED)
            g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] {6.0f, 4.0f}, 0.0f));
        g2.draw(curve);
        g2.setStroke(stroke);
    }

    public void drawPoints(Graphics2D g2, MauiPlot2D plotRef) {
        float xi, yi;
        // With a 280-pixel frame and size 1.0, each marker is 280 * 0.02 = 5.6 pixels across.
        float markerXSize = plotRef.getXScale() * markerSize_ * 0.02f;
        float markerYSize = plotRef.getYScale() * markerSize_ * 0.02f;
        for (int i = 0; i < x_.size(); i++) {
            xi = plotRef.transformX((Double) x_.get(i));
            yi = plotRef.transformY((Double) y_.get(i));

            drawMarker(g2, xi, yi, markerXSize, markerYSize);
        }
    }

    public void drawMarker(Graphics2D g2, float xcenter, float ycenter,
                           float xsize, float ysize) {
        RectangularShape mark = null;
        // The corner moves back by half the size so the marker is centred on the point.
        float xstart = xcenter - xsize / 2;
        float ystart = ycenter - ysize / 2;
        switch (style_) {
            case CIRCLE:
                mark = new Ellipse2D.Float(xstart, ystart, xsize, ysize);
                break;
            case SQUARE:
                mark = new Rectangle2D.Float(xstart, ystart, xsize, ysize);
                break;
        }
        if (filled_)
            g2.fill(mark);
        else
            g2.draw(mark);
    } // drawMarker()

    public XMLObject toXML() {
        XMLObject xml = new XMLObject("MauiPointSet");
        xml.addAttribute("style", new Integer(style_).toString());
        xml.addAttribute("filled", new Boolean(filled_).toString());
        xml.addAttribute("plotLines", new Boolean(plotLines_).toString());
        xml.addAttribute("markerSize", new Double(markerSize_).toString());

        // add the points
        for (int i = 0; i < x_.size(); i++) {
            Double xcoor = (Double) x_.elementAt(i);
            Double ycoor = (Double) y_.elementAt(i);
            XMLObject pt = new XMLObject("Point");
            pt.addAttribute("index", new Integer(i).toString());
            pt.addAttribute("x", xcoor.toString());
            pt.addAttribute("y", ycoor.toString());
            xml.addChild(pt);
        }
        return xml;
    } // toXML()

    public void fromXML(XMLObject rebuild) {
        style_ = rebuild.getInt("style");
        filled_ = rebuild.getBoolean("filled");
        plotLines_ = rebuild.getBoolean("plotLines");
        markerSize_ = rebuild.getFloat("markerSize");

        // Points are appended to whatever the set already holds; restoreState calls this on a
        // newly constructed set.
        for (int i = 0; i < rebuild.numChildren(); i++) {
            XMLObject pt = rebuild.getChild(i);
            x_.add(Double.valueOf(pt.getAttribute("x")));
            y_.add(Double.valueOf(pt.getAttribute("y")));
        }
    } // fromXML(XMLObject)

} // class MauiPointSet
