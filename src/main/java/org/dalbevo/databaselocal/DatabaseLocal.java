/*
 * Reads and writes XmlMyList objects as XML with JAXB, resolving every file name against one lists
 * folder. A JAXB failure is reported to IssueTracker and not thrown.
 */
package org.dalbevo.databaselocal;

import java.io.File;
import java.nio.file.Path;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import org.openide.modules.Places;
import org.dalbevo.issuetracker.IssueTracker;
import org.dalbevo.issuetracker.IssueTrackerConstants;

/**
 * The lists of the user, stored as XML files in the lists folder of the NetBeans user directory.
 */
public class DatabaseLocal {

    /**
     * Creates the folder on every call, so readers and writers can resolve names in it even on a
     * first run.
     */
    public Path getUserDataDirectory() {
        File dir = new File(Places.getUserDirectory(), "lists");
        dir.mkdirs();
        return dir.toPath();
    }

    /**
     * @return the list, or null when the file cannot be read
     */
    public XmlMyList readMyListFromXML(String fileName) {
        try {
            JAXBContext context = JAXBContext.newInstance(XmlMyList.class);
            // The name is resolved relative to the lists folder.
            return (XmlMyList) context.createUnmarshaller().unmarshal(getUserDataDirectory().resolve(fileName).toFile());
        } catch (JAXBException ex) {
            IssueTracker.reportIssue(IssueTrackerConstants.MyPriority.Major, ex);
            // Callers get null on a failed read and must check for it.
            return null;
        }
    }

    public void writeMyListToXML(XmlMyList list) {
        try {
            Marshaller marshaller = JAXBContext.newInstance(XmlMyList.class).createMarshaller();
            // Writes indented XML.
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // The target comes from the list's own FileName, so it must be set before writing; an
            // existing file of that name is replaced.
            marshaller.marshal(list, getUserDataDirectory().resolve(list.FileName).toFile());
        } catch (JAXBException ex) {
            IssueTracker.reportIssue(IssueTrackerConstants.MyPriority.Major, ex);
        }
    }
}
