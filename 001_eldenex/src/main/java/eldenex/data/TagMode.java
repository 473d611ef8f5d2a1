package eldenex.data;

/** Which tags the imported hands must carry. */
public final class TagMode
{
    public static final TagMode IGNORE = new TagMode(null);
    public static final TagMode ANY = new TagMode(null);

    private final String tag;

    private TagMode(String tag)
    {
        this.tag = tag;
    }

    /** Hands carrying this tag. */
    public static TagMode forTag(String tag)
    {
        return new TagMode(tag);
    }

    /** The tag name; null for IGNORE and ANY. */
    public String getTag()
    {
        return tag;
    }
}
