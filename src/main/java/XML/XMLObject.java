/*
 * Holds one element of an in-memory XML tree: its tag, string attributes, child elements, text
 * content pieces and comments. Each child or content piece is stored twice, in a typed list used
 * for lookup and in allFileContents_, which keeps the mixed insertion order that serialisation and
 * getFileContents follow. toString recurses through the tree, writing all content first and then
 * the children and comments in the order they were added. The attribute getters read the table
 * directly, and the typed getters parse its strings; the getRequired numeric and boolean variants
 * end the process when the value is absent or fails to parse.
 */
package XML;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.Locator;

public class XMLObject {

    private String tag_;

    /**
     * Maps attribute name to raw, unescaped value; escaping happens only when writing.
     */
    private Hashtable attributes_ = new Hashtable();

    /**
     * Holds only XMLObject instances, so index-based child access skips content and comments.
     */
    private Vector children_ = new Vector();

    /**
     * Holds only Content pieces; comments never enter this list.
     */
    private Vector content_  = new Vector();

    /**
     * Set by addChild on the child; null for a root or a deepCopy result.
     */
    private XMLObject parent_ = null;

    /**
     * Stays null when the one-argument constructor is used.
     */
    private Locator locator_ = null;

    // children, content and comments in the order they were added
    private Vector allFileContents_ = new Vector();

    public XMLObject(String tag, Locator l) {
	tag_ = tag;
	locator_ = l;
    }

    public XMLObject(String tag) {
	tag_ = tag;
    }

    public void addAttribute(String attrib, String value) {
	attributes_.put(attrib, value);
    }

    public void addChild(XMLObject child) {
	allFileContents_.addElement(child);
	children_.addElement(child);
	child.parent_ = this;
    }


    /**
     * Takes the child out of both lists so that lookup and serialisation stay consistent.
     */
    public void removeChild(XMLObject child) {
	allFileContents_.removeElement(child);
	children_.removeElement(child);
    }

    /**
     * Returns a new array of the matching direct children in order, or an empty array, never null,
     * when none match.
     */
    public XMLObject[] getChildren(String tag){
	Vector children = new Vector();
	for(int i=0;i<numChildren();i++){
	    if(getChild(i).getTag().equals(tag))
	      children.addElement(children_.elementAt(i));
	}
	int size = children.size();
	if(size==0)
	    return new XMLObject[0];
	XMLObject[] out = new XMLObject[size];
	children.copyInto(out);
	return out;
    }

    /**
     * Removes every direct child with this tag; after a removal the index steps back, because the
     * next child has shifted into slot i and would otherwise be skipped.
     */
    public void removeChild(String tag){
	for(int i=0;i<numChildren();i++){
	    XMLObject xmlChild = getChild(i);
	    if(xmlChild.getTag().equals(tag)){
                allFileContents_.removeElement(xmlChild);
		children_.removeElementAt(i);
		i--;
            }
	}
    }

    public void addContent(String content) {
	Content c = new StringContent(content);
	content_.addElement(c);
	allFileContents_.addElement(c);
    }
    
    public void addContent(byte[] content) {
	Content c = new ByteContent(content);
	content_.addElement(c);
	allFileContents_.addElement(c);
    }

    public void addCData(String content) {
	Content c = new CDataContent(content);
	content_.addElement(c);
	allFileContents_.addElement(c);
    }
    
    public void addCData(byte[] content) {
	Content c = new ByteContent(content);
	content_.addElement(c);
	allFileContents_.addElement(c);
    }

    public void addContentLine(String content) {
	Content c = new StringContent(content+"\n");
	content_.addElement(c);
	allFileContents_.addElement(c);
    }

    /**
     * Comments are plain Strings stored only in allFileContents_; toString recognises them as
     * entries that are neither an XMLObject nor a Content.
     */
    public void addComment(String comment){
        allFileContents_.addElement(comment);
    }

    public String toString() {
	return toString(0,false,false);
    }
    
    public String toString(boolean encoded, boolean withComments){
	return toString(0,encoded,withComments);
    }

    /**
     * Indents two spaces per tree level; attributes appear in the Hashtable's enumeration order,
     * which is not their insertion order.
     */
    private String toString(int tree_level, boolean encoded,boolean withComments) {
	StringBuffer output = new StringBuffer();

	for(int i = 0 ; i < tree_level ; i++) {
	    output.append("  ");
	}

	output.append("<"+tag_);

	Enumeration eKeys = attributes_.keys();
	while(eKeys.hasMoreElements()){
	    String key = (String) eKeys.nextElement();
	    String value= (String) attributes_.get(key);
	    output.append(" "+key+"=\"" + escape(value) + "\"");
	}

	// An element with no content and no children is written self-closed, so any comments it holds
	// are not written.
	if(content_.size() == 0 && children_.size() == 0){
	    output.append("/>\n");
	    return output.toString();
	}

	output.append(">\n");
       
	// All content is written as one block before any child, even when it was added between
	// children.
	if (content_.size() != 0){
	    if(encoded)
		encodeContent(output);
	    else
		writeContent(output);
	}

	for(int i =0;i<allFileContents_.size();i++){
	    Object o = allFileContents_.elementAt(i);
            if(o instanceof XMLObject){
		XMLObject child = (XMLObject) o;
                output.append(child.toString(tree_level+1,encoded,withComments));
            }else if(!(o instanceof Content) && withComments){
                // The loop runs to tree_level inclusive, so comments sit one level deeper than
                // their element's tag.
                for(int j=0;j<=tree_level;j++){
                    output.append("  ");
                }
                output.append("<!-- "+o.toString()+" -->\n");
	    }
        }

	for(int i = 0 ; i < tree_level ; i++) {
	    output.append("  ");
	}

	output.append("</"+tag_+">\n");

	return output.toString();
    }

    public String getTag() {
	return tag_;
    }

    public Locator getLocator(){
	return locator_;
    }

    public boolean hasAttribute(String key) {
	if(attributes_.containsKey(key)){
	    return true;
	} else {
	    return false;
	}
    }    
 
    public String getAttribute(String key) {
	return (String)attributes_.get(key);
    }

    public String getWithDefault(String key, String defaultVal) {
	if(hasAttribute(key)){
	    return getAttribute(key);
	} else {
	    return defaultVal;
	}
    }

    public boolean getWithDefault(String key, boolean defaultVal)
	throws IllegalAttributeValueException {
	if(hasAttribute(key)){
	    String value = getAttribute(key);
	    // Matching is exact and case-sensitive: "True" or "YES" throws rather than falling back to
	    // the default.
	    if(value.equals("true") || value.equals("yes"))
		return true;
	    else if(value.equals("false") || value.equals("no"))
		return false;
	    else
		throw new IllegalAttributeValueException("bad value: "+
							 value+
							 " for attribute: "+
							 key+
							 " expected [true|false|yes|no]");
	} else {
	    return defaultVal;
	}
    }

    /**
     * The exception message embeds the whole subtree serialised by toString, which can be large
     * for a high element.
     */
    public String getRequired(String key) throws MissingRequiredAttributeException {
	if(hasAttribute(key)){
	    return getAttribute(key);
	}else throw new MissingRequiredAttributeException("required attribute "+
							  key+" not found in "+toString());
    }

    /**
     * An absent key passes null to Double.valueOf, which throws NullPointerException; use
     * getRequiredDouble for a clearer failure.
     */
    public double getDouble(String key){
	return Double.valueOf(getAttribute(key)).doubleValue();
    }

    /**
     * Any missing or unparsable value prints a trace and exits with status 5, so the return after
     * the catch is reached only on success.
     */
    public double getRequiredDouble(String key){
	double doubleValue=0;
	try{
	    doubleValue = Double.valueOf(getRequired(key)).doubleValue();
	}
	catch(Exception e){
	    System.err.println("XMLObject::getRequiredDouble(String) : "+e.getMessage());
	    e.printStackTrace();
	    System.exit(5);
	}
	return doubleValue;
    }

    /**
     * Boolean.valueOf returns true only for "true" ignoring case, so "yes" or an absent key give
     * false here, unlike getWithDefault.
     */
    public boolean getBoolean(String key){
	return Boolean.valueOf(getAttribute(key)).booleanValue();
    }

    public boolean getRequiredBoolean(String key){
	boolean boolValue=false;
	try{
	    boolValue = Boolean.valueOf(getRequired(key)).booleanValue();
	}
	catch(Exception e){
	    System.err.println("XMLObject::getRequiredBoolean(String) : "+e.getMessage());
	    e.printStackTrace();
	    System.exit(5);
	}
	return boolValue;
    }

    public float getFloat(String key){
	return Float.valueOf(getAttribute(key)).floatValue();
    }

    public int getInt(String key){
	return Integer.valueOf(getAttribute(key)).intValue();
    }

    public int getRequiredInt(String key){
	int intValue=0;
	try{
	    intValue = Integer.valueOf(getRequired(key)).intValue();
	}
	catch(Exception e){
	    System.err.println("XMLObject::getRequiredInt(String) : "+e.getMessage());
	    e.printStackTrace();
	    System.exit(5);
	}
	return intValue;
    }

    public int numChildren() {
	return children_.size();
    }

    public XMLObject getChild(int index) {
	return (XMLObject)children_.elementAt(index);
    }

    public XMLObject getChild(String tag){
	for(int i=0;i<numChildren();i++){
	    if(getChild(i).getTag().equals(tag))
		return getChild(i);
	}
	return null;
    }

    public XMLObject getParent() {
	return parent_;
    }

    /**
     * Each piece passes through escape, so the text written matches what getContent returns once
     * unescaped.
     */
    public void writeContent(StringBuffer output) {
	int i = 0;
	while(i < content_.size()) {
	    output.append(escape(((Content)content_.elementAt(i)).getContent()));
	    i++;
	}
    }

    // the readers unescape these
    private static String escape(String s) {
	// The ampersand is replaced first; doing it last would turn the "&lt;" produced for "<" into
	// "&amp;lt;". For example "a<b&c" becomes "a&lt;b&amp;c".
	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Writes each piece's own toString form instead of its escaped text, leaving the encoding to
     * the Content subclass.
     */
    public void encodeContent(StringBuffer output) {
	int i = 0;
	while(i < content_.size()){
	    Content c = (Content)content_.elementAt(i);
	    output.append(c.toString());
	    i++;
	}
    }

    public String getContent() {
	StringBuffer temp = new StringBuffer();
	for(int i = 0; i < content_.size();i++) {
	    String content_string =((Content)content_.elementAt(i)).getContent();
	    temp.append(content_string);
	}
	return new String(temp);
    }
    
    /**
     * Appends a newline after every piece, including the last: pieces "a" and "b" give "a\nb\n".
     */
    public String getContentWithLinefeeds(){
	StringBuffer temp = new StringBuffer();
	for(int i = 0; i < content_.size();i++){
	    String contentString = ((Content)content_.elementAt(i)).getContent();
	    temp.append(contentString);
	    temp.append('\n');
	}
	return new String(temp);
    }    

    /**
     * Keys come out in the same Hashtable order that toString writes them, as long as the table is
     * not modified in between.
     */
    public String[] getKeyList(){
	int size = attributes_.size();
	String[] keys = new String[size];
	Enumeration eKeys = attributes_.keys();
	for(int i=0;i<size;i++)
	    keys[i]=(String) eKeys.nextElement();
	return keys;
    }

    public void removeAttribute(String key){
	attributes_.remove(key);
    }

    public int numberOfAttributes(){
	return attributes_.size();
    }
    
    /**
     * Child elements are copied recursively through addChild, so each copy's parent is its copied
     * parent; Content objects, comment strings and the locator are shared with the original, and
     * the attribute table is a shallow clone.
     */
    public XMLObject deepCopy(){
	XMLObject temp = new XMLObject(tag_);
	temp.attributes_ = (Hashtable) attributes_.clone();
	for(int i=0;i<allFileContents_.size();i++){
	    Object o = allFileContents_.get(i);
	    if(o instanceof XMLObject){
		temp.addChild(((XMLObject) o).deepCopy());
		continue;
	    }
	    if(o instanceof Content)
		temp.content_.add(o);
	    temp.allFileContents_.add(o);
	}
	temp.locator_ = locator_;
	return temp;
    }

    public int numFileContents(){ 
        return allFileContents_.size(); 
    } 
  
    /**
     * Returns a child XMLObject, a Content, or a comment String, so callers must check the type.
     */
    public Object getFileContents(int index){ 
        return allFileContents_.get(index); 
    } 

}
