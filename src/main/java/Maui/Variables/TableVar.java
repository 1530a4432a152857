package Maui.Variables;

import Maui.Instances.InstanceBase;
import Maui.Instances.TableInstance;

import XML.XMLObject;

import org.xml.sax.SAXParseException;

/**
 * A table: a <Header> whose fields are the columns, and rows given
 * beforehand as <Entry name label><Cell field value/></Entry>.
 *
 * <Table name="t"><Header label="[a]"><Integer name="a"/></Header>
 *   <Entry name="first"><Cell field="a" value="1"/></Entry></Table>
 */
public class TableVar extends CompoundVar
{
  public EntryVar header_;
  public EntryVar[] entries_ = new EntryVar[0];

  public void init(XMLObject xml) throws SAXParseException
  {
    super.init(xml);
    header_ = new EntryVar();
    // This stays the header's name only when the Header element has no name attribute, since
    // setAttributes keeps a preset name as the default.
    header_.name_ = "Entry";
    // Without a Header child, the Table element itself defines the columns.
    header_.init(xml.getChild("Header") != null ? xml.getChild("Header") : xml);
    XMLObject[] rows = xml.getChildren("Entry");
    entries_ = new EntryVar[rows.length];
    for (int i = 0; i < rows.length; i++)
    {
      entries_[i] = new EntryVar();
      // Every row starts from the header's defining XML, so all rows have the columns' fields. Its
      // own Entry then supplies the given cells.
      entries_[i].init(header_.getDefiningXML());
      entries_[i].preEnteredValues(rows[i]);
    }
  }

  public EntryVar getHeaderList()
  {
    return header_;
  }

  public InstanceBase instantiate()
  {
    return new TableInstance(this);
  }
}
