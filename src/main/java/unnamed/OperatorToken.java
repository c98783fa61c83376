package unnamed;

/**
 * A bare word of a content stream or CMap: an operator such as Tj or begincodespacerange.
 */
public class OperatorToken
{
    private final String operator;

    public OperatorToken(String operator)
    {
        this.operator = operator;
    }

    public String getOperator()
    {
        return operator;
    }

    public String toString()
    {
        return operator;
    }
}
