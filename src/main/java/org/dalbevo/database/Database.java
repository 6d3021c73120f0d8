package org.dalbevo.database;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.openide.modules.Places;
import org.dalbevo.issuetracker.IssueTracker;
import org.dalbevo.issuetracker.IssueTrackerConstants;
import org.dalbevo.utils.MyTableModel;

/**
 * The market database: an embedded H2 file database under the NetBeans user directory. Its schema
 * and first data ship with the code and are run when a connection opens.
 */
public class Database {

    private static final String SCHEMA = "classpath:org/dalbevo/database/schema.sql";

    private Connection getConnection() throws SQLException {
        // The path is the database and market folders under the user directory; H2 adds its own
        // extension.
        File file = new File(new File(Places.getUserDirectory(), "database"), "market");
        // INIT runs the schema script each time a connection opens, so the script must be able to
        // run again on an existing database.
        return DriverManager.getConnection("jdbc:h2:" + file.getAbsolutePath() + ";INIT=RUNSCRIPT FROM '" + SCHEMA + "'");
    }

    /**
     * Runs the query, at most MAX_ROWS_PER_QUERY rows, and appends each row to the model.
     *
     * @return the number of rows appended; 0 when the query fails
     */
    public Integer executeQuery(MyTableModel model, String query) {
        int rows = 0;
        try (Connection connection = getConnection(); Statement statement = connection.createStatement()) {
            // Limits the count this method returns to at most 1000.
            statement.setMaxRows(DatabaseDefinitions.MAX_ROWS_PER_QUERY);
            try (ResultSet result = statement.executeQuery(query)) {
                int columnCount = result.getMetaData().getColumnCount();
                while (result.next()) {
                    Object[] row = new Object[columnCount];
                    for (int i = 0; i < columnCount; i++) {
                        // Every value is read as text; JDBC columns count from 1.
                        row[i] = result.getString(i + 1);
                    }
                    model.addRow(row);
                    rows++;
                }
            }
        } catch (SQLException ex) {
            IssueTracker.reportIssue(IssueTrackerConstants.MyPriority.Major, ex);
            // Rows appended before a failure stay in the model, even though 0 is returned.
            return 0;
        }
        return rows;
    }
}
