package eldenex.pql.parser;

import eldenex.engine.model.PqlQuery;

/** Parses PQL statements. */
public class QueryParser
{
    public QueryParser()
    {
    }

    /** @throws eldenex.core.MacroParseException on bad text */
    public PqlQuery parse(String text)
    {
        throw new UnsupportedOperationException("Engine part 3");
    }
}
