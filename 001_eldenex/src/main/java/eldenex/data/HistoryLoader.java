package eldenex.data;

import java.util.Collection;
import java.util.List;

/** Reads hand histories from a tracker database. */
public interface HistoryLoader
{
    /** A fresh copy of the default settings. */
    DbConnectionSettings getConnectionSettings();

    Collection<String> getTags(DbConnectionSettings settings) throws Exception;

    /** HandHistory rows; unchecked exceptions only. */
    List loadHistories(DbConnectionSettings settings, HistoryFilter filter);
}
