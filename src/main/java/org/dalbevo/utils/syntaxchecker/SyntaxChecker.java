package org.dalbevo.utils.syntaxchecker;

import java.io.StringReader;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserManager;
import net.sf.jsqlparser.parser.TokenMgrError;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.util.deparser.ExpressionDeParser;
import net.sf.jsqlparser.util.deparser.SelectDeParser;

/**
 * A <code>SyntaxChecker</code> can check for syntactical errors in sql-like search definitions.
 */
public abstract class SyntaxChecker {
    
    /**
     * The select deparser and the expression deparser share one StringBuilder.
     */
    private CCJSqlParserManager parserManager = new CCJSqlParserManager();
    private SelectDeParser selectDeParser;

    public SyntaxChecker() {
        StringBuilder builder = new StringBuilder();
        selectDeParser = new SelectDeParser();
        selectDeParser.setBuffer(builder);
        MyExpressionDeParser expressionDeParser = new MyExpressionDeParser(selectDeParser, builder);
        // The custom visitor is what reports each column to foundHeaderColumn.
        selectDeParser.setExpressionVisitor(expressionDeParser);
    }

    /**
     * This method triggers the actual parsing. During the parsing either <code>syntaxError()</code> or
     * <code>syntaxOk()</code> and <code>foundHeaderColumn(String columnName)</code> are called.
     *
     * @param defaultHeader The default header, containing all default columns in the table.
     * @param customHeader The custom header, containing all custom columns in the table.
     * @param where The query/where-search to be tested.
     * @return Whether the query was syntactically correct or not.
     */
    public Boolean parse(String defaultHeader, String customHeader, String where) {
        String header;
        // Without this check, an empty custom header would leave a trailing comma.
        if (customHeader.trim().isEmpty()) {
            header = defaultHeader.trim();
        } else {
            header = defaultHeader.trim() + "," + customHeader.trim();
        }
        
        String[] tags = header.split("[*+\\-,/()]+");
        for (String tag : tags) {
            // A name with an inner space would be read as a column plus an alias, so it is
            // rejected before parsing.
            if (tag.trim().contains(" ")) {
                syntaxError("Invalid search name '" + tag.trim() + "'.");
                return false;
            }
        }
        
        String query;
        if (where.trim().isEmpty()) {
            // Header and filter go into a dummy SELECT on mytable, so the parser checks both as
            // SQL.
            query = "SELECT " + header + " FROM mytable;";
        } else {
            query = "SELECT " + header + " FROM mytable WHERE " + where.trim() + ";";
        }
        try {
            Select s = (Select) parserManager.parse(new StringReader(query));
            // foundHeaderColumn is called during this walk, before syntaxOk.
            s.getSelectBody().accept(selectDeParser);
            syntaxOk();
            return true;
        } catch (JSQLParserException ex) {
            // Only the first sentence of the parser message, up to the first period, is reported.
            String[] text = ex.getCause().getMessage().split("\\.");
            if (text[0] == null || text[0].isEmpty()) {
                syntaxError("Unknown Syntax Error.");
            } else {
                syntaxError(text[0] + ".");
            }
        } catch (TokenMgrError ex) {
            syntaxError(ex.getMessage());
        }
        return false;
    }

    /**
     * Is called when there is a syntactic error.
     *
     * @param message The error message.
     */
    public abstract void syntaxError(String message);

    /**
     * Is called when everything was correct.
     */
    public abstract void syntaxOk();

    /**
     * This method is called when the parser finds a new column while parsing.
     *
     * @param columnName The column name.
     */
    public abstract void foundHeaderColumn(String columnName);

    /**
     * Custom expression deparser to be able to analyze the query.
     */
    private class MyExpressionDeParser extends ExpressionDeParser {

        private MyExpressionDeParser(SelectDeParser selectDeParser, StringBuilder builder) {
            super(selectDeParser, builder);
        }

        @Override
        public void visit(Column tableColumn) {
            super.visit(tableColumn);
            foundHeaderColumn(tableColumn.getColumnName());
        }
    };
}
