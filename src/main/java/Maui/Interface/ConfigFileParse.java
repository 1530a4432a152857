/*
 * Reads an XML configuration file named by a path and extracts class path entries and package
 * names from it, along with file URLs made from the class path entries. The constructor runs the
 * steps in a fixed order: ConfigFileEdit repairs the CLASSPATH and package tags in the file, then
 * the file is parsed into an XMLObject, the paths are pulled out and converted, and finally the
 * package names are pulled out. Each stage swallows its own failures and gives an empty result, so
 * the getters always return non-null arrays even when the file is missing or malformed.
 */
package Maui.Interface;

import XML.XMLFileReader;
import XML.XMLObject;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

//
// the config file contains info about where to find the class files
// for the application.
//
public class ConfigFileParse {
	/**
	 * Starts as an empty array and stays that way if the constructor fails before assigning it.
	 */
	String[] filePaths_ = new String[0];
	public String[] getfilePaths() { return filePaths_; }

	URL[] urls_ = new URL[0];
	public URL[] getUrls() { return urls_; }

	String[] packageNames_ = new String[0];
	public String[] getPackageNames() { return packageNames_; }

	/**
	 * The repairs edit the file on disk before it is read, so the parse sees the repaired tags.
	 * Any Throwable from any step is discarded, and whichever fields were not yet assigned stay as
	 * empty arrays.
	 */
	public ConfigFileParse(String scriptName) 
	{
		try
			{
				// repair broken CLASSPATH and package tags
				ConfigFileEdit.ifClasspathTagBrokenThenRepairIt(scriptName);
				ConfigFileEdit.ifPackageTagBrokenThenRepairIt(scriptName);

				XMLObject configXmlObject = this.getXmlObjectConfigFile(scriptName);

				this.filePaths_ = this.getPaths(configXmlObject);
				this.urls_ = convertfilePathsIntoUrls(filePaths_);
				
				this.packageNames_ = this.getPackageNames(configXmlObject);
			}
		catch(Throwable e)
			{
			}
	}
	
	/**
	 * Returns null for a null, blank or nonexistent path and for any read failure instead of
	 * throwing. getPaths and getPackageNames then fail on the null and return empty arrays.
	 */
	static XMLObject getXmlObjectConfigFile(String configFileString)
	{
		try
			{
				if( configFileString == null ) return null;
				configFileString = configFileString.trim();
				if(configFileString.equals("")) return null;
				
				File configFile = new File(configFileString);
				if (!configFile.exists()) return null;

				XMLFileReader fileReader = new XMLFileReader(configFileString);
				return fileReader.readObject();
			}
		catch(Throwable t)
			{
				return null;
			}		
	}

	/**
	 * Builds one file URL per path and skips any path that raises MalformedURLException. The
	 * result can therefore be shorter than the input, and its indexes need not line up with
	 * filePaths.
	 */
	URL[] convertfilePathsIntoUrls(String[] filePaths)
	{
		if(filePaths == null)
			{
				return new URL[0]; 
			}

        int numFiles = filePaths.length;
        if(numFiles == 0) return new URL[0];

        Vector url_v = new Vector();
        for (int i=0; i < numFiles; i++) {
            try {
                URL url = new File(filePaths[i]).toURL();
                url_v.addElement(url);
            } catch (MalformedURLException e) {
                // skip paths that cannot be converted
            }
        }

		URL[] urlArray = new URL[url_v.size()];
		url_v.copyInto(urlArray);
        return urlArray;
 	}

	/**
	 * Looks for ClassPaths elements directly under the root. For each one it goes down two levels
	 * through first children to the list node, and for every child of that node it goes down two
	 * more first-child levels to read the required "default" value. Several ClassPaths elements
	 * add up in document order. Any failure, such as a null config or a missing child, throws away
	 * everything gathered so far and returns an empty array.
	 */
	public static String[] getPaths(XMLObject config)
	{
		try
			{
				Vector classPath_v = new Vector();
				
				int childCount = config.numChildren();
				for ( int i = 0; i < childCount; ++i ) {
					XMLObject tag = config.getChild( i );
					String tagType = tag.getTag();
					
					if ( tagType.equals( "ClassPaths" ) ) {
						tag = tag.getChild( 0 );
						tag = tag.getChild( 0 );
						
						int pathCount = tag.numChildren();
						for ( int j = 0; j < pathCount; ++j ) {
							XMLObject pathObject = tag.getChild( j );
							pathObject = pathObject.getChild( 0 );
							pathObject = pathObject.getChild( 0 );
							String s = pathObject.getRequired( "default" );
							classPath_v.addElement( s );
						}//for
					}//if
				}//for
				return toArrayOfStrings(classPath_v);
			}//try
		catch(Throwable t)
			{
				return new String[0];
			}
	}

	/**
	 * Walks Packages elements with the same nesting as getPaths and collects each entry's
	 * "default" value. A failure likewise gives an empty array.
	 */
	public static String[] getPackageNames(XMLObject config)
	{
		try
			{
				Vector packageName_v = new Vector();
				
				int childCount = config.numChildren();
				for ( int i = 0; i < childCount; ++i ) {
					XMLObject tag = config.getChild( i );
					String tagType = tag.getTag();

					if ( tagType.equals( "Packages" ) ) {
						tag = tag.getChild( 0 );
						tag = tag.getChild( 0 );

						int packageCount = tag.numChildren();
						for ( int j = 0; j < packageCount; ++j ) {
							XMLObject packageObject = tag.getChild( j );
							packageObject = packageObject.getChild(0);
							packageObject = packageObject.getChild(0);
							String s = packageObject.getRequired("default");
							packageName_v.addElement( s );
						}//for
					}//if
				}//for
				return toArrayOfStrings(packageName_v);
			}//try
		catch(Throwable t)
			{
				return new String[0];
			}
	}

 	/**
 	 * Appends each URL that is not already present, using Vector.contains and so URL.equals, and
 	 * returns the same vector, or a new one when v is null. Example: v holding A, with an array of
 	 * A and B, ends as A, B.
 	 */
 	Vector appendArrayIntoVector(URL[] urlArray, Vector v)
	{
		if(v == null)
			{
				v = new Vector();
			}

		if(urlArray == null)
			{
				return v;
			}

        int numUrls = urlArray.length;

		if(numUrls == 0) 
			{
				return v;
			}
        for (int i=0; i < numUrls; i++) 
			{
				URL url = urlArray[i];
				//check to see if the vector contains this URL
				if(!(v.contains(url)))
					{
						v.addElement(url);
					}
			}
		
        return v;
 	}

	/**
	 * Copies the vector into a String array. The elements must be Strings, or copyInto throws
	 * ArrayStoreException.
	 */
	static String[] toArrayOfStrings(Vector v)
	{
		if(v == null)
			{
				return new String[0];
			}
		int size = v.size();

		if(size == 0) 
			{
				return new String[0];
			}

		String[] stringArray = new String[size];
		v.copyInto(stringArray);
        return stringArray;
	}
}
