package eldenex.pql.ast;

/** Static type of a PQL expression. */
public enum Type
{
    BOOL("boolean"),
    INT("integer"),
    NUMBER("number"),
    EQUITY("equity"),
    STRING("string"),
    CARD("card"),
    RANK("rank"),
    RANKSET("rank set"),
    HANDTYPE("hand type"),
    CATEGORY("hand category"),
    RATING("rating"),
    STREET("street"),
    PLAYER("player"),
    FUNCTION("function name");

    private final String label;

    Type(String label)
    {
        this.label = label;
    }

    /** Numbers that arithmetic accepts. */
    public boolean isNumeric()
    {
        return this == INT || this == NUMBER || this == EQUITY || this == RANK;
    }

    /** Values held in the double slot of an expression. */
    public boolean isScalar()
    {
        return this != BOOL && this != STRING && this != PLAYER && this != FUNCTION;
    }

    /** Whether two types can be compared with each other. */
    public boolean comparableWith(Type other)
    {
        return this == other || isNumeric() && other.isNumeric();
    }

    /** The label with "a" or "an". */
    public String withArticle()
    {
        return ("aeiou".indexOf(label.charAt(0)) >= 0 ? "an " : "a ") + label;
    }

    @Override
    public String toString()
    {
        return label;
    }
}
