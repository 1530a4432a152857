/*
 * Shows a read-only multi-line comment whose text starts as the comment variable's default value,
 * with the instance's tip as its tooltip. setValue does nothing, so updateValue only replaces the
 * displayed text. storeValue and restoreSavedValue snapshot and put back that text.
 */
package Maui.Editors;

import Maui.Instances.CommentInstance;
import Maui.Instances.InstanceBase;
import Maui.Interface.MauiMainPane;
import Maui.Variables.CommentVar;

import XML.XMLObject;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;

public class CommentEditor extends EditorBase
{
    // visual elements on the panel
    InstanceBase instance_;
    JPanelMultilineLabelWithoutWordWrap label_;
    String value_ = "";

    // saved value
    String savedValue_ = null;


    public CommentEditor(MauiMainPane mainPane, InstanceBase instance)
    {
        super(mainPane, instance);
        instance_ = instance;

        setLayout(new GridLayout(1,1));
        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        setOpaque(false);

        // create a multi line label
        label_ = new JPanelMultilineLabelWithoutWordWrap();

        // get tooltip text
        String tooltipText = instance_.getTip();

        // the comment text is the variable's default value
        value_ = ((CommentVar) ((CommentInstance)instance_).getVar()).getDefaultValue().toString();
        // set the label's font and background
        label_.setFont(EditorSettings.getFont());
        label_.setBackground(EditorSettings.getBackgroundColor());

        // An empty default returns before the label is added, so no size or tooltip is set. Text
        // set later by updateValue goes to a label that is not on the panel.
        if (value_.equals(""))
        {
            return;
        }
        label_.setText(value_);

        // set the comment's size
        int width, height;
        Dimension dimension;
        // The preferred size is the label's plus 5 pixels each way; for example, a 200x40 label
        // gives a 205x45 panel.
        dimension = label_.getPreferredSize();
        width = dimension.width + 5;
        height = dimension.height + 5;
        setPreferredSize(new Dimension(width, height));


        // set the tooltip text
        label_.setToolTipText(tooltipText);

        // add to the comment label the actual label
        this.add(label_);

        return;
    }


    public void setValue(Vector v)
    {
        return;
    }

    public void setValue(Vector goTo, boolean arg)
    {
        return;
    }

    public void updateValue(XMLObject newXmlObject, Vector goTo, boolean notify )
    {
        // The content keeps its line feeds; the setValue call that follows does nothing here.
        String content = newXmlObject.getContentWithLinefeeds();
        label_.setText(content);
        setValue(goTo, notify);
        return;
    }

    public InstanceBase getInstance()
    {
        return instance_;
    }

    public void storeValue()
    {
        savedValue_ = label_.getText();
    }


    public void restoreSavedValue()
    {
        // If storeValue has not run yet, the current text is left unchanged.
        if(savedValue_==null) return;
        label_.setText(savedValue_);

        return;
    }



    public void refreshLookAndFeel()
    {
        Font font = EditorSettings.getFont();
        label_.setFont(font);
        label_.setBackground(EditorSettings.getBackgroundColor());
        label_.repaint();

        // reset the size of the panel to correspond
        int width, height;
        Dimension dimension;
        // Recomputed because a new font changes the label's preferred size.
        dimension = label_.getPreferredSize();
        width = dimension.width + 5;
        height = dimension.height + 5;
        setPreferredSize(new Dimension(width, height));

        label_.invalidate();
        validate();

        return;
    }
}
