/*
 * Keeps every XMLObject passed to update as an entry in a Swing list model shown in a list with
 * both scroll bars always present, scrolling to the newest entry after each append. saveState
 * copies the entries as children of one snapshot element in list order. restoreState appends a
 * snapshot's children, so earlier entries stay ahead of the restored ones.
 */
package Maui.Monitors;

import XML.XMLObject;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/*
 * Scrolling log of the XML objects passed to this monitor.
 */
public class MauiXMLLog extends MauiFeedbackMonitor {
    /**
     * The model holds the XMLObject instances themselves; the list shows them through
     * LogCellRenderer.
     */
    DefaultListModel logListModel_;
    JList logList_;

    // constructor
    public MauiXMLLog() {
        super();
        setLayout(new BorderLayout());
        logListModel_ = new DefaultListModel();
        logList_ = new JList(logListModel_);
        logList_.setCellRenderer(new LogCellRenderer());
        JScrollPane listPane = new JScrollPane(logList_,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        listPane.getVerticalScrollBar().setUnitIncrement(40);
        listPane.getHorizontalScrollBar().setUnitIncrement(40);
        listPane.setPreferredSize(new Dimension(500, 300));
        listPane.setViewportView(logList_);
        add(listPane, BorderLayout.CENTER);
    }

    // method calls
    public void update(XMLObject xml) {
        logList_.ensureIndexIsVisible(logList_.getComponentCount());
        logListModel_.addElement(xml);
        // Scrolls to the last index so the newest entry is visible.
        logList_.ensureIndexIsVisible(logListModel_.getSize() - 1);
    }

    public void init(XMLObject xmlLog) {
        return;
    }

    public XMLObject saveState() {
        // save the whole log
        Object ar[] = logListModel_.toArray();
        XMLObject logSnapshot = new XMLObject("Maui.Monitors.MauiXMLLog");
        // Each entry is added as a child in list order; restoreState reads the children back in
        // that order.
        for (int i = 0; i < ar.length; i++)
            logSnapshot.addChild((XMLObject) ar[i]);

        return logSnapshot;
    }

    public void restoreState(XMLObject recover) {
        // restore the whole log
        logList_.ensureIndexIsVisible(logList_.getComponentCount());
        for (int i = 0; i < recover.numChildren(); i++)
            logListModel_.addElement(recover.getChild(i));
        logList_.ensureIndexIsVisible(logListModel_.getSize() - 1);
    }

} // class MauiXMLLog
