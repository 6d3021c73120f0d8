package org.dalbevo.databaselocal;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * The XML form of one list: its header fields and its items.
 */
@XmlRootElement
public class XmlMyList {

    /**
     * JAXB maps these public fields by name, so renaming one changes the element names in the
     * files.
     */
    public Double Version;
    public String Name;
    public String Type;
    public String Header;
    public String FileName;
    /**
     * This starts empty, so items can be added to a new list directly.
     */
    public List<XmlMyListItem> Item = new ArrayList<>();

    /**
     * Copies every field but Item.
     */
    public void copyHeader(XmlMyList from) {
        Version = from.Version;
        Type = from.Type;
        // Name and Header are copied here; FileName is copied on the next line.
        updateHeader(from);
        updateFileName(from);
    }

    public void updateHeader(XmlMyList from) {
        Name = from.Name;
        Header = from.Header;
    }

    public void updateFileName(XmlMyList from) {
        FileName = from.FileName;
    }
}
