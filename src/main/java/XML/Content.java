package XML;

/**
 * This interface should be implemented by classes which store data parsed
 * from CDATA elements
 */
public interface Content {	
	
	/**
	 * @return the stored data
	 */
	public String getContent();
	
	/**
	 * @return a string representation of the stored data
	 */
	public String toString();
}
