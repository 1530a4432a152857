/*
 * Draws a 2D scatter or line plot inside a Swing component. XML commands arriving through update
 * are sent by tag to handlers that set limits and labels, create named point sets or add points to
 * them. paintComponent then draws the frame, ticks and labels, followed by every point set. Point
 * sets call back into transformX/transformY and getXScale/getYScale, which depend on the limits
 * and on w_ and h_, so paintComponent refreshes w_ and h_ from the current size first. A DataSet
 * command must arrive before any Point naming that set, and saveState/restoreState carry the
 * settings and point sets through XML.
 */
package Maui.Monitors;

import XML.XMLObject;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Hashtable;

public class MauiPlot2D extends MauiFeedbackMonitor {
    // data members
    Hashtable pointSets_; // names => MauiPointSet
    /**
     * Data-space bounds mapped onto the frame edges; each transform divides by x1_ - x0_ or y1_ -
     * y0_, so each pair must differ.
     */
    float x0_, x1_, y0_, y1_; // plot limits
    /**
     * Mx_/My_ are fractions of width and height from the left and top edges to the frame corner,
     * and Px_/Py_ the fractions the frame spans, so by default the frame runs from 15% to 85% each
     * way.
     */
    float Mx_ = 0.15f, My_ = 0.15f; // offset which graph frame to component
	// frame
    float Px_ = 0.7f, Py_ = 0.7f; // percentage of component that frame
	// occupies
    int w_, h_; // dimensions of the component in pixels
    /**
     * Tick length as a fraction of the other axis's data span (see drawTicks).
     */
    float ticksize_; // percentage of the axis to use for tick markers
    String xLabel_, yLabel_; // axis labels

    public MauiPlot2D() {
        x0_ = 0;
        y0_ = 0;
        x1_ = 1;
        y1_ = 1;
        setPreferredSize(new Dimension(400, 400));
        // A component not yet laid out reports size 0 by 0, so w_ and h_ stay zero until
        // paintComponent or restoreState sets them.
        Dimension dim = getSize();
        w_ = dim.width;
        h_ = dim.height;
        ticksize_ = 0.04f;
        xLabel_ = "X";
        yLabel_ = "Y";
        pointSets_ = new Hashtable();
    }

    // return the number of pixels that correspond to 1 x, y unit
    public float getXScale() {
        // Returns the frame width in pixels, i.e. the pixels spanned by the whole x range: 400 *
        // 0.7 = 280 for a 400-pixel-wide component; MauiPointSet sizes markers from it.
        return (w_ * Px_);
    }

    public float getYScale() {
        return (h_ * Py_);
    }

    // from Monitor
    public void init(XMLObject data) {
    }

    // this is the feedback monitor version of update
    public void update(XMLObject data) {
        // cycle through the XML and see what we need to handle
        XMLObject child = data.getChild(0);
        // Only the first child is handled; several commands have to be wrapped in one InitPlot
        // element.
        updateElement(child);
    } // update

    /**
     * Unrecognised tags are ignored. Any exception from a handler ends the process with exit
     * status 5, except in addPoint, which catches its own errors.
     */
    public void updateElement(XMLObject obj) {
        try {
            if (obj.getTag().equals("Point"))
                addPoint(obj);
            else if (obj.getTag().equals("Limits"))
                setLimits(obj);
            else if (obj.getTag().equals("DataSet"))
                setDataSet(obj);
            else if (obj.getTag().equals("Frame"))
                setFrame(obj);
            else if (obj.getTag().equals("XLabel"))
                xLabel_ = (obj.getRequired("text"));
            else if (obj.getTag().equals("YLabel"))
                yLabel_ = (obj.getRequired("text"));
            else if (obj.getTag().equals("InitPlot")) {
                // Children are applied in document order, so a DataSet inside InitPlot must come
                // before the Points that name it.
                for (int i = 0; i < obj.numChildren(); i++)
                    updateElement(obj.getChild(i));
                return;
            }
        } catch (Exception ex) {
            System.err.println("MauiPlot2D::updateElement(XMLObject) : "
                    + ex.getMessage());
            ex.printStackTrace();
            System.exit(5);
        }
    }

    // overrides Monitor
    public XMLObject saveState() {
        XMLObject obj = new XMLObject("Maui.Monitors.MauiPlot2D");
        obj.addAttribute("title", title_);
        obj.addAttribute("x0", (new Double(x0_)).toString());
        obj.addAttribute("x1", (new Double(x1_)).toString());
        obj.addAttribute("y0", (new Double(y0_)).toString());
        obj.addAttribute("y1", (new Double(y1_)).toString());
        obj.addAttribute("Mx", (new Double(Mx_)).toString());
        obj.addAttribute("My", (new Double(My_)).toString());
        obj.addAttribute("Px", (new Double(Px_)).toString());
        obj.addAttribute("Py", (new Double(Py_)).toString());
        obj.addAttribute("w", (new Integer(w_)).toString());
        obj.addAttribute("h", (new Integer(h_)).toString());
        obj.addAttribute("xLabel", xLabel_);
        obj.addAttribute("yLabel", yLabel_);
        obj.addAttribute("ticksize", (new Double(ticksize_)).toString());

        // add point sets
        for (Enumeration e = pointSets_.keys(); e.hasMoreElements();) {
            String curName = (String) e.nextElement();
            MauiPointSet ps = (MauiPointSet) pointSets_.get(curName);
            XMLObject psx = new XMLObject(curName);
            psx.addChild(ps.toXML());
            obj.addChild(psx);
        }

        return obj;
    } // saveState

    // overrides Monitor
    public void restoreState(XMLObject restore) {
        title_ = (restore.getAttribute("title"));
        x0_ = (restore.getFloat("x0"));
        x1_ = (restore.getFloat("x1"));
        y0_ = (restore.getFloat("y0"));
        y1_ = (restore.getFloat("y1"));
        Mx_ = (restore.getFloat("Mx"));
        My_ = (restore.getFloat("My"));
        Px_ = (restore.getFloat("Px"));
        Py_ = (restore.getFloat("Py"));
        // Restoring the pixel size lets transforms work before the next paint, which overwrites
        // it.
        w_ = (restore.getInt("w"));
        h_ = (restore.getInt("h"));
        xLabel_ = (restore.getAttribute("xLabel"));
        yLabel_ = (restore.getAttribute("yLabel"));
        ticksize_ = (restore.getFloat("ticksize"));

        // build point sets from XMLObject
        for (int i = 0; i < restore.numChildren(); i++) {
            XMLObject psxml = restore.getChild(i);
            String psName = psxml.getTag();
            MauiPointSet ps = new MauiPointSet();
            ps.fromXML(psxml.getChild(0));
            pointSets_.put(psName, ps);
        }
    } // restoreState

    public void setLimits(XMLObject obj) {
        System.err.println("setting limits: " + obj);
        x0_ = (obj.getFloat("x0"));
        y0_ = (obj.getFloat("y0"));
        x1_ = (obj.getFloat("x1"));
        y1_ = (obj.getFloat("y1"));
    } // setLimits

    public void setFrame(XMLObject obj) {
    } // setFrame

    /**
     * Creates an empty set under the required name, replacing any set already stored there along
     * with its points; its style comes from the PlotStyle child.
     */
    public void setDataSet(XMLObject obj) {
        try {
            String dataSetName = obj.getRequired("name");
            MauiPointSet ps = new MauiPointSet();
            System.err.println("In MauiPlot2D: adding data set "
                    + dataSetName);
            pointSets_.put(dataSetName, ps);
            ps.setPlotStyle(obj.getChild("PlotStyle"));
        } catch (Exception ex) {
            System.err.println("MauiPlot2D::setDataSet(XMLObject) : "
                    + ex.getMessage());
            ex.printStackTrace();
            System.exit(5);
        }
    }

    /**
     * If no set has the given name, the lookup yields null and the call throws; the exception is
     * printed and the point is dropped without stopping the program.
     */
    public void addPoint(XMLObject obj) {
        try {
            System.err.println("In MauiPlot2D:addPoint: pt = " + obj
                    + " pointSets = " + pointSets_);
            ((MauiPointSet) pointSets_.get(obj.getRequired("set")))
                    .addPoint(obj);
        } catch (Exception ex) {
            System.err.println("MauiPlot2D::addPoint(XMLObject) : "
                    + ex.getMessage());
            ex.printStackTrace();
            return;
        }
    }

    // draw it!
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        // update our current dimensions
        Dimension dim = getSize();
        w_ = dim.width;
        h_ = dim.height;

        drawFrame(g2);
        // draw the curves
        for (Enumeration e = pointSets_.elements(); e.hasMoreElements();) {
            MauiPointSet ps = (MauiPointSet) e.nextElement();
            ps.draw(g2, this);
        }
    } // paintComponent

    // drawFrame
    public void drawFrame(Graphics2D g2) {
        // With a 400 by 400 component and default fractions, the frame starts at (60, 60) and is
        // 280 pixels each way.
        Rectangle2D.Float frame = new Rectangle2D.Float(w_ * Mx_, h_ * My_,
                w_ * Px_, h_ * Py_);
        g2.draw(frame);
        drawTicks(0, g2);
        drawTicks(1, g2);
        labelAxis(0, g2);
        labelAxis(1, g2);
    } // drawFrame()

    public void drawTicks(int axis, Graphics2D g2) {
        float y, x, l;
        Line2D ubTic = null;
        Line2D lbTic = null;
        String labeltext = null;
        float[] ticmarks;
        // Axis 0 is the x axis; any other value means the y axis.
        if (axis == 0)
            ticmarks = ticks(x0_, x1_);
        else
            ticmarks = ticks(y0_, y1_);

        // draw tick marks
        for (int i = 0; i < ticmarks.length; i++) {
            ubTic = lbTic = null;
            labeltext = Float.toString(ticmarks[i]);
            // Each tick is drawn at both the lower and upper frame edge; x labels are centred 5%
            // of the height below the frame, y labels 5% of the width left of it.
            if (axis == 0) {
                // The length is a fraction of the y data span, so after transformY it is ticksize_
                // of the frame height: 0.04 * 280 = 11.2 pixels with defaults.
                l = ticksize_ * (y1_ - y0_);
                x = ticmarks[i];
                // ticks() rounds the ends outward to whole multiples of the spacing, so marks
                // outside the limits are skipped here.
                if ((x < x0_) || (x > x1_))
                    continue;
                // draw lb tick
                lbTic = new Line2D.Float(transformX(x), transformY(y0_),
                        transformX(x), transformY(y0_ + l));
                // draw ub tick
                ubTic = new Line2D.Float(transformX(x), transformY(y1_),
                        transformX(x), transformY(y1_ - l));
                // add tick label
                plotCenteredText(labeltext, g2, transformX(x),
                        h_ * (My_ + Py_ + 0.05f));
            } // if axis == 0
            else {
                y = ticmarks[i];
                l = ticksize_ * (x1_ - x0_);
                if ((y < y0_) || (y > y1_))
                    continue;
                // draw lb tick
                lbTic = new Line2D.Float(transformX(x0_), transformY(y),
                        transformX(x0_ + l), transformY(y));
                // draw ub tick
                ubTic = new Line2D.Float(transformX(x1_), transformY(y),
                        transformX(x1_ - l), transformY(y));
                // add tick label
                plotCenteredText(labeltext, g2, w_ * (Mx_ - 0.05f),
                        transformY(y));
            } // else

            g2.draw(lbTic);
            g2.draw(ubTic);
        } // for ticmarks.length
    }

    public void labelAxis(int axis, Graphics2D g2) {
        // The x label is centred below the tick labels; the y label sits near the left edge, just
        // above the frame's top.
        if (axis == 0)
            plotCenteredText(xLabel_, g2, w_ * (Mx_ + 0.5f * Px_), h_
                    * (My_ + Py_ + 0.075f));
        else
            plotCenteredText(yLabel_, g2, w_ * 0.025f, h_ * (My_ - 0.05f));
    }

    // transformX : transform x coordinate to pixels
    public float transformX(float x) {
        // Linear map so x0_ lands at Mx_*w_ and x1_ at (Mx_+Px_)*w_; with limits 0..1 and w_=400,
        // x=0.5 gives 400 * (0.15 + 0.35) = 200.
        float temp = Mx_ + (x - x0_) / (x1_ - x0_) * Px_;
        return (w_ * temp);
    }

    public float transformY(float x) {
        // The 1 - ... term flips the axis because screen y grows downward; with h_=400, y0_ maps
        // to 400 * 0.85 = 340 (frame bottom) and y1_ to 60.
        float temp = My_ + (1 - (x - y0_) / (y1_ - y0_)) * Py_;
        return (h_ * temp);
    }


    /**
     * Overloads for point sets that store coordinates as Double; the value is narrowed to float.
     */
    public float transformX(Double doubleObj) {
        return transformX(doubleObj.floatValue());
    }

    public float transformY(Double doubleObj) {
        return transformY(doubleObj.floatValue());
    }

    // ticks: return an array of tick marks given the endpoints of an axis
    public float[] ticks(float x0, float x1) {
        // Start and end are rounded outward to multiples of the spacing, and n+1 marks fill the
        // range with both ends included; limits 0..1 give spacing 0.2, n = 5 and marks 0, 0.2,
        // ..., 1 (to float precision).
        float delt = tickSize(x0, x1);
        float y0 = 0;
        float y1 = 0;
        y0 = delt * (float) Math.floor(x0 / delt);
        y1 = delt * (float) Math.ceil(x1 / delt);
        int n = (int) Math.ceil((double) (y1 - y0) / delt);

        float ticks[] = new float[n + 1];
        for (int i = 0; i <= n; i++)
            ticks[i] = y0 + i * delt;
        return ticks;
    }

    // in: x0 and x1 are the axis end points (x0<x1)
    // preconditions: none
    // out: return the approximate tick mark spacing for an arbitrary range
    public float tickSize(float x0, float x1) {
        // s is log10 of the span (abs makes the order of the ends irrelevant), s0 its decade and k
        // its leading value; e.g. span 1 gives k=1, z=20, spacing 0.2; span 3 gives z≈6.7, spacing
        // 0.5; span 60 gives s0=1, k=6, z≈3.3, spacing 10.
        double s = Math.log(Math.abs(x1 - x0)) / Math.log(10);
        int s0 = (int) Math.floor(s);
        double k = Math.pow(10, s - s0);
        double s1 = 1;
        double z = 20 / k;

        if (z > 40)
            s1 = 0.05;
        else if (z > 20)
            s1 = 0.1;
        else if (z > 10)
            s1 = 0.2;
        else if (z > 4)
            s1 = 0.5;
        else if (z > 1)
            s1 = 1;
        else if (z > 0.5)
            s1 = 2;
        else
            s1 = Math.ceil(k);
        return (float) (s1 * Math.pow(10, s0));
    } // tickSize()

    public void plotCenteredText(String strText, Graphics2D g2, float xi,
                                 float yi) {
        FontRenderContext context = g2.getFontRenderContext();
        Font f = g2.getFont();
        Rectangle2D bounds = f.getStringBounds(strText, context);
        // Shifts left by half the text width and lowers the baseline by half the bounds height, so
        // the string is roughly centred on (xi, yi).
        float x = xi - (float) bounds.getWidth() / 2;
        float y = yi + (float) bounds.getHeight() / 2;
        g2.drawString(strText, x, y);
    } // plotCenteredText()

}
