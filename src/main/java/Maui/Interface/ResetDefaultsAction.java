package Maui.Interface;

import Maui.Editors.ClassEditor;
import Maui.Editors.CompoundEditor;
import Maui.Editors.EditorSettings;
import Maui.Instances.ClassInstance;

import XML.XMLObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * The Menu entry to reset the appearance settings of every editor
 * to their default values.
 **/
public class ResetDefaultsAction extends MauiAction {
  public void doAction(ActionEvent e, XMLObject config) {
      resetEditorsToDefaultValues();
  }

   /**
    * Builds an "Appearance" XMLObject laid out like the appearance section of the config file,
    * installs it as the global editor settings, then refreshes every open editor. The defaults
    * here (desktop 600x800, frame 500x500, background 220/220/220, font 12) must match those in
    * resetAppearanceXmlObjectToDefaultValues.
    */
   public  void resetEditorsToDefaultValues() {
       // this method will cause the style options in the editor
       // to be resetted to their default values.
       // Create an XMLObject that is formated like the appearance section
       // of the config file:
       XMLObject appearanceXmlObject_ = new XMLObject("Appearance");
       appearanceXmlObject_.addAttribute("name","MauiConfig");

           // default desktop size:
           XMLObject desktopSizeXmlObject_= new XMLObject("DesktopSize");
           desktopSizeXmlObject_.addAttribute("name","DesktopSize");
               // set the default values here:
               desktopSizeXmlObject_.addAttribute("x", "600");
               desktopSizeXmlObject_.addAttribute("y", "800");
           appearanceXmlObject_.addChild(desktopSizeXmlObject_);

           // default size of Maui Frame:
           XMLObject frameSizeXmlObject_= new XMLObject("FrameSize");
           frameSizeXmlObject_.addAttribute("name","FrameSize");
               // set the default values here:
               frameSizeXmlObject_.addAttribute("x", "500");
               frameSizeXmlObject_.addAttribute("y", "500");
           appearanceXmlObject_.addChild(frameSizeXmlObject_);

           // default background color:
           XMLObject BGColorXmlObject_= new XMLObject("BGColor");
           BGColorXmlObject_.addAttribute("name","BGColor");
               // set the default values here:
               BGColorXmlObject_.addAttribute("r", "220");
               BGColorXmlObject_.addAttribute("g", "220");
               BGColorXmlObject_.addAttribute("b", "220");
           appearanceXmlObject_.addChild(BGColorXmlObject_);

           // default font:
           XMLObject FontXmlObject_= new XMLObject("Font");
           FontXmlObject_.addAttribute("name","font size");
               // set the default values here:
               FontXmlObject_.addAttribute("size", "12");
           appearanceXmlObject_.addChild(FontXmlObject_);

       EditorSettings.setGlobalSettings(appearanceXmlObject_);

       // now find every MauiClient in the control of this MauiDesktop:
       // and reset it's internal configuration object as well
       refreshEveryEditor();

   }

   /**
    * Does nothing if no MauiDesktop encloses mainPane_. Active clients that are not MauiClients,
    * or that have no main pane yet, are skipped.
    */
   void refreshEveryEditor() {

       // First find the MauiDesktop that controls this MauiClient:
       MauiDesktop mauiDesktop_ = findMauiDesktop();
       if(mauiDesktop_ == null)
           return;

       Object[] clients = mauiDesktop_.getActiveClients();

       int numClients = clients.length;

       // Iterate over every MauiClient:
       for(int i = 0; i < numClients; i++) {
           if(clients[i] instanceof MauiClient) {
               MauiClient mauiClient_ = (MauiClient)clients[i];

               // get the main pane:
               MauiMainPane mauiMainPane_ = mauiClient_.getMainPane();
               if(mauiMainPane_ == null)
                   continue;

               // tell the mauiMainPane_ to refresh all of it's subeditors:
               mauiMainPane_.refreshLookAndFeel();
               CompoundEditor rootEditor_ = mauiMainPane_.rootEditor_;
               if(rootEditor_ != null) {
                   // if the current client is the one that controls the current configuraton file:
                   // then apply all the appearance defaults:
                   // note this assumes that other clients are not connected to this configuration file.
                   String name = mauiClient_.getRootClass();
                   // Only a client whose root class name ends in "config.xml" gets its appearance
                   // editor rewritten. getRootClass must not return null here.
                   if(name.endsWith("config.xml")) {
                       ClassEditor appearanceEditor_ = findAppearanceEditor(mauiMainPane_);
                       if(appearanceEditor_ != null) {
                           // The appearance instance is serialized verbosely, its "default"
                           // attributes are rewritten, and the result is fed back through
                           // updateValue.
                           XMLObject xmlObject = appearanceEditor_.getInstance().toVerboseXML(null);
                           xmlObject = resetAppearanceXmlObjectToDefaultValues(xmlObject);
                           appearanceEditor_.updateValue(xmlObject, new Vector(), true);
                           appearanceEditor_.revalidate();
                       }
                   }

                   // now propagate the resetting of the defaults to every editor in the mauiClient:
                   rootEditor_.refreshLookAndFeel();
               }
           }
       }
   }

    /**
     * Each path lists element tags or "name" attributes from the root down. The last entry names
     * the element whose "default" attribute is replaced, so "x" under FrameSize is a child
     * element, not an attribute. A fresh Vector is needed for every call because
     * changeValueOfXMLObject removes entries from the path it is given.
     */
    XMLObject resetAppearanceXmlObjectToDefaultValues(XMLObject x) {
        String value = "";
        Vector vec = null;
        // this method takes an XMLObject that is of type "Appearance"
        // and it resets the values of the default attribute to the program defaults
        vec = new Vector();
        vec.add("Appearance");
        vec.add("Font");
        value = "12";
        changeValueOfXMLObject(x,vec,value);


        vec = new Vector();
        vec.add("Appearance");
        vec.add("FrameSize");
        vec.add("x");
        value = "500";
        changeValueOfXMLObject(x,vec,value);
            vec = new Vector();
            vec.add("Appearance");
            vec.add("FrameSize");
            vec.add("y");
            value = "500";
            changeValueOfXMLObject(x,vec,value);

            vec = new Vector();
            vec.add("Appearance");
            vec.add("DesktopSize");
            vec.add("x");
            value = "600";
            changeValueOfXMLObject(x,vec,value);
                vec = new Vector();
                vec.add("Appearance");
                vec.add("DesktopSize");
                vec.add("y");
                value = "800";
                changeValueOfXMLObject(x,vec,value);

            vec = new Vector();
            vec.add("Appearance");
            vec.add("BGColor");
            vec.add("r");
            value = "220";
            changeValueOfXMLObject(x,vec,value);
                vec = new Vector();
                vec.add("Appearance");
                vec.add("BGColor");
                vec.add("g");
                value = "220";
                changeValueOfXMLObject(x,vec,value);
                    vec = new Vector();
                    vec.add("Appearance");
                    vec.add("BGColor");
                    vec.add("b");
                    value = "220";
                    changeValueOfXMLObject(x,vec,value);



        return x;
    }


    /**
     * Walks the path one entry at a time, removing the head each time the current node matches it.
     * Otherwise it descends into the first child whose tag or name matches. If nothing matches, it
     * returns without changing anything. For example, ["Appearance","Font"] on an Appearance root
     * removes "Appearance", finds the Font child, and sets its default.
     */
    void changeValueOfXMLObject(XMLObject xmlObject, Vector path, String value) {
        if(xmlObject == null)
                return;
        if(path == null)
                return;
        if(value == null)
                return;
        if(path.size() == 0)
                return;
        String name = (String)path.elementAt(0);
        if(xmlObject.getTag().equals(name) && path.size() > 1) {
            // pop the first item off of path and retry
            path.remove(0);
            changeValueOfXMLObject(xmlObject,path,value);
            return;
        }
        else if(xmlObject.getTag().equals(name) || xmlObject.getAttribute("name").equals(name)) {
            if(path.size() > 1) {
                // pop the first item off of path and retry
                path.remove(0);
                changeValueOfXMLObject(xmlObject,path,value);
                return;
            }
            else if(path.size() == 1) {
                // actually go and modify the values of the "default" attribute
                xmlObject.removeAttribute("default");
                xmlObject.addAttribute("default",value);
                return;
            }
        }
        else {
           // if it's not then try iterating over the children:
           int n = xmlObject.numChildren();
           for(int i=0; i < n; i++) {
               XMLObject child = xmlObject.getChild(i);
               if(child.getTag().equals(name)) {
                   // retry on the matching child
                   changeValueOfXMLObject(child,path,value);
                   return;
               }
               else if(child.getAttribute("name").equals(name)) {
                   // retry on the matching child
                   changeValueOfXMLObject(child,path,value);
                   return;
               }
           }
        }
        return;
    }

    /** This method finds and returns an editor for the appearance item of the configuation file */
    ClassEditor findAppearanceEditor(Container container) {
        if(container == null)
            return null;
        Component component;
        int componentCount_ = container.getComponentCount();
        for(int j = 0; j < componentCount_; j++) {
            component = container.getComponent(j);
            if(component instanceof ClassEditor) {
                ClassEditor subClassEditor = (ClassEditor)component;
                ClassInstance classInstance = (ClassInstance)subClassEditor.getInstance();
                if(classInstance.data_.type_.equals("Appearance"))
                    return subClassEditor;
            }
            if(component instanceof Container) {
                ClassEditor subClassEditor = findAppearanceEditor((Container)component);
                if(subClassEditor != null)
                    return subClassEditor;
            }
        }
        return null;
    }

    /** find the MauiDesktop that contains the MauiClient **/
    MauiDesktop findMauiDesktop() {
        Container container = mainPane_.getParent();
        while(true) {
            if(container instanceof MauiDesktop)
                return (MauiDesktop)container;
            if(container instanceof Container)
                container = container.getParent();
            else
                return null;
        }
    }

}
