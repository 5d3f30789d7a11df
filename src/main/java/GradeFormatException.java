/**
 * Thrown when a line of the reference file does not open with a valid point specifier.
 */
public class GradeFormatException extends Exception
{
    /**
     * Create the exception.
     *
     * @param message What was wrong with the line
     */
    public GradeFormatException (String message)
    {
        super (message);
    }
}
