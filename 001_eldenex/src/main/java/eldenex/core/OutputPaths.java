package eldenex.core;

import java.io.File;
import java.io.IOException;

import eldenex.util.Maybe;

/** Names output files. */
public final class OutputPaths
{
    private OutputPaths()
    {
    }

    /**
     * The base path without a trailing ".csv" (any case), then "-suffix" when given, then ".csv".
     *
     * @throws IOException when the folder does not exist
     */
    public static File outputFile(String basePath, Maybe suffix) throws IOException
    {
        String base = basePath.toLowerCase().endsWith(".csv") ? basePath.substring(0, basePath.length() - 4) : basePath;
        File file = new File(base + (suffix.isPresent() ? "-" + suffix.get() : "") + ".csv");
        File folder = file.getAbsoluteFile().getParentFile();
        if (folder == null || !folder.isDirectory()) {
            throw new IOException("Folder does not exist: " + folder);
        }
        return file;
    }
}
