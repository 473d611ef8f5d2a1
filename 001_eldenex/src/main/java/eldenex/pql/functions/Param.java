package eldenex.pql.functions;

/** What a function argument must be. */
public enum Param
{
    /** A player name of the from clause. */
    PLAYER,
    /** A street constant valid for the game. */
    STREET,
    /** A hand type expression. */
    HANDTYPE,
    /** A flop hand category expression. */
    CATEGORY,
    /** A string literal (range texts, ranking keys, card texts). */
    TEXT,
    /** A number expression. */
    NUMBER,
    /** A rating expression (rateHiHand/rateLoHand). */
    RATING,
    /** A rank set expression. */
    RANKSET,
    /** A bare function name (handshaving). */
    FUNCTION,
    /** Any expression. */
    ANY,
    /** Last only: any number of further expressions, none required. */
    REST
}
